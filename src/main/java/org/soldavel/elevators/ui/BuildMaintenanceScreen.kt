/*
 * Shows a paged, filterable list of buildings fetched from the server. FilterBox reports each edit
 * of its text fields as a BuildFilter, and the paging buttons copy the current filter with a new
 * startRow. Every change of filter restarts the LaunchedEffect in BuildMaintenanceScreen. That
 * effect turns the filter into form fields with cratePost, posts them to MaintBuildList.php and
 * passes the reply to createArrayListBuild, which yields the total row count and the decrypted
 * Build rows. The rows replace buildList and the total drives the page counter, while BuildItem
 * draws each row and BackButton leaves the screen.
 */
package org.soldavel.elevators.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import org.soldavel.elevators.DataFormControl
import org.soldavel.elevators.Enc
import org.soldavel.elevators.FormDataResState
import org.soldavel.elevators.toast
import org.soldavel.elevators.medals.Build
import org.soldavel.elevators.medals.Config
import org.soldavel.elevators.medals.FormData

@Composable
fun BuildMaintenanceScreen(
    modifier: Modifier = Modifier,
    navController: NavController
) {
    // buildList, startRow and total are remembered across recompositions. buildList is cleared and
    // refilled after each successful fetch, so it holds only the current page.
    val buildList = remember { mutableStateListOf<Build>() }
    var startRow by remember { mutableStateOf(0) }
    var total by remember { mutableStateOf(0) }

    var filter by remember { mutableStateOf(BuildFilter()) }
    // Keyed on filter. A filter equal to the current one starts no new request, for example
    // pressing the first-page button while already on page 1. A different filter cancels the
    // running effect and starts another.
    LaunchedEffect(filter) {
        val postArray = cratePost(
            filter.buildName,
            filter.buildAddress,
            filter.officeName,
            filter.mobile,
            filter.type,
            filter.startRow
        )
        val result = DataFormControl.sendFormData(postArray, Config.HOST + "/MaintBuildList.php")
        println(result)
        // On failure the previous rows and total stay as they were, and only a toast is shown.
        if (result.state == FormDataResState.Success) {
            val res = createArrayListBuild(result.data)
            buildList.clear()
            buildList.addAll(res.buildList)
            total = res.total
        } else {
            toast("error ${result.data}")
        }
    }

    Box(modifier = modifier) {
        Column {
            FilterBox {
                // A new filter starts again at the first page
                startRow = 0
                filter = it
            }
            Box(modifier = Modifier.weight(1f)) {
                LazyColumn {
                    items(buildList.size) { index ->
                        BuildItem(build = buildList[index])
                    }
                }
            }
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                Row(modifier = Modifier.fillMaxWidth()) {
                    Button(onClick = { startRow = 0; filter = filter.copy(startRow = startRow) }) { Icon(Icons.Default.SkipPrevious, "") }
                    // Moves back ten rows only if startRow stays at zero or above, so from row 10
                    // it goes to 0, and from 0 nothing happens.
                    Button(onClick = { if (startRow - 10 >= 0) { startRow -= 10; filter = filter.copy(startRow = startRow) } }) {
                        Icon(
                            Icons.Default.PlayArrow, "", Modifier.rotate(180f)
                        )
                    }
                    // Pages hold 10 rows each
                    val page = (startRow / 10f).toInt() + 1
                    // This is the ceiling of total over ten: total 25 gives 2 + 1 = 3 pages, and
                    // startRow 20 shows as page 3 of 3.
                    val pageTotal = (total / 10f).toInt() + if (total % 10 > 0) 1 else 0
                    Text("$page/$pageTotal")
                    // Advances only while another page exists: with total 25, startRow 10 moves to
                    // 20, but at 20 the test 20 < 15 fails.
                    Button(
                        onClick = {
                            if (startRow < total - 10) {
                                startRow += 10
                                filter = filter.copy(startRow = startRow)
                            }
                        }) { Icon(Icons.Default.PlayArrow, "") }
                    // With total 25 this gives (24 / 10) * 10 = 20, the same start the next button
                    // reaches. Total 30 also gives 20.
                    Button(onClick = {
                        // The last page starts at the last multiple of ten below total
                        startRow = if (total > 0) (total - 1) / 10 * 10 else 0
                        filter = filter.copy(startRow = startRow)
                    }) { Icon(Icons.Default.SkipNext, "") }
                }
            }
            Box {
                BackButton(navController = navController)
            }
        }
    }
}

/**
 * Draws one building as a single row of six equal-width texts, in the order id, name, address,
 * officer, mobile and last visit date.
 */
@Composable
fun BuildItem(modifier: Modifier = Modifier, build: Build) {
    Box(modifier = modifier) {
        val list = listOf(
            build.id.toString(),
            build.name,
            build.address,
            build.officer,
            build.mobile,
            build.lastVisitDate
        )
        Row {
            list.forEach {
                Text(text = it, modifier = Modifier.weight(1f))
            }
        }
    }
}

