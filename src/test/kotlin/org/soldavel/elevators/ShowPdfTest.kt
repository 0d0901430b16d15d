/*
 * Checks downloading a form PDF, with its progress and errors, and the intents that share and open
 * a saved PDF. deviceStorage points external storage and its public folder at one fresh folder.
 * Files written to getFileDir() are then reachable through the provider's external path. The
 * download test posts a repair form first to get a real id, then fetches that form's PDF.
 */
package org.soldavel.elevators

import android.content.Intent
import android.net.Uri
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import org.soldavel.elevators.medals.Config
import org.soldavel.elevators.medals.FileInfo
import org.soldavel.elevators.medals.RepairFormData
import org.soldavel.elevators.ui.downloadFile

/**
 * Storage laid out as on a device: the public Documents folder inside external storage, which file_paths.xml's
 * external-path serves (Robolectric's default keeps the two apart). One fixed folder for all tests, as
 * FileProvider keeps the roots it first read.
 */
fun deviceStorage() {
    val root = File("target/device-storage").absoluteFile.apply { deleteRecursively(); mkdirs() }.toPath()
    ShadowEnvironment.setExternalStorageDirectory(root)
    ShadowEnvironment.setExternalStoragePublicDirectory(root)
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShowPdfTest : AppTest() {
    @Test
    fun downloadSavesTheFormWithProgressOrGivesItsError() = runBlocking {
        // Posts an empty repair form of building 3 by team 2; the back end replies with the tag
        // "Repair" and the new id.
        val reply = DataFormControl.sendFormData(RepairFormData(3, 2).getFormDataToPost(), "${Config.HOST}/RepairFormData.php")
        val id = Enc.separateData(reply.data, listOf("Repair"))!![0]
        val progress = mutableListOf<Float>()
        val info = downloadFile("Repair_$id.pdf", "${Config.HOST}/RepairForm.php?id=$id") { progress.add(it) }
        // A successful download gives only the name and folder, with no error.
        assertEquals(FileInfo("Repair_$id.pdf", getFileDir(), null, null, null), info)
        // Progress ends at 1f once the whole file is written.
        assertEquals(1f, progress.last())
        assertTrue(File(getFileDir(), "Repair_$id.pdf").readText(Charsets.ISO_8859_1).startsWith("%PDF"))
        // An unknown id makes the back end answer 404 with no PDF, which becomes this error
        // message.
        assertEquals("error 404 Not Found", downloadFile("x.pdf", "${Config.HOST}/RepairForm.php?id=99999") {}.error?.message)
        // An address where the connection fails also gives an error in the result instead of
        // throwing.
        assertNotNull(downloadFile("x.pdf", "http://127.0.0.1:1/RepairForm.php?id=1") {}.error)
    }

    @Test
    fun shareSendsTheNumbersJidAndAMissingFileStartsNothing() {
        deviceStorage()
        File(getFileDir(), "a.pdf").writeText("%PDF")
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val uri = Uri.parse("content://org.soldavel.elevators.provider/external/Documents/a.pdf")
        // 0591000003 and 0599 get 972 in place of the leading 0, and 00972591 and "+972 59-1" both
        // give 972591. 059 and 1234567 stay unchanged.
        for ((number, jid) in listOf("0591000003" to "972591000003", "00972591" to "972591", "+972 59-1" to "972591",
            "0599" to "972599", "059" to "059", "1234567" to "1234567")) {
            sharePdfWhatsapp("a.pdf", getFileDir(), number)
            val share = app.nextStartedActivity
            assertEquals(listOf(Intent.ACTION_SEND, uri, "$jid@s.whatsapp.net"),
                listOf(share.action, share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM), share.getStringExtra("jid")))
        }
        sharePdfWhatsapp("none.pdf", getFileDir(), "0591000003")
        openPdfFile(getFileDir(), "none.pdf")
        // Neither call starts an activity when the file is missing.
        assertNull(app.nextStartedActivity)
    }
}
