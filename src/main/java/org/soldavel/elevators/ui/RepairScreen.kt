/*
 * Runs a repair form as a small state machine whose current step is held in showScreen. The steps
 * are entering a build, filling the main form, exiting and sending, and showing an error. The
 * build chosen in the first step and the form data returned by the main step are kept as
 * remembered state, and the exit step posts that data. AddEditItem edits one Part and ShowItem
 * displays one Part as a tappable row that reports its index. The Main and ExitBuild steps
 * dereference build with !!, so a build must be set before either step is shown.
 */
package org.soldavel.elevators.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import mitario.composeapp.generated.resources.Res
import mitario.composeapp.generated.resources.add

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.soldavel.elevators.DataFormControl
import org.soldavel.elevators.Enc
import org.soldavel.elevators.FormDataResState
import org.soldavel.elevators.Teams
import org.soldavel.elevators.medals.Build
import org.soldavel.elevators.medals.Config
import org.soldavel.elevators.medals.FormData
import org.soldavel.elevators.medals.Part
import org.soldavel.elevators.toast
import org.soldavel.elevators.ui.sub.EnterBuildBox
import org.soldavel.elevators.ui.sub.ExitBuildBox
import org.jetbrains.compose.resources.stringResource

@Composable
fun RepairScreen(
    modifier: Modifier = Modifier,
    teams: Teams,
    navController: NavController
) {
    val scope = rememberCoroutineScope()
    // Starts on EnterBuild; each branch of the when below moves this forward by assigning a new
    // step.
    var showScreen by remember { mutableStateOf(ShowScreen.EnterBuild) }
    var build by remember { mutableStateOf<Build?>(null) }
    // Guards against posting twice; it stays true after a successful navigation and is reset only
    // on failure.
    var send by remember { mutableStateOf(false) }
    // Forcing EnterBuild whenever build is null keeps the build!! uses in the Main and ExitBuild
    // branches from throwing.
    if (build == null) {
        showScreen = ShowScreen.EnterBuild
    }
    // Filled by the main step's callback and read only when the exit step posts.
    var formDataToPost by remember { mutableStateOf<List<FormData>>(emptyList()) }

    when (showScreen) {
        ShowScreen.EnterBuild -> {
            EnterBuildBox(
                modifier, navController
            ) {
                // Stores the picked build before switching steps, so the Main step already sees a
                // non-null build.
                build = it
                showScreen = ShowScreen.Main
            }
        }

        ShowScreen.Main -> {
            RepairScreenMain(
                modifier,
                teams,
                build!!
            ) {
                // Keeps the collected rows for the exit step, then advances to it.
                formDataToPost = it
                showScreen = ShowScreen.ExitBuild
            }
        }

        ShowScreen.ExitBuild -> {
            // Padding, full width and a fixed height are added to the caller's modifier for this
            // step only.
            val exitModifier = modifier
                .padding(top = 20.dp)
                .fillMaxWidth()
                .height(100.dp)
            ExitBuildBox(
                exitModifier,
                build!!,
                navController
            ) {
                //send
                if (!send) {
                    // The flag is set before the coroutine starts, so further taps while the
                    // request is in flight do not post the form again; a failure clears it.
                    send = true
                    scope.launch {
                        formDataToPost.forEach { println(it) }
                        // Posts all collected rows to the repair endpoint on Config.HOST,
                        // suspending until a result returns.
                        val result = DataFormControl.sendFormData(
                            formDataToPost,
                            "${Config.HOST}/RepairFormData.php"
                        )

                        if (result.state == FormDataResState.Success) {
                            toast(result.data)
                            // The response is split using the single key "Repair", and the first
                            // resulting element is treated as the new record id.
                            val separateData = Enc.separateData(result.data, listOf("Repair"))

                            if (!separateData.isNullOrEmpty()) {
                                toast("ready with id ${separateData[0]}")
                                // Navigation happens only if that element parses as an Int, for
                                // example "42" opens the PDF route while "abc" shows "id not
                                // found" and falls through to the error step.
                                val id: Int? = separateData[0].toIntOrNull()
                                if (id != null) {
                                    navController.navigate("ShowPdf/RepairForm/${separateData[0]}/${build!!.mobile}")
                                    // Leaving the coroutine here skips the reset below, so send
                                    // stays true and the form cannot be posted again from this
                                    // screen.
                                    return@launch
                                } else {
                                    toast("id not found")
                                }
                            }
                        } else {
                            toast("no data")
                        }
                        // Not sent: the error screen leads back to entering, to send again.
                        send = false
                        // Reached on a non-success state, an empty split result or a non-numeric
                        // id.
                        showScreen = ShowScreen.ShowError
                        delay(5000L)
                    }
                }
            }
        }

        ShowScreen.ShowError -> {
            Text("error")
            // Returns to build entry; build keeps its old value until a new one is picked.
            Button(onClick = { showScreen = ShowScreen.EnterBuild }) {
                Text("back")
            }
            BackButton(navController = navController)
        }
    }
}