// Empty values are left out of the request
fun cratePost(
    buildName: String,
    buildAddress: String,
    officeName: String,
    mobile: String,
    type: String,
    startRow: Int
): List<FormData> {
    // Names and values are parallel arrays matched by index, so officeName is sent under the name
    // officer. startRow is never empty once turned to text, so it is always sent. With startRow 10
    // and only buildName "A" set, the request holds startRow=10 and buildName=A.
    val postNamesArray =
        arrayOf("startRow", "buildName", "buildAddress", "officer", "mobile", "type")
    val postValuesArray = arrayOf(startRow.toString(), buildName, buildAddress, officeName, mobile, type)
    val postArray = arrayListOf<FormData>()
    for (i in postNamesArray.indices) {
        if (postValuesArray[i].isNotEmpty()) {
            postArray.add(FormData(postNamesArray[i], postValuesArray[i]))
        }
    }
    return postArray.toList()
}

/**
 * Expects the reply to carry a <BuildList> marker followed by fields joined with <>. The first
 * field is the total row count, and each later one is an encrypted, comma-separated building
 * record. For "x<BuildList>25<>P<>Q" the total is 25, and P and Q are decrypted into two Builds.
 */
fun createArrayListBuild(data: String): DataRes {
    val arrayListBuildAdapter = arrayListOf<Build>()
    val sp = "<BuildList>"
    val spar = data.split(sp)
    // Without the marker the result is an empty list with total 0. Only the text after the first
    // marker and before any second one is read.
    if (spar.size < 2) return DataRes(0, arrayListBuildAdapter)
    val sp2 = spar[1].split("<>")

    var total = 0
    // An unparsable count shows a toast and leaves total at 0, but the records are still read.
    try {
        total = sp2[0].toInt()
    } catch (e: Exception) {
        toast(e.message.toString())
    }
    for (i in 1 until sp2.size) {
        val sp3 = Enc.decrypt(sp2[i])
        // Entries that decrypt to an empty string are skipped, so trailing <> separators add no
        // rows.
        if (sp3.isNotEmpty()) {
            val sp4 = sp3.split(",")
            println(sp4)
            arrayListBuildAdapter.add(Build.fromList(sp4))
        }
    }
    return DataRes(total, arrayListBuildAdapter)
}

@Composable
fun BackButton(
    modifier: Modifier = Modifier,
    navController: NavController,
    main: Boolean = false
) {
    // With main set, navigates to the MainScreen route; otherwise pops the back stack, returning
    // to the screen beneath this one.
    IconButton(onClick = {
        if (main) {
            navController.navigate("MainScreen")
        } else {
            navController.popBackStack()
        }
    }, modifier = modifier) {
        Icon(imageVector = Icons.AutoMirrored.Default.ArrowBack, contentDescription = "")
    }
}

/**
 * Holds the five filter texts in its own remembered state and reports a fresh BuildFilter on every
 * keystroke, so each edit triggers a new request in BuildMaintenanceScreen. Each callback reads
 * the field it just set, which already holds the new text.
 */
@Composable
fun FilterBox(
    onFilterChange: (BuildFilter) -> Unit = {}
) {
    var buildName by remember { mutableStateOf("") }
    var buildAddress by remember { mutableStateOf("") }
    var officeName by remember { mutableStateOf("") }
    var mobile by remember { mutableStateOf("") }
    var type by remember { mutableStateOf("") }

    Box {
        // Columns are at least 150dp wide. The name field spans two columns, and the type field
        // fills whatever remains of its line.
        LazyVerticalGrid(columns = GridCells.Adaptive(150.dp)) {
            item(span = { GridItemSpan(2) }) {
                TextField(value = buildName, onValueChange = {
                    buildName = it
                    onFilterChange(BuildFilter(buildName, buildAddress, officeName, mobile, type))
                })
            }
            item {
                TextField(value = buildAddress, onValueChange = {
                    buildAddress = it
                    onFilterChange(BuildFilter(buildName, buildAddress, officeName, mobile, type))
                })
            }
            item {
                TextField(value = officeName, onValueChange = {
                    officeName = it
                    onFilterChange(BuildFilter(buildName, buildAddress, officeName, mobile, type))
                })
            }
            item {
                TextField(value = mobile, onValueChange = {
                    mobile = it
                    onFilterChange(BuildFilter(buildName, buildAddress, officeName, mobile, type))
                })
            }
            item(span = {
                GridItemSpan(maxCurrentLineSpan)
            }) {
                TextField(value = type, onValueChange = {
                    type = it
                    onFilterChange(BuildFilter(buildName, buildAddress, officeName, mobile, type))
                })
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun BuildMaintenanceScreenPreview() {
    // Renders an empty MaterialTheme, with no screen content placed inside it.
    MaterialTheme {
    }
}
