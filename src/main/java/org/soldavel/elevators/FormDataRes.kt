/*
 * Pairs a request outcome state with its returned text payload.
 */
package org.soldavel.elevators

data class FormDataRes(
    val state: FormDataResState,
    val data: String
)
