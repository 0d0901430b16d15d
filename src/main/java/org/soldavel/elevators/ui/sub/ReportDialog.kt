/*
 * Compose pieces for reports kept on the server at Config.HOST's ReportFormData.php. ReadReports
 * polls that endpoint with command "list", unwraps the reply through Enc, decodes it as JSON into
 * Report objects and hands them to onRead. RepotDialog shows such a list one report at a time and
 * passes the chosen report's id to onSelect. SureAlertDialog asks the user to confirm a number,
 * and SendFix posts command "fix" with a report id and fixer id once send turns true.
 */
package org.soldavel.elevators.ui.sub

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.delay
import kotlinx.serialization.json.Json
import org.soldavel.elevators.DataFormControl
import org.soldavel.elevators.Enc
import org.soldavel.elevators.FormDataResState
import org.soldavel.elevators.medals.Config
import org.soldavel.elevators.medals.FormData
import org.soldavel.elevators.toast
import org.jetbrains.compose.ui.tooling.preview.Preview
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

@Composable
fun RepotDialog(
    reportsList:List<Report>,
    onDismiss:()->Unit,
    onSelect:(Int)->Unit
) {
    // index survives recompositions and is not reset when reportsList changes, which is why the
    // getOrNull fallback below is needed.
    var index by remember{ mutableStateOf(0)}

    if(reportsList.isNotEmpty()) {
        Dialog(
            onDismissRequest = onDismiss,
            properties = DialogProperties()
        ) {
            Card() {
                Column {
                    // If a shorter list leaves index out of range, the first report is shown. For
                    // example, index 2 with a new two-item list shows item 0.
                    val report = reportsList.getOrNull(index) ?: reportsList[0]
                    Text(report.buildName)
                    Text(report.text)
                    Row {
                        // Wraps around, so with 3 reports index goes 0, 1, 2, 0. The modulo relies
                        // on the non-empty check above.
                        Button(onClick = { index = (index + 1) % reportsList.size }) { Text(">") }
                        // report.id is a String, and toInt throws if it is not numeric. Choosing a
                        // report also closes the dialog.
                        Button(onClick = { onSelect(report.id.toInt()); onDismiss() }) { Text("OK") }
                    }
                }
            }
        }
    }
}

@Composable
@Preview
fun RepotDialogPreview() {
    val reportsList= listOf<Report>(
        Report("1","1","Build name 1","text1","date1","time1","1","sender1"),
        Report("2","2","Build name 1","text2","date2","time2","2","sender2"),
        Report("3","3","Build name 1","text3","date3","time3","3","sender3"),
    )
    MaterialTheme {
        Card() {
            Column {
                reportsList.forEach {
                    Text(it.buildName)
                }
            }
        }
    }
}


@Composable
fun ReadReports(
    isEmpty:Boolean,
    onRead:(List<Report>)->Unit
){
    val cont = remember { mutableStateOf(false) }
    // The effect restarts whenever cont flips, so toggling cont at the end of each branch turns
    // this into a polling loop. isEmpty is not a key, so each run sees the value from when it was
    // launched.
    LaunchedEffect(cont.value,) {
        // Reports are only fetched while the list is empty; otherwise re-check later
        if(!isEmpty){
            // While a list is held, the server is not contacted and the state is re-checked every
            // 10 seconds.
            delay(10.seconds)
            cont.value = !cont.value
        }else {
            val url = Config.HOST + "/ReportFormData.php"
            val formData = listOf(
                FormData("command", "list"),
            )
            val result = DataFormControl.sendFormData(formData, url)
            if (result.state == FormDataResState.Success) {
                println("read reports :" + result.data)
                val planData=Enc.getPlaneData(result.data, listOf("Repots"))
                println("planData=$planData")
                // An empty or missing payload reports an empty list and polls again after a minute.
                if(planData.isNullOrEmpty()){ onRead(listOf()); delay(1.minutes); cont.value = !cont.value; return@LaunchedEffect }
                println("decrypted read reports :" + planData)
                // Lenient parsing that skips unknown keys stops extra server fields from failing
                // the decode.
                val json = Json {
                    ignoreUnknownKeys = true
                    isLenient = true
                }
                try {
                    val result: List<Report> = json.decodeFromString(planData)
                    onRead(result)
                } catch (e: Exception) {
                    // A malformed payload gives an empty list and does not stop the polling.
                    e.printStackTrace()
                    onRead(listOf())
                }
            }
            // Reached after a decode or after a failed request. A failed request never calls
            // onRead and only waits.
            delay(1.minutes)
            cont.value = !cont.value
        }
    }
}

@Composable
fun SureAlertDialog(
    fixInex:Int?,
    onDismiss: () -> Unit = {},
    onConfirm: () -> Unit = {}
){
    // A null number hides the dialog, and any number shows it.
    if(fixInex!=null) {
        AlertDialog(
            title = {},
            text = { Text(fixInex.toString()+"هل انت مناكد من تنك قمت بتصليح المشكله رقم ")},
            confirmButton = { Button(onClick = onConfirm) { Text("OK") } },
            dismissButton = { Button(onClick = onDismiss) { Text("X") } },
            onDismissRequest = onDismiss
        )
    }
}

@Composable
fun SendFix(
    id:Int,
    fixerId:Int,
    send:Boolean,
    onSend:()->Unit = {},
){

    val url = Config.HOST + "/ReportFormData.php"
    val formData = listOf(
        FormData("command", "fix"),
        FormData("id", id.toString()),
        FormData("fixerId", fixerId.toString()),
    )
    // Keyed on send, so the request goes out once each time send becomes true. Staying true across
    // recompositions does not resend.
    LaunchedEffect(send) {
        if(!send){return@LaunchedEffect}
        val result = DataFormControl.sendFormData(formData, url)
        // onSend runs whether or not the request succeeded, so the caller can reset send before
        // the toast reports the outcome.
        onSend()
        if (result.state == FormDataResState.Success) {
            println("read reports :" + result.data)
            toast("report set as fixed")
        }else{
                toast("error in set report as fixed")
            println("error in set report as fixed: "+result.data)
        }

    }
}
