/*
 * Holds one bank's id and name, decoded from a JSON reply.
 */
package org.soldavel.elevators.controller

import kotlinx.serialization.Serializable

@Serializable
data class Banks(val id: Int, val name: String)
