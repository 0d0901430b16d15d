/*
 * Shows a checklist form in Compose, one section at a time, drawn from eight pairs of title and
 * item-list resources, with a free-text note and a button that advances to the next section.
 * MaintenanceForum owns all the state: the section index, the note, the per-item checks and the
 * per-section results. It passes that state down as MutableState and SnapshotStateList, so the
 * child composables write to it directly. Pressing the button packs the current section's checks
 * into a bitmask in resArray, clears the checks and moves the index forward. After the eighth
 * section, a confirmation view sets allDone and hands the note and the eight bitmasks to onDone.
 */
package org.soldavel.elevators.ui.sub

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import mitario.composeapp.generated.resources.Res
import mitario.composeapp.generated.resources.title_a
import mitario.composeapp.generated.resources.title_b
import mitario.composeapp.generated.resources.title_c
import mitario.composeapp.generated.resources.title_d
import mitario.composeapp.generated.resources.title_e
import mitario.composeapp.generated.resources.title_f
import mitario.composeapp.generated.resources.title_g
import mitario.composeapp.generated.resources.title_h
import mitario.composeapp.generated.resources.list_a
import mitario.composeapp.generated.resources.list_b
import mitario.composeapp.generated.resources.list_c
import mitario.composeapp.generated.resources.list_d
import mitario.composeapp.generated.resources.list_e
import mitario.composeapp.generated.resources.list_f
import mitario.composeapp.generated.resources.list_g
import mitario.composeapp.generated.resources.list_h
import mitario.composeapp.generated.resources.next
import mitario.composeapp.generated.resources.notes
import mitario.composeapp.generated.resources.save

import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringArrayResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun MaintenanceForum(
    modifier: Modifier = Modifier,
    onDone: (String, List<Int>) -> Unit,
) {
    // Values 0 to 7 pick the section from fullListResource, and 8 shows the confirmation view;
    // only the button in MaintenanceForumButtons increments it.
    val index = remember { mutableStateOf(0) }
    // One note is shared by every section, so text typed in one section stays while the index
    // changes; it is read only when onDone is called.
    val note = remember { mutableStateOf("") }
    // Nothing sets this back to false, so once it is true the form stays empty for the life of
    // this composition.
    val allDone = remember { mutableStateOf(false) }
    // Eight slots, one per item of the shown section; the checked state is passed to the list
    // items and the buttons.
    val checkedArray = remember { mutableStateListOf(false, false, false, false, false, false, false, false) }
    // Slot i holds the bitmask of section i and is written when that section is left; for example,
    // checking items 0 and 2 stores 1 + 4 = 5.
    val resArray = remember { mutableStateListOf(0, 0, 0, 0, 0, 0, 0, 0) }
    // The remember calls above run before this return, so the state survives while nothing is
    // drawn.
    if (allDone.value) {
        return
    }
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            " نموذج الصيانه الدورية",
            modifier = modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineLarge
        )
        // The position of each pair in fullListResource sets the section order and the slot its
        // result takes in resArray.
        data class ResListName(val title: StringResource, val list: StringArrayResource)
        val fullListResource = listOf(
            ResListName(Res.string.title_a, Res.array.list_a),
            ResListName(Res.string.title_b, Res.array.list_b),
            ResListName(Res.string.title_c, Res.array.list_c),
            ResListName(Res.string.title_d, Res.array.list_d),
            ResListName(Res.string.title_e, Res.array.list_e),
            ResListName(Res.string.title_f, Res.array.list_f),
            ResListName(Res.string.title_g, Res.array.list_g),
            ResListName(Res.string.title_h, Res.array.list_h),
        )
        // Both guards stop index 8 from reading past the eight entries of fullListResource.
        val title = if (index.value < 8) { stringResource(fullListResource[index.value].title) } else { "" }
        val list = if (index.value < 8) { stringArrayResource(fullListResource[index.value].list) } else { emptyList<String>() }
        // Indices 0 to 7 render the checklist of their section; reaching 8 switches to the
        // confirmation view.
        if (index.value < 8) {
            LazyColumn {
                item {
                    MaintenanceForumTitle(title, modifier)
                }
                // Each row is given its own position, which it uses to read and write
                // checkedArray.
                items(list.size) { listIndex ->
                    MaintenanceForumListItem(listIndex, list, checkedArray)
                }
                item {
                    MaintenanceForumNote(note)
                }
                item {
                    MaintenanceForumButtons(onDone, checkedArray, resArray, index, allDone, note)
                }
            }
        } else {
            // All sections are filled: show the final confirmation
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row {
                    // The checkbox is fixed at checked, and the empty callback means tapping it
                    // changes nothing; id 8 is never read.
                    MaintenanceItem(id = 8, text = "All done", checked = true, onCheckedChange = { _, _ -> }) }
                // allDone is set before onDone runs, so the next recomposition hits the early
                // return and the button cannot be shown again.
                Button(
                    onClick = {
                        allDone.value = true
                        onDone(note.value, resArray.toList())
                    }) {

                MaintenanceForumButtonLabel()
                }
            }
        }
    }
}

