package org.soldavel.elevators.medals

/**
 * This is a process-wide flag that stays set until some caller sets it back to false.
 */
object Errors {
    private var _wrongUsernamePassword: Boolean = false
    var wrongUsernamePassword: Boolean
        get() = _wrongUsernamePassword
        set(value) {
            _wrongUsernamePassword = value
        }
}
