/*
 * Shows a team's notifications as a list of cards and opens the ShowPdf route when a card with a
 * link is tapped. NotificationScreen keeps the team name, the list and an isTeamsChanged flag. It
 * posts the team name to notification.php whenever that flag is set during composition, and parses
 * the reply with createNotificationList. Admins pick the team with AdminSelectTeam: once its team
 * names arrive, it re-selects the current team, and that sets the flag for the first load. For
 * other users, isEnter sets the flag on the first composition instead.
 */
package org.soldavel.elevators.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavController
import kotlinx.coroutines.launch
import org.soldavel.elevators.DataFormControl
import org.soldavel.elevators.Enc
import org.soldavel.elevators.FormDataResState
import org.soldavel.elevators.NotificationData
import org.soldavel.elevators.Teams
import org.soldavel.elevators.medals.Config
import org.soldavel.elevators.medals.FormData

/**
 * The modifier parameter is applied only to the LazyColumn; the outer Column builds its own
 * Modifier.
 */
@Composable
fun NotificationScreen(
    modifier: Modifier = Modifier,
    teams: Teams,
    navController: NavController
) {
    // The name is read from teams once and remembered, so later selections replace it across
    // recompositions.
    val teamsName = remember {
        mutableStateOf(teams.fullName)
    }
    // A snapshot list, so clearing or filling it recomposes the LazyColumn.
    val notificationList = remember {
        mutableStateListOf<NotificationData>()
    }
    val isTeamsChanged = remember {
        mutableStateOf(false)
    }
    // Guards the non-admin path so the initial load is requested on the first composition only.
    val isEnter = remember {
        mutableStateOf(true)
    }
    val scope = rememberCoroutineScope()
    Column(
        modifier = Modifier.fillMaxSize()
    ) {

        Box {
            if (teams.admin) {
                // Clearing the list on selection hides the old team's items while the new request
                // is pending.
                AdminSelectTeam(
                    teamsName = teamsName.value,
                    onTeamSelected = {
                        teamsName.value = it
                        isTeamsChanged.value = true
                        notificationList.clear()
                    }
                )
            } else {
                Text(teamsName.value)
                // This write happens before the isTeamsChanged check below in the same
                // composition, so the first pass already launches the load.
                if (isEnter.value) {
                    isEnter.value = false
                    isTeamsChanged.value = true
                }
            }
        }
        Box(modifier = Modifier.weight(1f)) {
            LazyColumn(modifier = modifier) {
                items(notificationList.size) {
                    val item = notificationList[it]
                    NotificationItem(item, navController)
                }
            }
        }
    }
    // This block runs during composition; the flag is reset at once, so each change of team
    // launches one request.
    if (isTeamsChanged.value) {
        isTeamsChanged.value = false
        println("isTeamsChanged")
        val postList = listOf(
            FormData("teamName", teamsName.value),
        )
        scope.launch {
            println("sending")
            val response = DataFormControl.sendFormData(postList, Config.HOST + "/notification.php")
            println("after sending $response")
            // The items are replaced only on success with a non-null, non-empty parse. A null or
            // empty result keeps the current list, which for an admin has already been cleared on
            // selection.
            if (response.state == FormDataResState.Success) {
                createNotificationList(response.data)?.apply {
                    if (isNotEmpty()) {
                        notificationList.clear()
                        notificationList.addAll(this)
                    }
                }
            }
        }

    }
}

/**
 * Shows the current name in a card that opens a dropdown of team names fetched from dataList.php.
 * onTeamSelected fires for both a menu pick and the end of the name load.
 */
@Composable
fun AdminSelectTeam(
    modifier: Modifier = Modifier,
    teamsName: String,
    isError: Boolean = false,
    onTeamSelected: (String) -> Unit = {}
) {

    val teamsNamesList = remember {
        mutableStateListOf<String>()
    }
    val readTeamNames = remember {
        mutableStateOf(true)
    }
    val scope = rememberCoroutineScope()
    val expanded = remember { mutableStateOf(false) }

    // The flag is set to false at once, so the team names are requested only once; a later reply
    // would otherwise clear the list of the team just picked.
    if (readTeamNames.value) {
        readTeamNames.value = false
        val postList = listOf(
            FormData("req", "team_names")
        )
        scope.launch {
            val response = DataFormControl.sendFormData(postList, Config.HOST + "/dataList.php")
            if (response.state == FormDataResState.Success) {
                val sp = Enc.separateData(response.data, listOf("team_names"))

                // A null or empty result leaves the menu unchanged and triggers no selection.
                if (sp != null && sp.isNotEmpty()) {
                    teamsNamesList.clear()
                    teamsNamesList.addAll(sp)
                    // Re-selects the name passed in, so the caller's selection handler runs once
                    // the names are known; in NotificationScreen this starts the first
                    // notification load.
                    onTeamSelected(teamsName)
                }
            }
        }
    }
    Card(
        onClick = { expanded.value = true },
        modifier = modifier.wrapContentSize(Alignment.TopStart)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {

            // The weight keeps the arrow icon in view, and a long name is cut to one unwrapped
            // line.
            Text(
                text = teamsName,
                modifier = Modifier.weight(1f),
                color = if (isError) Color.Red else Color.Black,
                softWrap = false,
                maxLines = 1,
            )
            Icon(
                imageVector = Icons.Default.ArrowDropDown,
                contentDescription = "Localized description",
                tint = if (isError) Color.Red else Color.Gray
            )
        }
        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false },
        ) {
            //set menu items
            teamsNamesList.forEach { name ->
                DropdownMenuItem(
                    text = { Text(name) },
                    onClick = {
                        onTeamSelected(name)
                        expanded.value = false
                    }
                )
            }
        }

    }

}

@Composable
fun NotificationItem(notificationData: NotificationData, navController: NavController) {
    // The card does nothing on click when navigateLink returns null; otherwise the link is
    // appended to the ShowPdf route.
    Card(
        onClick = {
            notificationData.navigateLink()?.apply {
                println("navigate to ShowPdf/$this")
                navController.navigate("ShowPdf/$this")
            }
        },
        modifier = Modifier.wrapContentSize()
    ) {
        notificationData.apply {
            Column {
                Text(text = title, style = MaterialTheme.typography.titleMedium)
                Text(text = text)
            }
        }
    }
}

// Parses the encrypted entries that follow the <NotificationList> marker; returns null on malformed input.
fun createNotificationList(data: String): ArrayList<NotificationData>? {
    val sp = "<NotificationList>"
    // Only the text between the first and second markers is parsed, and null is returned if no
    // marker is present.
    val spar = data.split(sp)
    if (spar.size < 2) {
        return null
    }
    // For "x<NotificationList>h<>e1<>e2" this gives ["h", "e1", "e2"], and the loop below reads e1
    // and e2.
    val sp2 = spar[1].split("<>")
    val notificationDataList = ArrayList<NotificationData>()
    // Starts at 1 so the segment before the first "<>" is never decrypted.
    for (i in 1..<sp2.size) {
        val sp3 = Enc.decrypt(sp2[i])
        // Entries that decrypt to an empty string are skipped without failing the list.
        if (sp3.isNotEmpty()) {
            val sp4 = sp3.split(",")
            // One entry that NotificationData rejects discards the whole list and returns null.
            try {
                notificationDataList.add(NotificationData(sp4))
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }
    }
    return notificationDataList

}

/**
 * The theme wraps no content, so this preview draws nothing.
 */
@Composable
fun NotificationScreenPreview() {
    MaterialTheme {
    }
}
