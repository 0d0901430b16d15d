/*
 * Login outcomes shown on screen; None means no reply yet.
 */
package org.soldavel.elevators.controller

import androidx.compose.runtime.Stable

@Stable
enum class LoginState {
    Success,WrongUsernameOrPassword, Failed,NoConnection,None
}
