package org.soldavel.elevators.medals

/**
 * One posted form field.
 */
data class FormData(val name: String, val value: String)
