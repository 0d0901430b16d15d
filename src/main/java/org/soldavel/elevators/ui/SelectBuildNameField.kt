/*
 * Renders the build-name text field, filling the width with 5 dp padding and showing buildName's
 * current value. Typing writes buildName and then calls applyFilter, so the new name is applied
 * together with the current address, officer and type, along with isLoading and buildList. This
 * constructor takes its four String states in the same order that applyFilter receives them. The
 * other field constructors list their own state first.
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

/**
 * Holds the shared filter state; every Select field writes one of these states and then re-runs
 * applyFilter over buildName, address, officer and type.
 */
class SelectBuildNameField(
    private val scope: CoroutineScope,
    private val buildName: MutableState<String>,
    private val address: MutableState<String>,
    private val officer: MutableState<String>,
    private val type: MutableState<String>,
    private val isLoading: MutableState<Boolean>,
    private val buildList: SnapshotStateList<Build>,
) {
    @Composable
    fun Content(item: LazyGridItemScope) {
        // Updates the name and re-filters the list
        val onNameChange = remember(scope) {
            { it: String ->
                buildName.value = it
                applyFilter(scope, buildName, address, officer, type, isLoading, buildList)
            }
        }
        // Reading buildName.value here subscribes this field to the state, so it recomposes with
        // any value the state holds, including writes made elsewhere.
        OutlinedTextField(
            modifier = Modifier.fillMaxWidth().padding(5.dp),
            value = buildName.value,
            onValueChange = onNameChange,
            label = { Text("Build name") }
        )
    }
}
