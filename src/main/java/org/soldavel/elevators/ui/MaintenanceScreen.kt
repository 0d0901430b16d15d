/*
 * Runs a maintenance visit as a small state machine kept in remembered Compose state. The user
 * picks a build, fills in the maintenance form and then confirms exit, which posts the collected
 * data to the server. The showScreen value picks which of four screens is drawn, and each screen's
 * callback moves it on. The chosen build, the entry date and time, and the prepared post data are
 * shared across screens, so the exit step relies on the form step having run first.
 */
package org.soldavel.elevators.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import kotlinx.coroutines.launch
import org.soldavel.elevators.DataFormControl
import org.soldavel.elevators.Enc
import org.soldavel.elevators.FormDataRes
import org.soldavel.elevators.FormDataResState
import org.soldavel.elevators.MaintenanceFormData
import org.soldavel.elevators.MyDate
import org.soldavel.elevators.Teams
import org.soldavel.elevators.medals.Build
import org.soldavel.elevators.medals.Config
import org.soldavel.elevators.medals.FormData
import org.soldavel.elevators.ui.sub.EnterBuildBox
import org.soldavel.elevators.ui.sub.ExitBuildBox
import org.soldavel.elevators.ui.sub.MaintenanceForum
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
fun MaintenanceScreen(modifier: Modifier = Modifier,
                      teams: Teams,
                      navController: NavController){
    // The scope is tied to this composition, so a send still in flight is cancelled if the screen
    // leaves composition.
    val scope = rememberCoroutineScope()
    var build by remember {
        mutableStateOf<Build?>(null)
    }
    var send by remember {
        mutableStateOf(false)
    }

    // Date and time are taken once, on first composition, so they record when the visit screen
    // opened rather than when the form is sent.
    var date by remember {
        mutableStateOf(MyDate.getCurrentDate())
    }
    var time by remember {
        mutableStateOf(MyDate.getCurrentTime())
    }
    var showScreen by remember {
        mutableStateOf(ShowScreen.EnterBuild)
    }
    var formDataToPost by remember {
        mutableStateOf(emptyList<FormData>())
    }

    // This check runs on every recomposition and sends the user to build entry whenever no build
    // is set, so the later build!! reads are only reached after a build has been chosen.
    if (build == null) {
        showScreen = ShowScreen.EnterBuild
    }

    when (showScreen) {
        ShowScreen.EnterBuild -> {
            EnterBuildBox(
                navController = navController,
            ) {
                // The picked build is stored before switching screens so that the Main and
                // ExitBuild branches can read it.
                build = it
                showScreen = ShowScreen.Main
            }
        }

        ShowScreen.Main -> {
            MaintenanceForum(
                modifier,
                onDone = { resNote, resList ->
                    formDataToPost = MaintenanceFormData(
                        buildId = build!!.id,
                        enterDate = date,
                        enterTime = time,
                        workTeamId = teams.id,
                        listData = resList,
                        teamNote = resNote
                    ).getFormDataToPost()
                    showScreen = ShowScreen.ExitBuild
                })
        }

        ShowScreen.ExitBuild -> {
            println("exit build")
            ExitBuildBox(
                modifier = Modifier
                    .padding(top = 20.dp)
                    .fillMaxWidth()
                    .height(100.dp),
                build = build!!,
                navController,
            ) {
                // guards against sending the form more than once
                if (!send) {
                    // Set before the launch so a second tap during the network call is ignored. A
                    // failure clears it, so the form can be sent again from the error screen.
                    send = true
                    scope.launch {
                        // An empty list never reaches the network and is reported as Failed, so it
                        // ends on the error screen like a failed request.
                        val result: FormDataRes = if (formDataToPost.isNotEmpty()) {
                            DataFormControl.sendFormData(
                                formDataToPost,
                                "${Config.HOST}/MaintenanceFormData.php"
                            )
                        } else {
                            FormDataRes(
                                state = FormDataResState.Failed,
                                data = "no post data"
                            )
                        }

                        if (result.state == FormDataResState.Success) {
                            // The PDF route is followed only when the first separated part is an
                            // integer; for example "42" gives "ShowPdf/MaintenanceForm/42/"
                            // followed by the build's mobile.
                            val sp = Enc.separateData(result.data, listOf("Maintenance"))
                            if (!sp.isNullOrEmpty() && sp[0].toIntOrNull() != null) {
                                navController.navigate("ShowPdf/MaintenanceForm/${sp[0]}/${build!!.mobile}")
                            }
                        } else {
                            send = false
                            showScreen = ShowScreen.ShowError
                        }
                    }
                }
            }
        }

        ShowScreen.ShowError -> {

            // Reached only when a send fails or there was nothing to post.
            Text("error")
            // Returns to build entry but keeps the old build.
            Button(onClick = { showScreen = ShowScreen.EnterBuild }) {
                Text("back")
            }
            BackButton(navController = navController)

        }
    }
}

/**
 * The preview draws only the form with an onDone that does nothing, so it needs neither Teams nor
 * a NavController.
 */
@Preview
@Composable
fun MaintenanceForumPreview(){
    MaterialTheme {
        MaintenanceForum(onDone = {_, _ ->  })
    }
}
