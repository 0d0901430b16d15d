/*
 * Lists the four screens the UI can show: entering, main, exiting and error.
 */
package org.soldavel.elevators.ui

enum class ShowScreen{
    EnterBuild,
    Main,
    ExitBuild,
    ShowError
}
