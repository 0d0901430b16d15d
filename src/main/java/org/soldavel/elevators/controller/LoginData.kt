/*
 * Holds one login attempt's input; its value is the effect key.
 */
package org.soldavel.elevators.controller

import androidx.compose.runtime.Stable

@Stable
data class LoginData(
    val userName: String,
    val password: String,
    val save: Boolean
)
