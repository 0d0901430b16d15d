/*
 * Lays out one cheque's fields side by side, choosing weighted or fixed cell widths from
 * ChkSize.isExpanded(). The bank name comes from the caller's bank map, and deleting is handed
 * back to the caller through the deleteCheque callback.
 */
package org.soldavel.elevators.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.soldavel.elevators.ChkSize
import org.soldavel.elevators.medals.Cheque

// One cheque as a row of its number, bank, date, account and amount, with a delete button.
@Composable
fun ChequeItemRow(cheque: Cheque, banks: MutableMap<Int, String>, deleteCheque: (Cheque) -> Unit) {
    Row (
        modifier = Modifier
            .fillMaxWidth()
           .padding(8.dp),
        horizontalArrangement = Arrangement.SpaceBetween, // Ensures equal spacing
        verticalAlignment = Alignment.CenterVertically

    ) {
        val expanded = ChkSize.isExpanded()
        // When expanded, the five text cells each take weight 1 and share the free width equally.
        // Otherwise each cell is a fixed 200dp, so the row needs 5×200 + 50 = 1050dp plus padding.
        val cheqSizeModifier = if (expanded) Modifier.weight(1F) else Modifier.width(200.dp)
        Text(
            text = cheque.number,
            modifier = cheqSizeModifier,
            maxLines = 1)

        // A bank id that is not in the map shows this label instead of an empty cell.
        val nameBank = banks[cheque.bankId] ?: "Unknown Bank"

        Text(
            text = nameBank,
            modifier = cheqSizeModifier,
            maxLines = 1
        )
        Text(
            text = cheque.date,
            modifier = cheqSizeModifier,
            maxLines = 1
        )
        Text(
            text = cheque.account,
           modifier = cheqSizeModifier
        )
        Text(
            text = "${cheque.amount}",
            modifier = cheqSizeModifier
        )

        // Against five cells of weight 1, the button's 0.25 gets 0.25/5.25, about 5% of the width.
        val modifierBtn = if (expanded) Modifier.weight(0.25F) else Modifier.width(50.dp)
        // The row changes no state itself; the caller's callback does the removal.
        IconButton(
            onClick = {
                deleteCheque(cheque)
            },
            modifier = modifierBtn
        ) {
            Icon(imageVector = Icons.Default.Delete, contentDescription = "Delete")
        }
    }
}
