/*
 * Shows cheques in Compose as a list that grows upward from a bottom input row, where a new cheque
 * is typed in. CashScreen lays the two out and passes the caller's add, edit and delete callbacks
 * down. AddEditChequeBox keeps one remembered state per field. When its row loses focus after an
 * edit and every field is valid, it builds a Cheque and hands it to the add callback. ChequeItem
 * prints a cheque as one line with edit and delete icons, shown inline or in a popup, and each
 * click there first checks the shared padChangePer flag.
 */
package org.soldavel.elevators.ui

import android.util.Log
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import org.soldavel.elevators.R
import org.soldavel.elevators.medals.Cheque

/**
 * CashScreen holds no state of its own. It binds edit and delete to each cheque here, so
 * ChequeItem only receives lambdas that take no arguments.
 */
@Composable
fun CashScreen(
    chequeList: ArrayList<Cheque>,
    addCheque: (Cheque) -> Unit,
    editCheque: (Cheque) -> Unit,
    deleteCheque: (Cheque) -> Unit,
) {
    // The add row takes the bottom 8.5% of the height, and the list the rest above it, so no
    // cheque lies under the row.
    Box(modifier = Modifier.fillMaxSize()) {
        /* cheque list */
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(1f - .085f),
            contentPadding = PaddingValues(top = 10.dp),
            reverseLayout = true
        ) {
            // With reverseLayout the first cheque sits at the bottom, just above the add row, and
            // later ones stack upward.
            items(chequeList) {
                // items is given no key, so each row is tied to its position. A row's remembered
                // canEdite therefore stays with that index when the list changes.
                ChequeItem(
                    cheque = it,
                    editCheque = { editCheque(it) },
                    deleteCheque = { deleteCheque(it) }
                )
            }
        }
        /* PixirRow for add cheque */
        PixirRow(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxHeight(.085f),
            rpl = rpl,
            addBoxContent = {
                AddEditChequeBox(sendCheque = addCheque)
            }
        )
    }
}

/* input row for a new cheque, sent when the row loses focus */
@Composable
fun AddEditChequeBox(sendCheque: (Cheque) -> Unit) {
    /* var to check value is change */
    var valueIsChanged by remember { mutableStateOf(false) }
    var number by remember { mutableStateOf("") }
    // The value -1 marks that no bank has been picked yet. The send check on focus loss refuses
    // that value.
    var bankId by remember { mutableStateOf(-1) }
    var bankIdErr by remember { mutableStateOf(false) }
    var date by remember { mutableStateOf("") }
    var amount by remember { mutableStateOf("") }
    var amountErr by remember { mutableStateOf(false) }
    var account by remember { mutableStateOf("") }
    Row(
        modifier = Modifier
            .fillMaxSize()
            .defaultMinSize(
                minHeight = 48.dp,
                minWidth = rpl.width.value / rpl.MAX_COLUMS.toFloat()
            )
            /* focus changer */
            .onFocusChanged {
                /* cheque sender if we have cheque */
                if (!it.isFocused && valueIsChanged
                    && bankId != -1
                    && amount.toDoubleOrNull() != null
                    && date.length > 0
                    && number.length > 0
                    && account.length > 0
                    && amount.toDoubleOrNull() != null
                    && amount.toDouble() > 0
                ) {
                    // Only valueIsChanged is reset after sending. The fields keep their text, so
                    // the same values go out again only after another edit followed by a focus
                    // loss.
                    sendCheque(
                        Cheque(
                            number,
                            bankId,
                            date,
                            amount.toDouble(),
                            account
                        )
                    )
                    /* value changer*/
                    valueIsChanged = false
                }
            },
        verticalAlignment = Alignment.Bottom
    ) {
        // Every callback passed to the fields below also sets valueIsChanged, including the
        // error-flag setters. A field change alone is therefore enough to arm the next send.
        spinner(
            text = "بانک",
            list = bankList,
            selectedId = bankId,
            selectedIdChange = { bankId = it; valueIsChanged = true },
            isErr = bankIdErr,
            isErrChange = { bankIdErr = it; valueIsChanged = true },
            maxLine = 3,
            backgroundColor = Color.Transparent
        )
        PixirRow(rpl = rpl)
        textFild(
            labelId = "تاریخ",
            textValue = date,
            textChange = { date = it; valueIsChanged = true },
            isPersian = true
        )
        PixirRow(rpl = rpl)
        // isNumber is passed through to textFild. Whatever text it allows, the focus check above
        // still parses the amount before any Cheque is built.
        textFild(
            labelId = "مبلغ",
            textValue = amount,
            textChange = { amount = it; valueIsChanged = true; },
            isErr = amountErr,
            isNumber = true,
            isErrChange = { amountErr = it; valueIsChanged = true; }
        )
        PixirRow(rpl = rpl)
        textFild(
            labelId = "شماره چک",
            textValue = number,
            textChange = { number = it; valueIsChanged = true },
            isNumber = true
        )
        PixirRow(rpl = rpl)
        textFild(
            labelId = "شماره حساب",
            textValue = account,
            textChange = { account = it; valueIsChanged = true }
        )
    }
}

