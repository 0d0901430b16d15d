/*
 * Supplies Compose previews for the cash screens and a single cheque row, plus a private bank
 * picker. The picker keeps the dialog's visibility and the chosen name in remembered state.
 * Picking a name closes the dialog and maps the name back to its bank id.
 */
package org.soldavel.elevators.ui

import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.tooling.preview.Preview
import org.soldavel.elevators.medals.Cheque

// Button showing the chosen bank; tapping it opens a searchable list and reports the picked bank's id.
@Composable
private fun SelectBank(banks: Map<Int, String>, select: (Int) -> Unit) {
    var showDialog by remember { mutableStateOf(false) }
    var bankName by remember { mutableStateOf("") }
    if (showDialog) SearchableDropdown(suggestions = banks.map { it.value }) { result ->
        bankName = result
        showDialog = false
        // Looks the id up by name, so when several banks share a name the first matching key is
        // reported.
        select(banks.filter { it.value == bankName }.keys.first())
    }
    FilledTonalButton(onClick = { showDialog = true }) { Text(text = bankName) }
}

@Preview
@Composable
fun CashScreenPreview() {
    MaterialTheme { CashScreen() }
}

@Preview
@Composable
fun ChequeItemRowPreview() {
    var cheque = Cheque("11", 1, "11-22-2020", 100.0, "12345")
    // One-entry bank map so that the preview row has a bank to display.
    var banks = mapOf(1 to "bank 1")
    ChequeItemRow(cheque = cheque, banks = banks) {}
}


@Preview
@Composable
fun CashMainScreenPreview() {
    MaterialTheme {
        CashMainScreen()
    }
}
