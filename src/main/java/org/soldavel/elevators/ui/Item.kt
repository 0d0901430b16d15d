/*
 * Pairs an id and name with a drawable image and a route string.
 */
package org.soldavel.elevators.ui

import org.jetbrains.compose.resources.DrawableResource

data class Item(
    val id: Int,
    val name: String,
    val image: DrawableResource,
    val route: String
)
