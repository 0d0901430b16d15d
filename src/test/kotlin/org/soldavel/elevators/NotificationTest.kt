/*
 * Tests the work-done list and the system notifications built from the back end's notification
 * records. Forms are seeded through serverPost before the UI tests read the list, either as a team
 * or as the admin picking a team. The polling is driven with the Compose main clock: notifications
 * show one every ten seconds after the last saved id, and a poll five minutes later brings only
 * newer ones. NotificationRulesTest checks parsing: a malformed entry makes createNotificationList
 * return null, while addToNotificationList skips it.
 */
package org.soldavel.elevators

import android.app.Notification
import android.app.NotificationManager
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.soldavel.elevators.ui.createNotificationList

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NotificationTest : AppTest() {
    /**
     * Times from 10:00:00 to 11:30:00 give the 01:30:00 shown in the work-done text.
     */
    private fun repair(teamId: String, buildId: String) = serverPost("RepairFormData.php",
        "teamWorkId" to teamId, "buildId" to buildId, "enterTime" to "10:00:00", "outTime" to "11:30:00")

    /** The texts of the system notifications posted so far, oldest first. */
    private fun posted() = shadowOf(rule.activity.getSystemService(NotificationManager::class.java)).allNotifications
        .sortedBy { it.`when` }.map { it.extras.getCharSequence(Notification.EXTRA_TITLE).toString() + "|" + it.extras.getCharSequence(Notification.EXTRA_TEXT) }

    @Test
    fun workDoneListsTheTeamsFormsAndOpensOne() {
        repair("2", "5")
        // The id the server gave the form, which names the PDF opened below.
        val id = backEnd.saved("RepairFormData").last()["id"]
        login()
        openTile("العمل المنجز")
        val text = "قام Team One بعمل اصلاح لبنايه Sea View Hotel واستغرق العمل 01:30:00"
        waitForText(text, substring = true)
        rule.onAllNodesWithText("اصلاح اعطال جديد").fetchSemanticsNodes().isNotEmpty().let(::assertTrue)
        shot("work-done")
        rule.onAllNodesWithText(text, substring = true)[0].performClick()
        waitForText("Repair_$id.pdf", substring = true)
    }

    @Test
    fun adminPicksATeam() {
        // A cash voucher from team2, which the admin sees after picking Team Two.
        serverPost("CashFormData.php", "user" to "team2", "pass" to "pass2", "buildId" to "8", "cash" to "150")
        login("admin", "admin123")
        // The number of dataList.php requests so far, counted after login.
        val names = backEnd.hits("dataList.php")
        openTile("العمل المنجز")
        rule.waitUntil(15_000) { rule.onAllNodesWithContentDescription("Localized description").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("Localized description").performClick()
        waitForText("Team Two")
        click("Team Two")
        waitForText("استلمTeam Two مبلغ 150 من Blue Offices", substring = true)
        rule.onNodeWithText("سند قبض جديد", substring = true).assertExists()
        // The team names are asked for once, also after a team is picked.
        pause(1_000)
        // Exactly one more request: opening the screen asked for the names, and picking a team did
        // not ask again.
        assertEquals(names + 1, backEnd.hits("dataList.php"))
    }

    @Test
    fun newNotificationsShowTenSecondsApartFromTheLastSeenId() {
        repair("3", "7")
        repair("3", "7")
        // team2's records are those with teamId 3, seeded ones included.
        val mine = backEnd.saved("notification").filter { it["teamId"] == "3" }
        login("team2", "pass2")
        rule.waitUntil(15_000) { posted().isNotEmpty() }
        // Five seconds later there is still one notification, because they come ten seconds apart.
        rule.mainClock.advanceTimeBy(5_000)
        assertEquals(1, posted().size)
        for (n in 2..mine.size) {
            rule.mainClock.advanceTimeBy(10_000)
            rule.waitUntil(5_000) { posted().size == n }
        }
        assertTrue(posted()[0].contains(mine[0]["buildName"]!!))
        // The saved id is that of the newest notification shown.
        assertEquals(mine.last()["id"], getSavedString("NOTIFICATION_ID"))
        // The next poll, five minutes on, brings only what is newer than the saved id.
        repair("3", "10")
        // The next poll comes five minutes later and brings only the new repair.
        rule.mainClock.advanceTimeBy(5 * 60_000)
        rule.waitUntil(5_000) { posted().size == mine.size + 1 }
        assertTrue(posted().last().contains("Star School"))
        // Twenty more seconds add nothing, because notifications already shown do not come back.
        rule.mainClock.advanceTimeBy(20_000)
        assertEquals(mine.size + 1, posted().size)
    }
}

class NotificationRulesTest {
    private val server = TestServer.backEnd
    private val good = "5,2025-01-01,2,Team One,3,Cedar House,2,9,150,0591"
    /**
     * Entries follow the list marker and are separated by "<>": a good one, one that is not
     * encrypted, one that decrypts to too few fields, and a good one with id 7.
     */
    private val data = "<NotificationList><>" + server.encrypt(good) + "<>broken<>" + server.encrypt("6,short") +
            "<>" + server.encrypt(good.replaceFirst("5,", "7,"))

    @Test
    fun aBadEntryVoidsTheScreensListButIsSkippedInTheBackground() {
        // One bad entry makes the screen's whole list null.
        assertNull(createNotificationList(data))
        val added = mutableListOf<NotificationData>()
        // The background path skips both bad entries and keeps ids 5 and 7.
        addToNotificationList(data) { added.add(it) }
        assertEquals(listOf(5, 7), added.map { it.notificationId })
        assertEquals("سند قبض جديد", added[0].title)
        assertEquals(" استلمTeam One مبلغ 150 من Cedar House 2025-01-01", added[0].text)
        // The link is built from the entry's eighth and tenth fields.
        assertEquals("catchForm/9/0591", added[0].navigateLink())
        // Split index 3 is the short entry. With only it removed, the list parses, so the
        // unencrypted entry is skipped and only the short one voids the list.
        val clean = data.replace("<>" + data.split("<>")[3], "")
        assertEquals(listOf(5, 7), createNotificationList(clean)!!.map { it.notificationId })
        // Without the list marker, the result is null here and nothing is added below.
        assertNull(createNotificationList("no list"))
        addToNotificationList("no list") { added.add(it) }
        assertEquals(2, added.size)
    }
}
