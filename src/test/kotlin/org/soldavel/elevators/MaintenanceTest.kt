/*
 * Runs the periodic maintenance flow end to end: the enter QR, a checklist of sections ticked and
 * noted, the exit QR, then the saved form and its PDF. The second UI test stops the server to make
 * both the building fetch and the final send fail, and checks that each can be retried. The
 * remaining tests check the fields MaintenanceFormData posts and how BuildFromQr reads a building
 * id only under the QR's tag.
 */
package org.soldavel.elevators

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MaintenanceTest : AppTest() {
    @Test
    fun maintenanceIsSavedAndItsPdfShown() {
        val before = backEnd.saved("MaintenanceFormData").size
        login()
        waitForText("الصيانة الدورية", substring = true)
        click("الصيانة الدورية")
        scan(backEnd.qr("in", 3))
        waitForText("غرفة المحرك", substring = true)
        // Section a: its first and third items ticked give 1 + 4.
        rule.onAllNodes(isToggleable())[0].performClick()
        rule.onAllNodes(isToggleable())[2].performClick()
        type(0, "all fine")
        shot("maintenance-section")
        checklist()
        scan(backEnd.qr("out", 3))
        waitForText("PDF: 1 page(s)", substring = true)
        shot("maintenance-pdf")
        val saved = backEnd.saved("MaintenanceFormData")
        assertEquals(before + 1, saved.size)
        val form = saved.last()
        // listData holds eight section values joined by comma and space; section a's 5 is 1 + 4,
        // and the other sections stay 0.
        assertEquals(listOf("3", "2", "5, 0, 0, 0, 0, 0, 0, 0", "all fine"),
            listOf(form["buildId"], form["teamWorkId"], form["listData"], form["teamNote"]))
        // The PDF is named by the id the server gave the saved form.
        assertTrue(File(getFileDir(), "Maintenance_${form["id"]}.pdf").exists())
    }

    /** Goes through the checklist's sections and saves it. */
    private fun checklist() {
        // Eight presses of next walk through the sections before save, and each press first
        // scrolls the button into view.
        repeat(8) {
            rule.onNode(hasScrollAction()).performScrollToNode(hasText("التالي"))
            click("التالي")
        }
        click("حفظ")
    }

    @Test
    fun anOfflineScanOrSendIsTriedAgain() {
        login()
        waitForText("الصيانة الدورية", substring = true)
        click("الصيانة الدورية")
        val enter = backEnd.qr("in", 3)
        val exit = backEnd.qr("out", 3)
        // Offline, the enter QR can't fetch its building: an error to retry, not a crash.
        TestServer.stop()
        scan(enter)
        // The failed fetch shows an error with Retry rather than a crash; the server is started
        // again before retrying.
        waitForText("Unknown Error", substring = true)
        backEnd
        click("Retry")
        // Retry returns to the scanner, so the same enter QR is scanned again.
        scan(enter)
        waitForText("غرفة المحرك", substring = true)
        checklist()
        // The exit send fails and back leads to entering again, so the checklist is repeated.
        failExitThenBack(exit)
        // Counted after the failed send, so the final count shows the second round saved exactly
        // one form.
        val before = backEnd.saved("MaintenanceFormData").size
        scan(enter)
        waitForText("غرفة المحرك", substring = true)
        checklist()
        scan(exit)
        waitForText("PDF: 1 page(s)", substring = true)
        assertEquals(before + 1, backEnd.saved("MaintenanceFormData").size)
    }

    // Under the sandbox: MyDate's clock must not first load outside it.
    @Test
    fun maintenanceFormPostsItsFields() {
        val fields = MaintenanceFormData(4, "2025-03-01", "09:00:00", 2, listOf(3, 0, 1), "ok").getFormDataToPost()
            .associate { it.name to it.value }
        // Keys come in post order; outTime is sent between teamNote and listData.
        assertEquals(listOf("buildId", "enterDate", "enterTime", "teamWorkId", "teamNote", "outTime", "listData"), fields.keys.toList())
        assertEquals(listOf("4", "2025-03-01", "09:00:00", "2", "ok", "3, 0, 1"),
            listOf("buildId", "enterDate", "enterTime", "teamWorkId", "teamNote", "listData").map { fields[it] })
        // outTime comes from the clock at posting time, so only its HH:mm:ss shape is checked.
        assertTrue(fields["outTime"]!!.matches(Regex("\\d\\d:\\d\\d:\\d\\d")))
    }
}

/** The QR texts: the building id under its tag only. */
class MaintenanceRulesTest {
    /**
     * The shared server is used here only to build and encrypt QR texts.
     */
    private val server = TestServer.backEnd

    @Test
    fun buildIdIsReadUnderItsTagOnly() {
        val enter = server.qr("in", 7)
        val exit = server.qr("out", 7)
        // The default tag accepts only enter codes, OUT_TAG only exit codes, and BOTH_TAG either.
        assertEquals(7, BuildFromQr.getBuildIdFromQr(enter))
        assertNull(BuildFromQr.getBuildIdFromQr(exit))
        assertEquals(7, BuildFromQr.getBuildIdFromQr(exit, BuildFromQr.Tag.OUT_TAG))
        assertNull(BuildFromQr.getBuildIdFromQr(enter, BuildFromQr.Tag.OUT_TAG))
        assertEquals(7, BuildFromQr.getBuildIdFromQr(exit, BuildFromQr.Tag.BOTH_TAG))
        // A non-numeric id, or plain text without the encrypted form, gives null.
        assertNull(BuildFromQr.getBuildIdFromQr("<>" + server.encrypt("in,x")))
        assertNull(BuildFromQr.getBuildIdFromQr("in,7"))
    }
}
