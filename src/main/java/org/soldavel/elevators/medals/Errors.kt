/*
 * Holds one global mutable flag that any code can read or set.
 */
package org.soldavel.elevators.medals

object Errors {
    var wrongUsernamePassword: Boolean = false
}
