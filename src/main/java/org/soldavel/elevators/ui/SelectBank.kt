/*
 * Compose UI that lets the user pick a bank from a map of ids to names, or ask for a new one.
 * Three remembered states drive it: expanded opens the dropdown, showDialog opens AddBankDialog,
 * and bankName holds the label shown on the card. Picking a bank reports its id through setBankId.
 * The final "add Bank" item closes the menu and opens the dialog, whose confirmed, trimmed name
 * goes to setBankNameToAdd.
 */
package org.soldavel.elevators.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import org.soldavel.elevators.toast

// Card showing the selected bank name; clicking it opens a dropdown of the banks.
@Composable
fun SelectBank(
    modifier: Modifier = Modifier,
    isError: Boolean = false,
    banks: Map<Int, String>,
    setBankNameToAdd: (String) -> Unit = {},
    setBankId: (Int) -> Unit
) {
    val expanded = remember { mutableStateOf(false) }
    val showDialog = remember { mutableStateOf(false) }
    // Only a menu click changes this label, and it is not read from banks, so it stays at the
    // placeholder until the user picks an item.
    val bankName = remember { mutableStateOf("select Bank") }
    AddBankDialog(
        showDialog = showDialog.value,
        onDismiss = { showDialog.value = false },
        onConfirm = { name ->
            val trimedName = name.trim()
            if (trimedName.isEmpty()) {
                // The early return skips both the callback and closing the dialog, so blank input
                // keeps it open; for example, "  " trims to "" and only shows the toast.
                toast("enter bank name")
                return@AddBankDialog
            }
            setBankNameToAdd(trimedName)
            showDialog.value = false
        }
    )
    Card(
        onClick = { expanded.value = true },
        modifier = modifier.wrapContentSize(Alignment.TopStart)
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = bankName.value,
                modifier = Modifier.weight(1f),
                color = if (isError) Color.Red else Color.Black,
                softWrap = false,
                maxLines = 1,
            )
            Icon(
                imageVector = Icons.Default.ArrowDropDown,
                contentDescription = "Localized description",
                tint = if (isError) Color.Red else Color.Gray
            )
        }
        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false },
        ) {
            // Items appear in the map's iteration order. A click reports the id, copies the name
            // into the card label and closes the menu.
            banks.forEach { (id, name) ->
                DropdownMenuItem(
                    text = { Text(text = name) },
                    onClick = {
                        setBankId(id)
                        bankName.value = name
                        expanded.value = false
                    }
                )
            }
            // This item is always added after the banks, so with an empty map it is the only
            // entry.
            DropdownMenuItem(
                text = { Text(text = "add Bank") },
                onClick = {
                    expanded.value = false
                    showDialog.value = true
                },
            )
        }
    }
}
