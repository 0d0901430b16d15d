/*
 * Compose UI for a list of cheques and a dialog that collects a bank name. ChequesListBox composes
 * each cheque lazily through ChequeItemRow, which shows it as a card with the bank name and a
 * delete button. It also passes each composed cheque's bankId to setBankId. AddBankDialog keeps
 * its typed text in remembered state and hands it to onConfirm, while the caller owns whether the
 * dialog is visible.
 */
package org.soldavel.elevators.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import org.soldavel.elevators.R
import org.soldavel.elevators.medals.Cheque

/**
 * setBankId runs inside each item's composition, so it fires whenever that item is composed, such
 * as when it scrolls into view or recomposes. It does not fire once per cheque in the list.
 */
@Composable
fun ChequesListBox(
    modifier: Modifier = Modifier,
    cheques: MutableList<Cheque> = mutableListOf(),
    deleteCheque: (Cheque) -> Unit = {},
    banks: Map<Int, String>,
    setBankId: (Int) -> Unit = {},
) {
    LazyColumn(
        modifier = modifier
    ) {
        // No key is supplied, so the lazy list identifies rows by their position in cheques.
        items(cheques) {
            ChequeItemRow(it, banks, deleteCheque)
            setBankId(it.bankId)
        }
    }
}

@Composable
fun ChequeItemRow(
    cheque: Cheque,
    banks: Map<Int, String>,
    deleteCheque: (Cheque) -> Unit
) {
    Card(
        modifier = Modifier
            .padding(5.dp)
            .fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.secondary,
            contentColor = MaterialTheme.colorScheme.onSecondary
        )
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Row {
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.bank_icon),
                    contentDescription = "Bank Icon",
                    modifier = Modifier
                        .padding(5.dp)
                        .size(40.dp)
                )
                Column {
                    Text(text = cheque.number)
                    // getValue throws NoSuchElementException when bankId is absent, so banks must
                    // contain the bankId of every listed cheque.
                    Text(text = banks.getValue(cheque.bankId))
                    Text(text = cheque.amount.toString())
                }
            }
            // The row only reports which cheque to delete; removing it from the list is left to
            // the caller.
            IconButton(onClick = { deleteCheque(cheque) }) {
                Icon(imageVector = Icons.Default.Delete, contentDescription = "Delete")
            }
        }
    }
}

@Composable
fun AddBankDialog(
    showDialog: Boolean,
    onDismiss: () -> Unit = {},
    onConfirm: (String) -> Unit = {}
) {
    // The state is remembered outside the showDialog check, so the typed text survives while the
    // dialog is hidden and reappears when it opens again. Nothing here clears it after confirm or
    // cancel.
    val (textInput, setTextInput) = remember { mutableStateOf("") }
    // While showDialog is false, nothing is composed.
    if (showDialog) {
        // Neither button nor a tap outside closes the dialog. Each only calls back, so the caller
        // must set showDialog to false. Confirm passes the text exactly as typed, including an
        // empty string.
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = {
                Button(onClick = { onConfirm(textInput) }) {
                    Text(text = stringResource(R.string.save))
                }
            },
            dismissButton = {
                Button(onClick = onDismiss) {

                    Text(stringResource(R.string.cancel))
                }
            },
            title = {
                Text(text = "Add Bank")
            },
            text = {
                Column {
                    Text(text = "Enter Bank Name")
                    // Simple TextField for input
                    OutlinedTextField(
                        value = textInput,
                        onValueChange = { setTextInput(it) }
                    )
                }
            }
        )
    }
}
