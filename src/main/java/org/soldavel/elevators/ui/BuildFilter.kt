/*
 * Holds building filter values, each text field empty by default, and a starting row of 0.
 */
package org.soldavel.elevators.ui

data class BuildFilter(
    val buildName: String = "",
    val buildAddress: String = "",
    val officeName: String = "",
    val mobile: String = "",
    val type: String = "",
    val startRow: Int = 0
)
