/*
 * Puts a Material3 date picker dialog behind an outlined button. Tapping the button sets
 * showDialog. Confirm formats the selected millis, shows the result and reports it. Cancel and an
 * outside dismissal only clear showDialog.
 */
package org.soldavel.elevators.ui.sub

import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import mitario.composeapp.generated.resources.Res
import mitario.composeapp.generated.resources.cancel
import mitario.composeapp.generated.resources.date
import mitario.composeapp.generated.resources.ok
import org.jetbrains.compose.resources.stringResource
import org.soldavel.elevators.formatLongToSimpleDate

/**
 * A button showing the picked date (yyyy-MM-dd); it opens a date picker dialog, and the date
 * confirmed there is shown and handed to onDateSelected.
 */
@Composable
fun MyDatePicker(
    modifier: Modifier = Modifier,
    onDateSelected: (String) -> Unit
) {
    var showDialog by remember { mutableStateOf(false) }
    // Starts empty, so the button shows the date label until a date is confirmed. It is local
    // state and is never set from outside.
    var date by remember { mutableStateOf("") }
    // The picker state is created outside the dialog, so reopening it shows the day picked last
    // time.
    val datePickerState = rememberDatePickerState()

    OutlinedButton(onClick = { showDialog = true }, modifier = modifier) {
        Text(text = date.ifEmpty { stringResource(Res.string.date) }, maxLines = 1)
    }
    if (showDialog) {
        DatePickerDialog(
            onDismissRequest = { showDialog = false },
            confirmButton = {
                TextButton(onClick = {
                    // The picker's millis are UTC midnight, which formatLongToSimpleDate reads in UTC.
                    datePickerState.selectedDateMillis?.let {
                        // With no day selected, confirm only closes the dialog, and onDateSelected
                        // is not called.
                        date = formatLongToSimpleDate(it)
                        // Fires only on confirm, not on each tap in the calendar.
                        onDateSelected(date)
                    }
                    showDialog = false
                }) {
                    Text(stringResource(Res.string.ok))
                }
            },
            dismissButton = {
                TextButton(onClick = { showDialog = false }) {
                    Text(stringResource(Res.string.cancel))
                }
            }
        ) {
            DatePicker(state = datePickerState)
        }
    }
}
