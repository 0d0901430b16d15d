/*
 * The three outcomes a form request can report: success, failure or no connection.
 */
package org.soldavel.elevators

enum class FormDataResState{
    Success, Failed, NoConnection
}
