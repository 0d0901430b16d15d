/*
 * Shows one report at a time from reportsList in a dialog card, with paging driven by the shared
 * index state. The narrow side cards move that index back or forward within the list bounds, and
 * the middle column shows the current report's fields. The two bottom cards either close the
 * dialog through onDismiss or pass the current report's id as an Int to onSelect. The caller owns
 * the index state, so any change made here also reaches other readers of it.
 */
package org.soldavel.elevators.ui.sub

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

/**
 * Implements the composable ColumnScope lambda type, so an instance can be passed as card content.
 * reportsList must be non-empty and index must start within 0..size-1, because the text reads
 * reportsList[index.value] directly.
 */
class ReportDialogCardContent(
    private val index: MutableState<Int>,
    private val reportsList: List<Report>,
    private val onDismiss: () -> Unit,
    private val onSelect: (Int) -> Unit
): @Composable ColumnScope.() -> Unit {
    @Composable
    override fun invoke(card: ColumnScope) {
        Box(modifier = Modifier.fillMaxWidth(0.9f).fillMaxHeight(0.7f),
            contentAlignment = Alignment.Center) {
            Row (modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                // Step back to the previous report
                Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    // Equal-weight spacers above and below the back card keep it vertically
                    // centred.
                    Spacer(Modifier.weight(1f))
                    // Decrements only while the index is above 0, so paging back stops at the
                    // first report.
                    Card (
                        onClick = { if (index.value > 0) index.value-- },
                        modifier = Modifier.height(100.dp).width(30.dp),
                    ) {}
                    Spacer(Modifier.weight(1f))
                }
                Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                    Box(modifier = Modifier.fillMaxHeight().weight(1f), contentAlignment = Alignment.TopStart) {
                        Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                            // Each Text reads index.value, so a step from either side card
                            // recomposes these lines with the new report.
                            Text(text = reportsList[index.value].date)
                            Text(text = reportsList[index.value].senderName)
                            Text(text = reportsList[index.value].buildingName)
                            Text(text = reportsList[index.value].text)
                        }
                    }
                    Row(modifier =  Modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                        // Closes the dialog without selecting anything.
                        Card(
                            onClick = { onDismiss() },
                            modifier = Modifier.weight(1f).height(50.dp)
                        ) {}
                        // Passes the id of the report shown at the moment of the click.
                        Card(
                            onClick = { onSelect(reportsList[index.value].id.toInt()) },
                            modifier = Modifier.weight(1f).height(50.dp)
                        ) {}
                    }
                }
                // Step forward to the next report
                Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    // Increments only while index < size-1. For example, with 3 reports the index
                    // stops at 2.
                    Card (
                        onClick = { if (index.value < reportsList.size-1) index.value++ },
                        modifier = Modifier.height(100.dp).width(30.dp),
                        shape = RectangleShape
                    ) {}
                }
            }
        }
    }

}
