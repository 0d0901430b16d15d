/*
 * Shows the build at one list index as a BuildItem and hands that build to onSelect when it is
 * clicked.
 */
package org.soldavel.elevators.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import org.soldavel.elevators.medals.Build

class SelectBuildItemCell(
    private val buildList: SnapshotStateList<Build>,
    private val onSelect: (Build) -> Unit,
) {
    @Composable
    fun Content(item: LazyItemScope,index: Int) {
        // The build is looked up at click time, so onSelect gets whatever the list holds at that
        // index when the click happens.
        val onClick = remember(onSelect,index) {
            {
                onSelect(buildList[index])
            }
        }

        BuildItem(
            build = buildList[index],
            onClick = onClick
        )
    }
}
