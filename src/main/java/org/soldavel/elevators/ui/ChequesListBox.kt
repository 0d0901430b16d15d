/*
 * Renders a cheque table: a bold header row with five column labels and an unlabeled spacer, then
 * a LazyColumn with one ChequeItemRow per cheque and a final AddEditChequeBox entry row.
 * ChkSize.isExpanded() picks the layout. In the expanded layout the table is 200dp tall and the
 * header cells share the width by weight. Otherwise each cell is a fixed width and the table
 * scrolls sideways. Deleting a row removes the cheque from the caller's chequesList, while new
 * cheques and bank names go back through the callbacks.
 */
package org.soldavel.elevators.ui

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import mitario.composeapp.generated.resources.Res
import mitario.composeapp.generated.resources.account_no
import mitario.composeapp.generated.resources.amount
import mitario.composeapp.generated.resources.bank
import mitario.composeapp.generated.resources.cheque_no
import mitario.composeapp.generated.resources.date

import org.soldavel.elevators.ChkSize
import org.soldavel.elevators.medals.Cheque
import org.jetbrains.compose.resources.stringResource

// Lays out the cheque header row and the scrollable list of cheques for the cash screen.
@Composable
fun ChequesListBox(
    modifier: Modifier = Modifier,
    chequesList: MutableList<Cheque>,
    setBankNameToAdd: (String) -> Unit = {},
    banks: Map<Int, String>,
    addCheque: (Cheque) -> Unit
) {

    // Only the non-expanded branch reads this, but it is remembered on every composition so the
    // scroll offset survives recomposition in that layout.
    val scrollState = rememberScrollState()

    val bank = stringResource(Res.string.bank)
    // This one flag sets the Column's size, every header cell and the spacer, so the whole header
    // always follows the same layout.
    val chk = ChkSize.isExpanded()

    Box(
        modifier = modifier
            .fillMaxWidth()
    ) {
        // Expanded: the table has a fixed 200dp height for the LazyColumn below. Otherwise there
        // is no height cap, and the horizontalScroll lets rows wider than the screen be scrolled
        // into view.
        Column(
            modifier =
                if (chk) Modifier
                    .fillMaxWidth()
                    .height(200.dp)
                else Modifier
                    .fillMaxWidth()
                    .horizontalScroll(scrollState)
        ) { // (custom header for the table)
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 5.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // Expanded: five cells of weight 1 plus the 0.25 spacer split the row 5.25 ways,
                // so each label gets about 19% of the width. Otherwise each cell is 200dp wide, so
                // with the 50dp spacer the header is 1050dp wide.
                val m = if (chk) Modifier.weight(1f) else Modifier.width(200.dp)
                Text(
                    stringResource(Res.string.cheque_no),
                    modifier = m,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    bank,
                    modifier = m,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    stringResource(Res.string.date),
                    modifier = m,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    stringResource(Res.string.account_no),
                    modifier = m,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    stringResource(Res.string.amount),
                    modifier = m,
                    fontWeight = FontWeight.Bold
                )
                // Pads the header with a sixth, unlabeled column of weight 0.25 or 50dp, following
                // the same layout flag as the label cells.
                Spacer(
                    modifier =
                        if (chk) Modifier.weight(0.25f)
                        else Modifier.width(50.dp)
                )
            }
            // Rows
            // The content lambda is remembered against the list, banks and both callbacks. It is
            // rebuilt only when one of them changes.
            val lazyScope: LazyListScope.() -> Unit = remember(chequesList, banks, setBankNameToAdd, addCheque) {
                {
                    // The count is read when the lambda runs. The same list is passed both as the
                    // source for the index lookups and as the list that deletions remove from.
                    items(
                        count = chequesList.size,
                        itemContent = chequesListItemContent(chequesList, banks, chequesList)
                    )
                    // The entry row is one extra item after all the cheque rows, so with an empty
                    // chequesList only this row is shown.
                    item {
                        chequesListFooter(banks, setBankNameToAdd, addCheque)
                    }
                }
            }
            // Takes the remembered lambda as its content, so its item definitions are rebuilt only
            // when one of the remember keys changes.
            LazyColumn(
                modifier = Modifier.fillMaxWidth(),
                content = lazyScope
            )
        }
    }
}

// One cheque row for each index; its delete button removes that cheque from deleteFrom.
private fun chequesListItemContent(
    cheques: List<Cheque>,
    banks: Map<Int, String>,
    deleteFrom: MutableList<Cheque>
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    ChequeItemRow(cheques[index], banks.toMutableMap()) { deleteFrom.remove(it) }
}

// The entry row under the cheques: a checked cheque goes to addCheque, a new bank name to
// setBankNameToAdd.
@Composable
private fun chequesListFooter(banks: Map<Int, String>, setBankNameToAdd: (String) -> Unit, addCheque: (Cheque) -> Unit) {
    // addCheque is passed on under the name sendCheque. banks and setBankNameToAdd are passed
    // unchanged.
    AddEditChequeBox(banks = banks, setBankNameToAdd = setBankNameToAdd, sendCheque = addCheque)
}
