package org.soldavel.elevators.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import kotlinx.coroutines.delay
import org.soldavel.elevators.DataFormControl
import org.soldavel.elevators.Enc
import org.soldavel.elevators.FormDataResState
import org.soldavel.elevators.MyDate
import org.soldavel.elevators.Teams
import org.soldavel.elevators.toast
import org.soldavel.elevators.medals.Build
import org.soldavel.elevators.medals.Config
import org.soldavel.elevators.medals.RepotFormData

@Composable
fun ReportScreen(
    modifier: Modifier = Modifier,
    team: Teams,
    navController: NavController
) {
    //Build chosen by QR or manual selection item-by-item
    var build: Build? by remember { mutableStateOf(null) }
    var send by remember { mutableStateOf(false) }
    var text by remember { mutableStateOf("") }
    // Time and date are read once on first composition and kept across recompositions, so the
    // posted values are from when the screen opened.
    var time by remember { mutableStateOf(MyDate.getCurrentTime()) }
    var date by remember { mutableStateOf(MyDate.getCurrentDate()) }

    // The effect restarts whenever send changes, and it posts only while send is true; after a
    // failed send it clears send, so the next tap posts again.
    LaunchedEffect(send) {
        if (send) {
            // build is non-null here because send is only set from the ReportScreenMain callback,
            // which is shown only once a build is chosen.
            val data = RepotFormData(
                build!!.id, team.id, text, date, time
            ).getFormDataToPost()

            val res = DataFormControl.sendFormData(
                data, Config.HOST + "/ReportFormData.php"
            )

            if (res.state == FormDataResState.Success) {
                val listOfKeySp = listOf("Report")
                // A Success state alone does not navigate; the response must also yield a
                // non-empty "Report" part.
                if (!Enc.separateData(res.data, listOfKeySp).isNullOrEmpty()) {
                    toast("تم الارسال بنجاح")
                    navController.navigate("MainScreen")
                } else toast(res.data)
            } else toast(res.data)
            delay(1000)
            // Still here after a second: the report was not taken, so it can be sent again.
            send = false
        }
    }

    //QR Screen or select from list by item-by-item
    if (build === null) {
        // Once a build is chosen, the next recomposition swaps this box for the main report
        // screen.
        QrOrSelectBuildBox(navController = navController) { selectedBuild ->
            build = selectedBuild
        }
    } else {
        //Main Screen
        ReportScreenMain(
            modifier = modifier,
            build = build!!,
            date = date,
            time = time
        ) {
            text = it
            // Text is set before send so the restarted effect posts the new text.
            send = true
        }
    }
}
