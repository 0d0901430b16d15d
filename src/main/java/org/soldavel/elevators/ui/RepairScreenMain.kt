/*
 * Collects a repair record for one build: four free-text fields, a list of changed parts, and the
 * date and time the screen was opened. The text fields and the parts panel only update local
 * Compose state. Parts are added through a trailing AddEditItem row and edited in place by
 * swapping a ShowItem row for an AddEditItem, with editPart holding that row's index. Pressing
 * Done builds a RepairFormData from the current state plus an exit time read at that moment. It
 * then hands the list from getFormDataToPost to onDone.
 */
package org.soldavel.elevators.ui

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Done
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import mitario.composeapp.generated.resources.Res
import mitario.composeapp.generated.resources.breakdown
import mitario.composeapp.generated.resources.breakdown_reason
import mitario.composeapp.generated.resources.no_part_changed
import mitario.composeapp.generated.resources.repair_notes
import mitario.composeapp.generated.resources.work_done

import org.soldavel.elevators.MyDate
import org.soldavel.elevators.Teams
import org.soldavel.elevators.medals.Build
import org.soldavel.elevators.medals.FormData
import org.soldavel.elevators.medals.Part
import org.soldavel.elevators.medals.RepairFormData
import org.soldavel.elevators.ui.sub.BuildDetailsBox
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
fun RepairScreenMain(
    modifier: Modifier = Modifier,
    teams: Teams,
    build: Build,
    onDone: (List<FormData>) -> Unit
) {
    // Date and time are read once, on first composition, and kept across recompositions, so they
    // record when the screen was opened rather than when the form is saved.
    var date by remember {
        mutableStateOf(MyDate.getCurrentDate())
    }
    var time by remember {
        mutableStateOf(MyDate.getCurrentTime())
    }
    var note by remember {
        mutableStateOf("")
    }
    var fault by remember {
        mutableStateOf("")
    }
    var faultReason by remember {
        mutableStateOf("")
    }
    var workDone by remember {
        mutableStateOf("")
    }
    // A snapshot state list, so add and set calls on it recompose the parts LazyColumn without
    // replacing the list object.
    val partList = remember {
        mutableStateListOf<Part>()
    }
    // Index into partList of the row currently shown as an editor, or null when no row is being
    // edited; at most one row can be in edit mode.
    var editPart: Int? by remember {
        mutableStateOf(null)
    }
    // Switches the parts box between its collapsed and expanded heights; the box's own click and
    // the empty-state add button both change it.
    var extended by remember {
        mutableStateOf(false)
    }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BuildDetailsBox(build = build, date = date, time = time)
        val wordDone = stringResource(resource = Res.string.work_done)
        // weight(1f) gives the text fields whatever height is left between the details box and the
        // two bottom boxes, and verticalScroll lets them scroll when that space is too small.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(top = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            val breakdown = stringResource(resource = Res.string.breakdown)
            Text(text = breakdown)
            OutlinedTextField(
                value = fault, onValueChange = { fault = it },
                modifier = Modifier.fillMaxWidth(), placeholder = {
                    Text(
                        text = breakdown
                    )
                })
            val reason = stringResource(resource = Res.string.breakdown_reason)
            Text(text = reason)
            OutlinedTextField(
                value = faultReason, onValueChange = { faultReason = it },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text(text = reason) })
            Text(text = wordDone)
            OutlinedTextField(
                value = workDone, onValueChange = { workDone = it },
                modifier = Modifier.fillMaxWidth(), placeholder = {
                    Text(
                        text = wordDone
                    )
                })
            val repairNotes = stringResource(resource = Res.string.repair_notes)
            Text(text = repairNotes)
            OutlinedTextField(
                value = note, onValueChange = { note = it },
                modifier = Modifier.fillMaxWidth(), placeholder = {
                    Text(
                        text = repairNotes
                    )
                })
        }
        // For example, while extended is false the box is 80.dp tall; one tap sets it to 300.dp,
        // and animateContentSize animates the change instead of jumping.
        val boxHeight = if (extended) 300.dp else 80.dp
        Box(
            modifier = Modifier
                .padding(top = 20.dp, start = 0.dp, end = 0.dp, bottom = 0.dp)
                .fillMaxWidth()
                .animateContentSize()
                .height(boxHeight)
                .clickable {
                    // A tap anywhere on the box that is not taken by a child button flips the
                    // height. That is why the empty-state button sets extended itself.
                    extended = !extended
                }
                .border(1.dp, Color.Black)
                .background(Color.Cyan),
            contentAlignment = Alignment.CenterStart,

            ) {
            // Remembered inside the Box, so it survives recomposition; when true, a blank
            // AddEditItem row is appended after the existing parts.
            var showAddPart by remember {
                mutableStateOf(false)
            }
            // The empty placeholder shows only while there are no parts and adding has not
            // started; once either holds, the list view is used instead.
            if (partList.isEmpty() && !showAddPart)
                Column(
                    modifier = Modifier.fillMaxSize(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    val noPart = stringResource(resource = Res.string.no_part_changed)
                    Text(
                        text = noPart,
                        modifier = Modifier
                            .padding(top = 10.dp),
                        textAlign = TextAlign.Center
                    )
                    Button(
                        onClick = {
                            showAddPart = true
                            extended = true
                        },
                        content = { Icon(Icons.Default.Add, contentDescription = "Add") }
                    )
                }
            else
                LazyColumn(modifier = Modifier
                ) {
                    // The first list item is always an add button; unlike the empty-state button,
                    // it does not expand the box.
                    item {
                        Button(
                            onClick = { showAddPart = true },
                            content = { Icon(Icons.Default.Add, contentDescription = "Add") }
                        )
                    }
                    // Rows are addressed by position, so editPart and the set call below both rely
                    // on the list order not changing while an edit is open.
                    items(partList.size) { index ->
                        val part = partList[index]
                        if (editPart == index) {
                            // Saving an edit replaces the part at the same index, leaves edit
                            // mode, and shows the add row again.
                            AddEditItem(oldPart = part, onClick = {
                                partList[index] = it
                                editPart = null
                                showAddPart = true
                            })
                        } else {
                            // Starting an edit hides the add row, so only one AddEditItem form is
                            // visible at a time.
                            ShowItem(part = part, i = index, setEdit = { i: Int ->
                                showAddPart = false
                                editPart = i
                            })
                        }
                    }
                    if (showAddPart) {
                        item {
                            // Each confirmed new part is appended; showAddPart stays true, so the
                            // blank row remains for entering more parts.
                            AddEditItem(onClick = {
                                partList.add(it)
                            })
                        }
                    }
                }
        }
        // Remembered per build, teams and onDone. The fields are local delegated state, so the
        // lambda reads their values when it is invoked, not when it was created.
        val onSave = remember(build, teams, onDone) {
            {
                // enterDate and enterTime come from when the screen opened, while outTime is read
                // at the moment Done is pressed. partList passes the snapshot list itself rather
                // than a copy.
                val form = RepairFormData(
                    buildId = build.id,
                    teamId = teams.id,
                    fault = fault,
                    faultReason = faultReason,
                    workDone = workDone,
                    enterDate = date,
                    enterTime = time,
                    outTime = MyDate.getCurrentTime(),
                    reaperNote = note,
                    partList = partList
                )
                // The form is converted by getFormDataToPost before being passed on. The screen
                // does not clear its fields afterwards, so pressing Done again sends the same data
                // with a new exit time.
                onDone(form.getFormDataToPost())
            }
        }
        Box(
            modifier = Modifier
                .padding(top = 20.dp, start = 0.dp, end = 0.dp, bottom = 0.dp)
                .fillMaxWidth()
                .height(100.dp),
            contentAlignment = Alignment.TopStart,

            ) {
            Button(onClick = onSave, content = {
                Icon(Icons.Filled.Done, contentDescription = "Done")
            })
        }
    }
}

/**
 * Renders the screen with a fixed sample team and a default Build; the onDone callback discards
 * the submitted data.
 */
@Preview
@Composable
fun RepairScreenMainPreview() {
    val teams = Teams(
        id = 1,
        fullName = "test",
        mobileNumber = "1234567890",
        username = "test",
        password = "test",
        admin = false
    )
    val build = Build()
    RepairScreenMain(teams = teams, build = build, onDone = {})
}
