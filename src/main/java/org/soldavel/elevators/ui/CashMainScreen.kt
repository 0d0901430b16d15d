/*
 * Builds a Compose form that records a build's cash payment: cheques entered through
 * ChequesListBox, a that-for note and a cash amount, all summed into a live total. Local
 * remembered state holds the text fields, the cheque list and a bank map. ReadBanks fills the map,
 * and setting a bank name makes AddBank run and refresh it. Each recomposition recomputes the
 * total from the cash text and the cheque amounts. The confirm button passes that total, the
 * cheques and the state holders to saveCashForm, together with the team, build, coroutine scope
 * and navController.
 */
package org.soldavel.elevators.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import mitario.composeapp.generated.resources.Res
import mitario.composeapp.generated.resources.cash
import mitario.composeapp.generated.resources.cheque
import mitario.composeapp.generated.resources.that_for
import mitario.composeapp.generated.resources.total
import org.soldavel.elevators.Teams
import org.soldavel.elevators.controller.AddBank
import org.soldavel.elevators.controller.ReadBanks
import org.soldavel.elevators.medals.Build
import org.soldavel.elevators.medals.Cheque
import org.soldavel.elevators.ui.sub.BuildDetailsBox
import org.jetbrains.compose.resources.stringResource

// Main cash screen: build details, the cheques list, the that-for and cash fields,
// the running totals and the confirm button.
@Composable
fun CashMainScreen(
    modifier: Modifier = Modifier,
    build: Build,
    team: Teams,
    date: String,
    time: String,
    navController: NavController
) {
    // Cash is kept as the raw typed text, starting at "0". It is only turned into a number when
    // the total is computed, so the field can hold anything the user types.
    val cash = remember { mutableStateOf("0") }
    val thatFor = remember { mutableStateOf("") }
    val cashErr = remember { mutableStateOf(false) }
    val chequeTotal = remember { mutableStateOf(0.0) }
    val chequesList = remember { mutableStateListOf<Cheque>() }
    // Bank ids mapped to names and passed to ChequesListBox. The map starts empty and is replaced
    // by the ReadBanks callback or by a non-empty AddBank result.
    val banks = remember { mutableStateOf<Map<Int, String>>(emptyMap()) }
    val bankNameToAdd = remember { mutableStateOf("") }
    val scope = rememberCoroutineScope()

    ReadBanks { banks.value = it }
    // AddBank is composed only while a name is pending. Its callback clears bankNameToAdd, so the
    // next recomposition drops AddBank and the same name is not submitted again. An empty result
    // leaves the existing map in place.
    if (bankNameToAdd.value.isNotEmpty())
        AddBank(bankNameToAdd.value) {
            if (it.isNotEmpty()) banks.value = it
            bankNameToAdd.value = ""
        }

    Column(
        modifier = modifier.fillMaxSize().verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BuildDetailsBox(build = build, date = date, time = time)
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            BackButton(Modifier, navController)
            Text(text = "Cheques", color = Color.Yellow, fontSize = 30.sp)
        }
        // Cheques added here are appended to the snapshot list, which recomposes the screen and so
        // updates the totals below. Naming a new bank sets bankNameToAdd and triggers AddBank
        // above.
        ChequesListBox(
            modifier = Modifier.fillMaxWidth().weight(1f).defaultMinSize(minHeight = 200.dp),
            chequesList,
            setBankNameToAdd = {
                bankNameToAdd.value = it
            },
            banks.value,
            addCheque = { chequesList.add(it) }
        )
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            Column(
                modifier = Modifier.padding(10.dp).fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                    Text(text = stringResource(Res.string.that_for), modifier = Modifier.weight(1f))
                    OutlinedTextField(
                        value = thatFor.value,
                        onValueChange = { thatFor.value = it },
                        modifier = Modifier.weight(5f),
                        label = { Text(stringResource(Res.string.that_for)) }
                    )
                }
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                    Text(text = stringResource(Res.string.cash), modifier = Modifier.weight(1f))
                    OutlinedTextField(
                        value = cash.value,
                        onValueChange = { cash.value = it },
                        modifier = Modifier.weight(5f),
                        label = { Text(stringResource(Res.string.cash)) },
                        isError = cashErr.value
                    )
                }
                // Cash text that is not a whole number counts as 0. For example, cash "500" with
                // cheques of 200.0 and 150.5 gives 500 + 350.5 = 850.5, while cash "12.5" gives 0
                // + 350.5. The cheque sum is also stored in chequeTotal for the label.
                val total =
                    (cash.value.toIntOrNull() ?: 0) +
                            chequesList.fold(0.0) { acc, cheque -> acc + cheque.amount }.also { chequeTotal.value = it }
                // The label shows the cheque sum on one line and the combined Double total on the
                // next.
                Text("${stringResource(Res.string.cheque)} ${chequeTotal.value} \n${stringResource(Res.string.total)} ${total}")

                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    // The state holders are passed rather than their values, so saveCashForm can
                    // read the latest cash and that-for text and raise cashErr for the cash field.
                    Button(onClick = {
                        saveCashForm(
                            total,
                            team,
                            build,
                            chequesList,
                            scope,
                            cashErr,
                            cash,
                            thatFor,
                            navController
                        )
                    }) {
                        Text(text = "ثبت و چاپ")
                    }
                }
            }
        }
    }
}
