/*
 * Runs the problem-report flows against the back end's ReportFormData.php. That endpoint adds
 * reports with fixed "0", lists only reports not fixed, and marks one fixed with its fixer's id.
 * The first test sends a report after a failed send while the server is stopped. The second seeds
 * two reports, fixes one from the dialog and checks that it leaves the list. Each test fixes the
 * reports it added before it ends.
 */
package org.soldavel.elevators

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReportTest : AppTest() {
    /**
     * Takes the newest stored report with this text, so an equal text left by an earlier run is
     * not picked.
     */
    private fun report(text: String) = backEnd.saved("ReportFormData").last { it["text"] == text }

    /** Marks a report fixed on the server, so no open report is left for other tests. */
    private fun fix(text: String) = serverPost("ReportFormData.php", "command" to "fix", "id" to report(text)["id"]!!)

    @Test
    fun reportsAProblem() {
        login()
        openTile("الإبلاغ عن مشكلة")
        pickBuilding("Noor Tower")
        waitForText("نص البلاغ")
        // Sending stays disabled until report text is typed.
        rule.onNodeWithText("إرسال البلاغ").assertIsNotEnabled()
        type(0, "Door sensor broken")
        // Offline the send fails; a second after that, sending again posts the report.
        TestServer.stop()
        click("إرسال البلاغ")
        pause(2_000)
        rule.mainClock.advanceTimeBy(2_000)
        // A bare read kept for what its getter does before the second send, which must reach the
        // back end to be stored.
        backEnd
        click("إرسال البلاغ")
        waitForText("سند قبض", substring = true)
        val r = report("Door sensor broken")
        fix("Door sensor broken")
        // r is a copy taken before fix(), since saved() copies each map, so it still shows fixed
        // "0".
        assertEquals(listOf("1", "2", "0"), listOf(r["buildId"], r["teamWorkId"], r["fixed"]))
    }

    @Test
    fun anOpenReportIsFixedFromTheDialog() {
        for ((build, text) in listOf("9" to "Cabin light off", "10" to "Noise in shaft"))
            // Seeded straight through the server with team 3, so the list holds reports that the
            // signed-in team did not send.
            serverPost("ReportFormData.php", "command" to "add", "buildId" to build, "teamWorkId" to "3", "text" to text)
        login()
        waitForText(">")
        // Pages forward with ">" until the report shows, at most ten times.
        repeat(10) { if (rule.onAllNodesWithText("Noise in shaft").fetchSemanticsNodes().isEmpty()) click(">") }
        rule.onNodeWithText("Star School").assertExists()
        shot("open-report")
        click("OK")
        val id = report("Noise in shaft")["id"]
        waitForText(id + "هل انت", substring = true)
        click("OK")
        // Polls the server until the fix from the dialog is stored; fixerId is the signed-in
        // team's id, 2.
        rule.waitUntil(15_000) { report("Noise in shaft")["fixed"] == "1" }
        assertEquals("2", report("Noise in shaft")["fixerId"])
        // The next poll lists the open reports only.
        rule.mainClock.advanceTimeBy(70_000)
        waitForText("Cabin light off")
        repeat(3) { click(">") }
        rule.onNodeWithText("Noise in shaft").assertDoesNotExist()
        fix("Cabin light off")
    }
}
