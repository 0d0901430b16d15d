/*
 * Holds a total count together with a list of Build entries.
 */
package org.soldavel.elevators.ui

import java.util.ArrayList

import org.soldavel.elevators.medals.Build

data class DataRes(
    val total: Int,
    val buildList: ArrayList<Build>
)