@Composable
fun AddEditItem(
    modifier: Modifier = Modifier,
    oldPart: Part? = null,
    onClick: (Part) -> Unit
) {
    // The plain remember captures oldPart only on first composition, so a later different oldPart
    // does not refresh these fields.
    var partName by remember { mutableStateOf(if (oldPart == null) "" else oldPart.partName) }
    var partNumber by remember { mutableStateOf(if (oldPart == null) "" else oldPart.partNumber) }
    var partCount by remember { mutableStateOf(if (oldPart == null) "" else oldPart.partCount.toString()) }
    var partCost by remember { mutableStateOf(if (oldPart == null) "" else oldPart.partCost.toString()) }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            TextField(
                partName,
                { partName = it },
                modifier = Modifier.weight(0.2f)
            )
            TextField(
                partNumber,
                { partNumber = it },
                modifier = Modifier.weight(0.2f)
            )
            // Accepts an edit only if the text is empty or parses as an Int, for example "12" is
            // kept while "1a" or "-" is rejected and the old text stays.
            TextField(
                partCount,
                { if (it.isEmpty() || it.toIntOrNull() != null) partCount = it },
                modifier = Modifier.weight(0.2f),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
            )
            // The same rule for Float, so "2.5" is accepted and "abc" is ignored.
            TextField(
                partCost,
                { if (it.isEmpty() || it.toFloatOrNull() != null) partCost = it },
                modifier = Modifier.weight(0.2f),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
            )
        }
        // Emits a Part only when all four fields are non-empty, and because of the input filters
        // above, toInt and toFloat get parseable text.
        Button(
            onClick = {
                if (partName.isNotEmpty() && partNumber.isNotEmpty() && partCount.isNotEmpty() && partCost.isNotEmpty())
                    onClick(Part(partName, partNumber, partCount.toInt(), partCost.toFloat()))
            }
        ) {
            // The label shows the localized add string for a new item and the literal "edit" when
            // an existing part was given.
            Text(
                if (oldPart == null) stringResource(Res.string.add)
                else "edit"
            )
        }
    }
}

/**
 * Shows one part as a button, and tapping it passes its list index i to setEdit. Its four columns
 * use the same 0.2 weights as the fields in AddEditItem, so a displayed row lines up with the edit
 * row.
 */
@Composable
fun ShowItem(
    modifier: Modifier = Modifier,
    part: Part,
    i: Int,
    setEdit: (Int) -> Unit
) {
    Button(
        onClick = {
            setEdit(i)
        }
    ) {
        Row(
            modifier = modifier.fillMaxWidth().padding(top = 10.dp)
        ) {
            Text(
                part.partName,
                modifier = Modifier.weight(0.2f)
            )
            Text(
                part.partNumber,
                modifier = Modifier.weight(0.2f)
            )
            Text(
                part.partCount.toString(),
                modifier = Modifier.weight(0.2f)
            )
            Text(
                part.partCost.toString(),
                modifier = Modifier.weight(0.2f)
            )
        }
    }
}
