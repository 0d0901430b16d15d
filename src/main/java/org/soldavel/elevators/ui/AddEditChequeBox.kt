/*
 * A Compose form row lets the user enter or edit a cheque: number, bank, date, account and amount.
 * Each input is held in remembered state, seeded once from the optional cheque. A cheque can be
 * sent in two ways: by clicking the add button, or automatically when focus leaves the card. Both
 * ways share the valueIsChanged flag. Every input callback sets it, and each successful send
 * clears it, so an unchanged row is not sent again.
 */
package org.soldavel.elevators.ui

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import org.soldavel.elevators.ChkSize
import org.soldavel.elevators.medals.Cheque
import org.soldavel.elevators.ui.sub.MyDatePicker

// Form row for entering a cheque; keeps its input values in state, checks them
// and hands the finished cheque to sendCheque.
@Composable
fun AddEditChequeBox(
    modifier: Modifier = Modifier,
    banks: Map<Int, String>,
    setBankNameToAdd: (String) -> Unit = {},
    cheque: Cheque? = null,
    sendCheque: (Cheque) -> Unit = {}
) {
    // Both send paths do nothing unless this is true, so opening a row and leaving it untouched
    // never sends a cheque.
    val valueIsChanged = remember {
        mutableStateOf(false)
    }
    // remember has no keys here, so a different cheque passed in on a later recomposition does not
    // reseed these fields; they keep what was typed.
    val number = remember {
        mutableStateOf(cheque?.number ?: "")
    }
    val bankId = remember {
        // -1 marks "no bank chosen"; both send paths reject it.
        mutableStateOf(cheque?.bankId ?: -1)
    }
    val bankIdErr = remember {
        mutableStateOf(false)
    }
    val date = remember {
        mutableStateOf(cheque?.date ?: "")
    }
    val amount = remember {
        // With no cheque this starts as "0", which fails the greater-than-zero checks until the
        // user types an amount.
        mutableStateOf((cheque?.amount ?: 0).toString())
    }
    val amountErr = remember {
        mutableStateOf(false)
    }
    val account = remember {
        mutableStateOf(cheque?.account ?: "")
    }

    // focusable plus onFocusChanged on the Card reports hasFocus as true while any child field is
    // focused. The callback therefore sees hasFocus false only when focus leaves the whole row.
    Card(
        modifier = modifier
            .padding(vertical = 1.dp)
            .focusable()
            .onFocusChanged { focusState ->
                onFocusChangedAction(
                    focusState = focusState,
                    valueIsChanged = valueIsChanged,
                    bankId = bankId,
                    sendCheque = sendCheque,
                    amount = amount,
                    date = date,
                    number = number,
                    account = account
                )
            },
        elevation = CardDefaults.elevatedCardElevation()
    ) {
        Column(Modifier.padding(vertical = 1.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // In expanded layout the fields share the width by weight 1f and the button gets
                // 0.25f; otherwise they use fixed widths of 200dp and 50dp.
                val expanded = ChkSize.isExpanded()
                val textFieldModifier =
                    if (expanded) Modifier.weight(1f)
                    else Modifier.width(200.dp)
                TextField(
                    value = number.value,
                    onValueChange = {
                        number.value = it
                        valueIsChanged.value = true
                    },
                    modifier = textFieldModifier.focusable().padding(end = 5.dp),
                    keyboardOptions = KeyboardOptions.Default.copy(
                        keyboardType = KeyboardType.Number
                    ),
                    singleLine = true
                )

                SelectBank(
                    textFieldModifier,
                    bankIdErr.value,
                    banks,
                    setBankNameToAdd,
                    { id: Int ->
                        bankId.value = id
                        // Choosing a bank clears any error shown by an earlier failed click.
                        bankIdErr.value = false
                        valueIsChanged.value = true
                    }
                )

                MyDatePicker {
                    date.value = it
                    valueIsChanged.value = true
                }
                TextField(
                    value = account.value,
                    onValueChange = {
                        account.value = it
                        valueIsChanged.value = true
                    },
                    modifier = textFieldModifier
                )
                // For example, "12." parses to 12.0 and is accepted, "abc" is dropped so the field
                // keeps its old text, and "-5" is accepted here but fails the later check for a
                // value above zero.
                TextField(
                    value = amount.value,
                    onValueChange = { newCharacters ->
                        // Attempt to parse the new input as a Double; an empty field is let through
                        // so it can be cleared, and the add check rejects it.
                        if (newCharacters.isEmpty() || newCharacters.toDoubleOrNull() != null) {
                            // If it's a valid number or empty, update the amount state.
                            amount.value = newCharacters
                            // Any accepted edit removes the error mark until the next click checks
                            // the amount again.
                            amountErr.value = false
                            valueIsChanged.value = true
                        }
                    },
                    modifier = textFieldModifier.padding(start = 4.dp),
                    isError = amountErr.value
                )
                val iconButtonModifier =
                    if (expanded) Modifier.weight(0.25f)
                    else Modifier.width(50.dp)
                // Keyed on sendCheque, so the lambda is rebuilt only when the callback changes. It
                // reads the remembered state objects, so it always sees the values current at
                // click time.
                val checkButton = remember(sendCheque) {
                    {
                        // A click with no edits since the last send is ignored.
                        if (valueIsChanged.value) {
                            var anyErr = false
                            if (bankId.value == -1) {
                                anyErr = true
                                bankIdErr.value = true
                            }
                            // "", "0" and "-3" all set the error here; "12.5" passes.
                            if (amount.value.let { it.toDoubleOrNull() == null || it.toDouble() <= 0 }
                            ) {
                                anyErr = true
                                amountErr.value = true
                            }
                            // Both checks run before this test, so a missing bank and a bad amount
                            // are flagged together in one click.
                            if (!anyErr) {
                                sendCheque(
                                    Cheque(
                                        number.value,
                                        bankId.value,
                                        date.value,
                                        amount.value.toDouble(),
                                        account.value
                                    )
                                )
                                // The fields keep their values after sending; only the flag is
                                // reset, so a second click without edits sends nothing.
                                valueIsChanged.value = false
                            }
                        }
                    }
                }
                IconButton(
                    onClick = checkButton,
                    modifier = iconButtonModifier
                ) {
                    Icon(
                        imageVector = Icons.Filled.Add,
                        contentDescription = "plus",
                        modifier = Modifier.size(24.dp)
                    )
                }
            }
        }
    }
}

// When focus leaves the row after an edit, with a bank picked, the number, date and account
// filled and an amount above zero, the cheque is sent and the flag cleared, as after a click.
private fun onFocusChangedAction(
    focusState: FocusState,
    valueIsChanged: MutableState<Boolean>,
    bankId: MutableState<Int>,
    sendCheque: (Cheque) -> Unit,
    amount: MutableState<String>,
    date: MutableState<String>,
    number: MutableState<String>,
    account: MutableState<String>
) {
    // Unlike the click path, a failing condition here sets no error flags and nothing is sent.
    // Also unlike it, the number, date and account must be non-empty. An empty or unparsable
    // amount becomes 0.0 and fails the check.
    if (!focusState.hasFocus && valueIsChanged.value
        && bankId.value != -1
        && (amount.value.toDoubleOrNull() ?: 0.0) > 0
        && date.value.isNotEmpty()
        && number.value.isNotEmpty()
        && account.value.isNotEmpty()
    ) {
        sendCheque(
            Cheque(
                number.value,
                bankId.value,
                date.value,
                amount.value.toDouble(),
                account.value
            )
        )
        valueIsChanged.value = false
    }
}