/* cheque item composable */
@Composable
fun ChequeItem(cheque: Cheque, editCheque: () -> Unit, deleteCheque: () -> Unit) {
    // canEdite decides whether the icons for this cheque appear in a popup or inline. The text
    // click toggles it, and closing the popup clears it.
    var canEdite by remember { mutableStateOf(false) }
    Box(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .border(BorderStroke(1.dp, Color.Gray))
                .defaultMinSize(
                    minHeight = 42.dp,
                    minWidth = rpl.width.value / rpl.MAX_COLUMS.toFloat()
                ),
            verticalAlignment = Alignment.Bottom
        ) {
            // The amount is a Double, so 1500 prints as "1500.0" before fastToPersianNumber runs, and
            // ten million as "10000000", not in exponent form.
            val text =
                "چک شماره ${cheque.number} - ${cheque.amount.toBigDecimal().toPlainString().fastToPersianNumber()}ریال که تاریخ ${cheque.date.fastToPersianNumber()} از بانک ${strCo(
                    R.string.banks,
                    cheque.bankId
                )}"
            // A tap calls returnToAddItem while padChangePer is set, and otherwise opens or closes
            // this row's icon popup. A long press flips padChangePer itself, so every item and
            // icon reads the new value.
            ElevatorText(
                text = text,
                modifier = Modifier
                    .weight(1f)
                    .combinedClickable(
                        onClick = {
                            Log.e(
                                "%%%",
                                " on edited = ${cheque.number} $padChangePer"
                            )
                            if (padChangePer) returnToAddItem()
                            else canEdite = !canEdite
                        },
                        onLongClick = { padChangePer = !padChangePer }
                    )
            )
            // This local Image takes only an id and a lambda. The call inside it, with painter and
            // modifier, resolves to the foundation Image. The id alone picks both the drawable and
            // the action: "edit" gives ic_edit and editCheque, and any other id gives ic_delete
            // and deleteCheque.
            @Composable
            fun Image(id: String, onClick: () -> Unit) {
                Image(
                    painter = painterResource(
                        if (id == "edit") R.drawable.ic_edit
                        else R.drawable.ic_delete
                    ),
                    contentDescription = "",
                    modifier = Modifier
                        .clickable(
                            onClick = {
                                if (padChangePer) returnToAddItem()
                                else
                                    if (id == "edit") editCheque()
                                    else deleteCheque()
                            },
                        )
                        .align(Alignment.Bottom)
                )
            }
            // With canEdite set, the icons are drawn only inside PopupMenu. Without it they sit
            // inline after the text, so they never appear in both places at once.
            if (canEdite)
            //menu
                PopupMenu(
                    toClose = { canEdite = false },
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        modifier = Modifier
                            .background(Color.LightGray)
                            .padding(3.dp)
                    ) {
                        Image(id = "edit", onClick = editCheque)
                        Image(id = "delete", onClick = deleteCheque)
                    }
                }
            else {
                Image(id = "edit", onClick = editCheque)
                Image(id = "delete", onClick = deleteCheque)
            }
        }
    }
    // The divider is drawn outside the bordered Box, once after each cheque.
    divider(true)
}
