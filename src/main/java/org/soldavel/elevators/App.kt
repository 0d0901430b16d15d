/*
 * Builds the root Compose screen, which shows a login form until a team is set and then a top bar,
 * the report dialogs and the selected screen, all driven by state held in App. While logged in,
 * ProsesNotification polls the server every five minutes, parses the reply through
 * addToNotificationList into a queue, and posts queued items as local notifications ten seconds
 * apart. The report flow passes an index from RepotDialog through SureAlertDialog to SendFix, and
 * each step's callback clears the state that opened the previous dialog.
 */
package org.soldavel.elevators

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.navigation.compose.rememberNavController
import com.mmk.kmpnotifier.notification.NotifierManager
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import org.soldavel.elevators.controller.LoginController
import org.soldavel.elevators.medals.Config
import org.soldavel.elevators.medals.FormData
import org.soldavel.elevators.ui.SelectScreen
import org.soldavel.elevators.ui.TopBar
import org.soldavel.elevators.ui.sub.Report
import org.soldavel.elevators.ui.sub.ReadReports
import org.soldavel.elevators.ui.sub.RepotDialog
import org.soldavel.elevators.ui.sub.SendFix
import org.soldavel.elevators.ui.sub.SureAlertDialog

@Composable
fun App() {
    // Null means logged out, which shows LoginController; the top bar's logout callback sets it
    // back to null.
    var teams by remember { mutableStateOf<Teams?>(null) }
    var reportsList by remember { mutableStateOf(listOf<Report>()) }
    // Holds the report index picked in RepotDialog while SureAlertDialog asks for confirmation;
    // null means that dialog has nothing to confirm.
    var fixInex by remember { mutableStateOf<Int?>(null) }
    var reportId by remember { mutableStateOf(0) }
    var sendFix by remember { mutableStateOf(false) }
    val navController = rememberNavController()
    MaterialTheme {
        Scaffold(modifier = Modifier.fillMaxSize().background(Color.Blue),
            topBar = {
                if (teams != null)
                    TopBar(Modifier,
                        teams!!,
                        { teams = null },
                        { navController.navigate("MainScreen") })
            },
            content = { innerPadding ->
                if (teams != null) {
                    ProsesNotification(teams!!)
                    ReadReports(reportsList.isEmpty()) { reportsList = it }
                    RepotDialog(reportsList, { reportsList = listOf() }) {
                        fixInex = it
                        reportsList = listOf()
                    }
                    SureAlertDialog(
                        fixInex,
                        { fixInex = null; reportsList = listOf() }) {
                        sendFix = true
                        // Copied before fixInex is cleared on the next line; in the reverse order
                        // the !! would throw.
                        reportId = fixInex!!
                        fixInex = null
                    }
                    // onSend resets all four pieces of report state, so a new round starts from an
                    // empty list.
                    SendFix(
                        reportId,
                        teams!!.id,
                        sendFix,
                        onSend = { sendFix = false; fixInex = null; reportsList = listOf(); reportId = 0 })
                    SelectScreen(
                        modifier = Modifier.padding(innerPadding).imePadding(),
                        teams!!,
                        navController = navController
                    )
                } else {
                    LoginController(
                        modifier = Modifier.padding(innerPadding).imePadding(),
                    ) { iteam ->
                        teams = iteam
                    }
                }
            }

        )

    }
}

@Composable
fun ProsesNotification(teams: Teams) {
    // Queue shared by both effects: the polling loop fills it and the display loop drains it.
    val notificationDataList = remember { mutableStateListOf<NotificationData>() }

    val refreshTime = 5.minutes
    // Polls the server for new notifications while none are queued
    LaunchedEffect(Unit) {
        while (true) {
            // New items are fetched only after the whole queue has been shown, so a poll never
            // piles onto an unshown batch.
            if (notificationDataList.isEmpty()) {
                val url = Config.HOST + "/notification.php?id=${teams.id}"
                // Last shown id, saved by the display loop; a missing or non-numeric value sends
                // 0.
                val notificationId = getSavedString(
                    "NOTIFICATION_ID"
                )?.toIntOrNull() ?: 0
                val formData = listOf(
                    FormData("id", notificationId.toString()),
                )
                try {
                    val result = DataFormControl.sendFormData(formData, url)
                    if (result.state == FormDataResState.Success) {
                        println("add notification :${result.data}")
                        addToNotificationList(result.data) { notificationDataList.add(it) }
                    }
                } catch (e: Exception) {
                    // A failed request is only logged, and the loop tries again after the same
                    // five-minute wait.
                    e.printStackTrace()
                }
            }
            delay(refreshTime)
        }
    }

    // Shows queued notifications one at a time
    LaunchedEffect(notificationDataList.isEmpty()) {
        val timeDelay = 10.seconds
        while (notificationDataList.isNotEmpty()) {
            try {
                val notificationData = notificationDataList[0]
                // The key changes only when the queue fills or empties, so removing an item does
                // not restart the effect and cut the delay short.
                notificationDataList.remove(notificationData)
                notification(notificationData.title, notificationData.text)
                // Saved after each item is shown, so the next poll sends the id of the last one
                // displayed.
                saveString(
                    "NOTIFICATION_ID",
                    notificationData.notificationId.toString()
                )
            } catch (e: Exception) {
                e.printStackTrace()
                toast("error in notification ${e.message}")
            }
            delay(timeDelay)
        }
    }
}

/**
 * Example: "x<NotificationList><>A<>B" gives the segment "<>A<>B", which splits into "", "A" and
 * "B"; index 0 is skipped, so only A and B are decrypted. Text after a second marker is ignored,
 * and a reply without the marker adds nothing.
 */
fun addToNotificationList(data: String, onRefresh: (NotificationData) -> Unit) {
    val sp = "<NotificationList>"
    val spar = data.split(sp)
    if (spar.size < 2) {
        return
    }
    val sp2 = spar[1].split("<>")
    for (i in 1 until sp2.size) {
        val decrypted = Enc.decrypt(sp2[i])
        // Entries that decrypt to an empty string are skipped, and entries the NotificationData
        // constructor rejects are dropped by the empty catch below.
        if (decrypted.isEmpty()) continue
        val sp4 = decrypted.split(",")
        try {
            onRefresh(NotificationData(sp4))
        } catch (_: Exception) {
        }
    }
}


/**
 * Posts through the local notifier and stores the returned id under the key "id", which is
 * separate from NOTIFICATION_ID.
 */
fun notification(title: String, text: String) {
    val notifierManager = NotifierManager.getLocalNotifier()
    val id = notifierManager.notify(title, text)
    notifierManager.notify(id, title, text)
    saveString("id", id.toString())
}
