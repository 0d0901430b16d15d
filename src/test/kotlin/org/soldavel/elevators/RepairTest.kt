/*
 * Drives the repair form through the UI under Robolectric against the in-memory back end, and
 * checks what that back end stored. A visit starts with an enter QR and ends with an exit QR of
 * the same building. After the exit scan the form is sent, and its PDF is downloaded and shown.
 * The first test fills the text fields and one part, edits the part, sends, and follows the open
 * and share intents to the saved file. The next two check that refused scans store nothing and
 * that a second round after a failed send stores one form. The last checks the posted field names
 * without the UI.
 */
package org.soldavel.elevators

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.soldavel.elevators.medals.Part
import org.soldavel.elevators.medals.RepairFormData

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RepairTest : AppTest() {
    @Test
    fun repairIsSavedAndItsPdfOpenedAndShared() {
        // Lays out external storage as on a device, so the content URI checked below resolves to
        // the file the app saves in Documents.
        deviceStorage()
        // Counted first, so the final check looks for exactly one new form instead of assuming an
        // empty store.
        val before = backEnd.saved("RepairFormData").size
        login()
        waitForText("إصلاح الأعطال", substring = true)
        click("إصلاح الأعطال")
        // backEnd.qr gives "<>" plus the encrypted text "in,3", which is the enter code of
        // building 3.
        scan(backEnd.qr("in", 3))
        waitForText("Cedar House", substring = true)
        // The four values go to the form's text fields in order; the assertion below shows them
        // stored as fault, faultReason, work and teamNote.
        listOf("door stuck", "worn belt", "belt changed", "test run ok").forEachIndexed { i, t -> type(i, t) }
        rule.onNodeWithContentDescription("Add").performClick()
        // The part's fields take name, number, count and price in that order; the count 2 is
        // changed to 3 before sending.
        listOf("Belt", "B12", "2", "3.5").forEachIndexed { i, t -> type(4 + i, t) }
        click("إضافة")
        // Tapping the part opens its editor; the count is changed to 3.
        rule.onNodeWithText("Belt").performClick()
        // Matches the editable node holding "2", the part count. The stored "Belt<>B12<>3<>3.5"
        // proves the edit replaced the part rather than adding a second one.
        rule.onNode(hasSetTextAction() and hasText("2")).performTextReplacement("3")
        click("edit")
        shot("repair-form")
        rule.onNodeWithContentDescription("Done").performClick()
        // The exit code of the same building sends the form. The awaited text is what
        // VerticalPDFReader shows for bytes holding one "/Type /Page" object. The back end's PDF
        // makes one page per 50 lines, which a form this size stays under.
        scan(backEnd.qr("out", 3))
        waitForText("PDF: 1 page(s)", substring = true)
        val saved = backEnd.saved("RepairFormData")
        assertEquals(before + 1, saved.size)
        val form = saved.last()
        // buildId 3 comes from the QR, and teamWorkId 2 is the team that login() signs in with. A
        // part is encoded as name<>number<>count<>price.
        assertEquals(listOf("3", "2", "door stuck", "worn belt", "belt changed", "test run ok", "Belt<>B12<>3<>3.5"),
            listOf("buildId", "teamWorkId", "fault", "faultReason", "work", "teamNote", "listParts").map { form[it] })

        // Open and share start their intents with the saved file's content URI.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // The file is named after the stored form's id, which the back end gives as the highest id
        // of that kind plus one. The "external/Documents" path points into the folder that
        // deviceStorage set up.
        val uri = Uri.parse("content://org.soldavel.elevators.provider/external/Documents/Repair_${form["id"]}.pdf")
        click("باز کردن")
        // nextStartedActivity returns and removes the oldest intent the application started, so
        // the share intent is the one read next.
        val open = app.nextStartedActivity
        assertEquals(listOf(Intent.ACTION_VIEW, uri, "application/pdf"), listOf(open.action, open.data, open.type))
        // Reading through the content resolver proves the URI reaches the downloaded bytes; the
        // back end's PDFs are Latin-1 and begin with "%PDF".
        assertTrue(RuntimeEnvironment.getApplication().contentResolver.openInputStream(uri)!!.reader(Charsets.ISO_8859_1).readText().startsWith("%PDF"))
        click("واتس اپ")
        val share = app.nextStartedActivity
        // The jid is the number in the form sharePdfWhatsapp gives it: 0591000003 becomes
        // 972591000003, as ShowPdfTest also lists.
        assertEquals(listOf(Intent.ACTION_SEND, "com.whatsapp", uri, "972591000003@s.whatsapp.net"),
            listOf(share.action, share.`package`, share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM), share.getStringExtra("jid")))
    }

    @Test
    fun wrongQrCodesAreRefused() {
        // Counted before any scan, so the last assertion shows that none of the refused scans
        // stored a form.
        val before = backEnd.saved("RepairFormData").size
        login()
        waitForText("إصلاح الأعطال", substring = true)
        click("إصلاح الأعطال")
        // An empty QR text and an exit QR can't enter; the card lets the user scan again.
        scan("")
        waitForText("this Qr not good to enter the build")
        click("Retry")
        // An exit code scanned before any enter code is refused with the same card as the empty
        // text.
        scan(backEnd.qr("out", 3))
        waitForText("this Qr not good to enter the build")
        click("Retry")
        scan(backEnd.qr("in", 3))
        waitForText("Cedar House", substring = true)
        rule.onNodeWithContentDescription("Done").performClick()
        // Another building's exit QR is refused, and so is the enter QR; nothing is posted.
        scan(backEnd.qr("out", 4))
        waitForText("not same Build", substring = true)
        shot("repair-wrong-exit")
        click("try again")
        scan(backEnd.qr("in", 3))
        waitForText("this Qr not good", substring = true)
        click("try again")
        waitForText("Scan")
        assertEquals(before, backEnd.saved("RepairFormData").size)
    }

    @Test
    fun aFailedSendIsTriedAgain() {
        login()
        waitForText("إصلاح الأعطال", substring = true)
        click("إصلاح الأعطال")
        // Both codes are kept so that the second round scans the same building's pair.
        val enter = backEnd.qr("in", 3)
        val exit = backEnd.qr("out", 3)
        scan(enter)
        waitForText("Cedar House", substring = true)
        rule.onNodeWithContentDescription("Done").performClick()
        failExitThenBack(exit)
        // Counted after the failed round, so the check below proves that the second round stores
        // exactly one form.
        val before = backEnd.saved("RepairFormData").size
        scan(enter)
        waitForText("Cedar House", substring = true)
        rule.onNodeWithContentDescription("Done").performClick()
        scan(exit)
        waitForText("PDF: 1 page(s)", substring = true)
        assertEquals(before + 1, backEnd.saved("RepairFormData").size)
    }

    // Under the sandbox: MyDate's clock must not first load outside it.
    @Test
    fun repairFormPostsItsFieldsAndParts() {
        // Lamp's zero price is written as "0.0", which is Kotlin's text for 0f.
        val parts = listOf(Part("Belt", "B12", 2, 3.5f), Part("Lamp", "L1", 1, 0f))
        val fields = RepairFormData(5, 2, "f", "r", "w", "2025-03-01", "09:00:00", "10:30:00", "n", parts)
            .getFormDataToPost().associate { it.name to it.value }
        assertEquals(mapOf("buildId" to "5", "enterDate" to "2025-03-01", "enterTime" to "09:00:00", "outTime" to "10:30:00",
            "teamWorkId" to "2", "teamNote" to "n", "fault" to "f", "faultReason" to "r", "work" to "w",
            "listParts" to "Belt<>B12<>2<>3.5<P>Lamp<>L1<>1<>0.0"), fields)
        // With no parts, listParts is posted as an empty value, and single also requires that it
        // appears exactly once.
        assertEquals("", RepairFormData(5, 2).getFormDataToPost().single { it.name == "listParts" }.value)
    }
}
