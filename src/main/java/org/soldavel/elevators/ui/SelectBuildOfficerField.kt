/*
 * Renders a full-width officer text field bound to the officer state. Each change stores the text
 * in officer and then re-filters at once through applyFilter. That call passes the filter states
 * in the fixed order buildName, address, officer, type, followed by isLoading and buildList. The
 * constructor lists officer second, so callers must keep each String state in its own slot.
 */
package org.soldavel.elevators.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope
import org.soldavel.elevators.medals.Build

/**
 * Officer field of the shared filter; its state is passed to applyFilter with buildName,
 * address and type.
 */
class SelectBuildOfficerField(
    private val scope: CoroutineScope,
    private val officer: MutableState<String>,
    private val buildName: MutableState<String>,
    private val address: MutableState<String>,
    private val type: MutableState<String>,
    private val isLoading: MutableState<Boolean>,
    private val buildList: SnapshotStateList<Build>,
) {
    @Composable
    fun Content(item: LazyGridItemScope) {
        // Updates the officer and re-filters the list
        val onOfficerChange = remember(scope) {
            { it: String ->
                officer.value = it
                // Runs on every change to the field, including one that clears it to an empty
                // string.
                applyFilter(scope, buildName, address, officer, type, isLoading, buildList)
            }
        }
        OutlinedTextField(
            modifier = Modifier.fillMaxWidth(),
            value = officer.value,
            onValueChange = onOfficerChange,
            label = { Text("Officer") }
        )
    }
}
