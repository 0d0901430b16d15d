/*
 * Renders a full-width outlined text field bound to the address state. Each edit stores the new
 * text, then re-runs applyFilter with all four filter states, the loading flag and the build list.
 * The four filter states are all String states, so if two of the constructor's arguments were
 * swapped at a call site, the code would still compile.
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
 * Address field of the shared filter; the edited value is passed to applyFilter alongside
 * buildName, officer and type.
 */
class SelectBuildAddressField(
    private val scope: CoroutineScope,
    private val address: MutableState<String>,
    private val buildName: MutableState<String>,
    private val officer: MutableState<String>,
    private val type: MutableState<String>,
    private val isLoading: MutableState<Boolean>,
    private val buildList: SnapshotStateList<Build>,
) {
    @Composable
    fun Content(item: LazyGridItemScope) {
        // Updates the address and re-filters the list
        val onAddressChange = remember(scope) {
            { it: String ->
                address.value = it
                applyFilter(scope, buildName, address, officer, type, isLoading, buildList)
            }
        }
        OutlinedTextField(
            modifier = Modifier.fillMaxWidth(),
            value = address.value,
            onValueChange = onAddressChange,
            label = { Text("Address") }
        )
    }
}
