/*
 * Renders a filter panel as a three-column lazy grid and reports edits through a callback. Field
 * texts live in remembered state here, and each edit to the type field builds a BuildFilter from
 * all five values, so the caller gets a complete filter rather than one changed field.
 */
package org.soldavel.elevators.ui

import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

@Composable
private fun FilterBoxItem(onFilterChange: (BuildFilter) -> Unit) {
    // Each value survives recomposition and starts empty, so an unedited field passes an empty
    // string into BuildFilter.
    var buildName by remember { mutableStateOf("") }
    var buildAddress by remember { mutableStateOf("") }
    var officeName by remember { mutableStateOf("") }
    var mobile by remember { mutableStateOf("") }
    var filterType by remember { mutableStateOf("") }
    LazyVerticalGrid(

        columns = GridCells.Fixed(3),

        ) {
        // The grid holds one item, so only the first of its three columns is filled.
        item {
            TextField(
                value = filterType,
                onValueChange = {
                    filterType = it
                    // Report the whole filter with the updated type
                    onFilterChange(
                        BuildFilter(
                            buildName,
                            buildAddress,
                            officeName,
                            mobile,
                            filterType
                        )
                    )
                },
                label = { Text("فیلتر نوع") }
            )
        }
    }
}
