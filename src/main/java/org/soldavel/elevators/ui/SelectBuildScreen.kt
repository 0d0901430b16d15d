/*
 * Shows a screen for filtering buildings by name, type, address and officer, loading the matching
 * buildings from a server and listing them so the user can pick one. SelectBuildScreen keeps the
 * four filter strings, a loading flag and the result list in remembered Compose state. It passes
 * the same state objects to every field component and to applyFilter. applyFilter posts the
 * filter, parses the reply with createArrayListBuildAdapter and replaces the list, which the
 * screen renders through cells that receive onSelect. LoadingBox fills the result area while a
 * request runs and no results exist yet.
 */
package org.soldavel.elevators.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import mitario.composeapp.generated.resources.Res
import mitario.composeapp.generated.resources.address
import mitario.composeapp.generated.resources.build_name
import mitario.composeapp.generated.resources.mobile
import mitario.composeapp.generated.resources.officer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.soldavel.elevators.ChkSize
import org.soldavel.elevators.DataFormControl
import org.soldavel.elevators.Enc
import org.soldavel.elevators.FormDataResState
import org.soldavel.elevators.medals.Build
import org.soldavel.elevators.medals.BuildFilter
import org.soldavel.elevators.medals.Config
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
fun SelectBuildScreen(
    modifier: Modifier = Modifier,
    navController: NavController,
    onSelect: (Build) -> Unit
) {
    // Coroutines launched by applyFilter run in this composition-bound scope, so they are
    // cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()
    val buildName = remember { mutableStateOf("") }
    val address = remember { mutableStateOf("") }
    val officer = remember { mutableStateOf("") }
    val type = remember { mutableStateOf("") }
    val isLoading = remember { mutableStateOf(false) }
    val buildList = remember { mutableStateListOf<Build>() }

    // Runs the first, unfiltered load once: the first composition calls applyFilter with all four
    // filters empty. Clearing the flag keeps later recompositions, such as those caused by
    // isLoading changing, from sending the request again.
    val init = remember { mutableStateOf(true) }
    if (init.value) {
        applyFilter(
            scope = scope,
            buildName = buildName,
            address = address,
            officer = officer,
            type = type,
            isLoading = isLoading,
            buildList = buildList
        )
        init.value = false
    }

    Box(modifier, contentAlignment = Alignment.TopStart) {
        // On an expanded layout the four fields sit in one row of four inside 100dp. Otherwise
        // they form two rows of two inside 150dp.
        val chk = ChkSize.isExpanded()
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
        ) {
            BackButton(Modifier.align(Alignment.Start), navController)

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(if (chk) 100.dp else 150.dp)
            ) {
                LazyVerticalGrid(
                    columns = GridCells.Fixed(if (chk) 4 else 2)
                ) {
                    // Each field gets the shared scope and state instances with its own value
                    // first, so a change made in one field is visible to the others and to the
                    // result list.
                    item {
                        SelectBuildNameField(
                            scope = scope,
                            buildName = buildName,
                            address = address,
                            officer = officer,
                            type = type,
                            isLoading = isLoading,
                            buildList = buildList
                        ).Content(this)
                    }
                    item {
                        SelectBuildTypeField(
                            scope = scope,
                            type = type,
                            buildName = buildName,
                            address = address,
                            officer = officer,
                            isLoading = isLoading,
                            buildList = buildList
                        ).Content(this)
                    }
                    item {
                        SelectBuildAddressField(
                            scope = scope,
                            address = address,
                            buildName = buildName,
                            officer = officer,
                            type = type,
                            isLoading = isLoading,
                            buildList = buildList
                        ).Content(this)
                    }
                    item {
                        SelectBuildOfficerField(
                            scope = scope,
                            officer = officer,
                            buildName = buildName,
                            address = address,
                            type = type,
                            isLoading = isLoading,
                            buildList = buildList
                        ).Content(this)
                    }
                }
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(if (chk) 300.dp else 700.dp)
            ) {
                // The loader only replaces an empty list; during a later refresh the previous
                // results stay on screen until the new ones arrive.
                if (isLoading.value && buildList.isEmpty()) {
                    LoadingBox()
                } else {
                    if (buildList.isEmpty())
                        Text("no data")
                    else
                        LazyColumn {
                            // Each cell receives the whole list plus its index rather than a
                            // single Build.
                            items(buildList.size) { index -> SelectBuildItemCell(buildList, onSelect).Content(this, index) }
                        }
                }
            }
        }
    }
}