@Composable
fun MaintenanceItem(
    modifier: Modifier = Modifier,
    id: Int,
    text: String,
    checked: Boolean,
    onCheckedChange: (Int, Boolean) -> Unit
) {
    Row(
        modifier = modifier.fillMaxWidth().padding(5.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The callback forwards id with the new value, so the caller can use one handler for every
        // row.
        Checkbox(
            checked = checked,
            onCheckedChange = { onCheckedChange(id,it) },
            modifier = modifier.align(Alignment.CenterVertically)
        )
        Text(
            text = text,
        )
    }
}

@Composable
fun MaintenanceForumTitle(title: String, modifier: Modifier = Modifier) {
    Text(
        title,
        modifier = modifier.fillMaxWidth().padding(top = 10.dp),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.titleLarge
    )
}

@Composable
fun MaintenanceForumListItem(listIndex: Int, list: List<String>, checkedArray: SnapshotStateList<Boolean>) {
    // The id equals listIndex, so the callback writes back to the same slot that supplied checked.
    MaintenanceItem(
        id = listIndex,
        text = list[listIndex],
        checked = checkedArray[listIndex],
        onCheckedChange = { id, checked -> checkedArray[id] = checked })
}

@Composable
fun MaintenanceForumNote(note: MutableState<String>) {
    // The field is controlled: it shows note.value and every edit goes straight back into note.
    OutlinedTextField(
        value = note.value,
        onValueChange = { note.value = it },
        modifier = Modifier.fillMaxWidth().padding(5.dp),
        label = { Text(stringResource(Res.string.notes)) }
    )
}

/**
 * Next: the section's result is the sum of pow(2, i) over its checked items i; the checks are
 * cleared for the next section. onDone, allDone and note are left to the confirmation view.
 */
@Composable
fun MaintenanceForumButtons(
    onDone: (String, List<Int>) -> Unit,
    checkedArray: SnapshotStateList<Boolean>,
    resArray: SnapshotStateList<Int>,
    index: MutableState<Int>,
    allDone: MutableState<Boolean>,
    note: MutableState<String>
) {
    // The result is computed before the checks are cleared and the index is advanced. For example,
    // at index 3 with items 1 and 3 checked, it stores 2 + 8 = 10 in resArray[3] and moves to
    // section 4, whose items start unchecked.
    Button(
        modifier = Modifier.padding(5.dp),
        onClick = {
            resArray[index.value] = checkedArray.indices.sumOf { if (checkedArray[it]) pow(2, it) else 0 }
            for (i in checkedArray.indices) checkedArray[i] = false
            index.value++
        }) {
        Text(stringResource(Res.string.next))
    }
}

@Composable
fun MaintenanceForumButtonLabel() {
    // This is the label of the confirmation button that calls onDone.
    Text(stringResource(Res.string.save))
}

/**
 * Computes base to the power exponent by repeated multiplication. An exponent of 0 or below gives
 * 1, because the range 1..exponent is empty, and pow(2, 3) is 1·2·2·2 = 8. Here exponents run from
 * 0 to 7, so a section's sum is at most 255.
 */
fun pow(base: Int, exponent: Int): Int {
    var res = 1
    for (i in 1..exponent) res *= base
    return res
}

@Composable
fun MaintenanceForumPreview() {
    MaterialTheme {
        MaintenanceForum(onDone = { _, _ -> })
    }
}
