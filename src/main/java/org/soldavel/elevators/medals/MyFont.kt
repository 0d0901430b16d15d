/*
 * Holds one app-wide FontFamily, which stays null until some code assigns it.
 */
package org.soldavel.elevators.medals

import androidx.compose.ui.text.font.FontFamily

object MyFont {
    var fontFamily: FontFamily? = null
}