/**
 * Builds a BuildFilter from the current field values, marks loading and starts one request in
 * scope; the list is only touched inside the launched coroutine.
 */
fun applyFilter(
    scope: CoroutineScope,
    buildName: MutableState<String>,
    address: MutableState<String>,
    officer: MutableState<String>,
    type: MutableState<String>,
    isLoading: MutableState<Boolean>,
    buildList: SnapshotStateList<Build>
) {
    val filter = BuildFilter(buildName.value, address.value, officer.value, type = type.value)
    // Set before launching so the loading state is visible in the same frame, before the request
    // starts.
    isLoading.value = true

    scope.launch {
        // The endpoint is Config.HOST followed by /selectBuild.php; the filter is sent as form
        // data.
        val result = DataFormControl.sendFormData(filter.getFormDataToPost(), Config.HOST + "/selectBuild.php")
        if (result.state == FormDataResState.Success) {
            // Clearing and refilling inside the same coroutine replaces results instead of
            // appending to them; a reply without the list keeps the previous list, as a failure does.
            createArrayListBuildAdapter(result.data)?.let {
                buildList.clear()
                buildList.addAll(it)
            }
        }
        // Reset on both success and failure states, so the loader does not stay up after a
        // rejected request.
        isLoading.value = false
    }
}

/**
 * Renders one building as a bordered card: name and address on the top row, officer and mobile
 * below. Each value is prefixed with its localized label; onClick defaults to doing nothing.
 */
@Composable
fun BuildItem(
    modifier: Modifier = Modifier,
    build: Build,
    onClick: () -> Unit = { }
) {
    val shape = MaterialTheme.shapes.medium

    Card(
        modifier = modifier.fillMaxWidth().padding(8.dp),
        onClick = onClick,
        shape = shape,
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline)
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text("${stringResource(Res.string.build_name)}: ${build.name}", style = MaterialTheme.typography.bodyLarge)
                Text("${stringResource(Res.string.address)}: ${build.address}", style = MaterialTheme.typography.bodyLarge)
            }

            Spacer(Modifier.height(8.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text("${stringResource(Res.string.officer)}: ${build.officer}", style = MaterialTheme.typography.bodyMedium)
                Text("${stringResource(Res.string.mobile)}: ${build.mobile}", style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
}


/**
 * Parses a reply of the form prefix<BuildList><>item<>item…, where every item is an encrypted,
 * comma-separated record. Only the text between the first and second <BuildList> markers is read.
 */
fun createArrayListBuildAdapter(data: String): ArrayList<Build>? {
    val arrayListBuildAdapter = ArrayList<Build>()

    val sp = "<BuildList>"

    val spar = data.split(sp)

    // No marker yields null rather than an empty list, so callers can tell a malformed reply from
    // an empty result; applyFilter keeps its previous list on such a reply.
    if (spar.size < 2)
        return null

    // Example: data "x<BuildList><>A<>B" gives spar[1] = "<>A<>B", which splits into ["", "A",
    // "B"].
    val sp2 = spar[1].split("<>")

    // Starts at 1 to skip the text before the first <> separator, the empty string in the example
    // above. A section with no <> at all gives an empty list rather than null.
    for (i in 1..<sp2.size) {
        val sp3 = Enc.decrypt(sp2[i])
        // Items that decrypt to an empty string are dropped instead of producing a Build.
        if (sp3.isNotEmpty()) {
            val sp4 = sp3.split(",")
            // Build.fromList receives the decrypted fields in the order they appear in the record.
            arrayListBuildAdapter.add(Build.fromList(sp4))
        }
    }

    return arrayListBuildAdapter
}

/**
 * Centers an empty outlined card in a fixed 100dp strip, which serves as the loading placeholder.
 */
@Composable
fun LoadingBox(modifier: Modifier = Modifier) {
    Box(
        contentAlignment = Alignment.Center,
        modifier = modifier
            .fillMaxWidth()
            .height(100.dp)
    ) {
        val shape = MaterialTheme.shapes.medium

        OutlinedCard(
            modifier = Modifier.padding(16.dp),
            shape = shape,
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
            border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline)
        ) { }
    }
}

/**
 * Preview with a fresh NavController and a no-op onSelect; composing it still goes through the
 * initial applyFilter call.
 */
@Preview
@Composable
fun SelectBuildScreenPreview() {
    val controller = rememberNavController()
    SelectBuildScreen(navController = controller, onSelect = {})
}
