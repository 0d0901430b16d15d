/*
 * Renders the type text field, filling the width with 5 dp padding and showing type's current
 * value. Each edit writes type and re-runs applyFilter over the name, address, officer and type
 * states, with isLoading and buildList. The constructor takes type second, ahead of buildName,
 * address and officer, which is not the order applyFilter receives them in.
 */
package org.soldavel.elevators.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import org.soldavel.elevators.medals.Build

class SelectBuildTypeField(
    private val scope: CoroutineScope,
    private val type: MutableState<String>,
    private val buildName: MutableState<String>,
    private val address: MutableState<String>,
    private val officer: MutableState<String>,
    private val isLoading: MutableState<Boolean>,
    private val buildList: SnapshotStateList<Build>,
) {
    @Composable
    fun Content(item: LazyGridItemScope) {
        // Updates the type and re-filters the list
        val onTypeChange = remember(scope) {
            { it: String ->
                type.value = it
                // Must follow the write so the filter uses the type just typed, with the current
                // name, address and officer.
                applyFilter(scope, buildName, address, officer, type, isLoading, buildList)
            }
        }
        OutlinedTextField(
            modifier = Modifier.fillMaxWidth().padding(5.dp),
            value = type.value,
            onValueChange = onTypeChange,
            label = { Text("Type") }
        )
    }
}
