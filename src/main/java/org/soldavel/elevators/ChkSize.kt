/*
 * Tells composable code whether the hosting Activity's window width falls in the Material 3
 * Expanded width class, judging width only.
 */
package org.soldavel.elevators

import androidx.activity.compose.LocalActivity
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.Composable

object ChkSize {

    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    @Composable
    fun isExpanded() : Boolean {

        // The !! throws when the composition has no Activity.
        val windowSizeClass = calculateWindowSizeClass(LocalActivity.current!!)
        return windowSizeClass.widthSizeClass == WindowWidthSizeClass.Expanded
    }
}
