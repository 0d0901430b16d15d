/*
 * Holds helpers that other tests share and two sets of tests. serverPost seeds the back end over
 * HTTP, and openTile and pickBuilding are extensions on AppTest. CivilDefenseTest covers the civil
 * defense visit form, and MimeTest covers the file-type lookup. The UI test plays the gallery
 * through Robolectric's shadow activity: each photo-choice click starts an ACTION_GET_CONTENT
 * request, which answerPicker answers with a file Uri or a cancel. The test then sends with the
 * server stopped, expects the button to come back, and sends again. Finally it checks the saved
 * form's fields and compares each uploaded file byte for byte.
 */
package org.soldavel.elevators

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import java.io.File
import java.net.HttpURLConnection
import java.net.URI
import java.net.URLEncoder
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Posts a form straight to the back end (for data a test needs beforehand), returns the reply. */
fun serverPost(path: String, vararg fields: Pair<String, String>): String {
    // The path is appended to the server's base URL after a slash; the cast holds for an http URL.
    val c = URI(TestServer.backEnd.url() + "/" + path).toURL().openConnection() as HttpURLConnection
    c.requestMethod = "POST"
    c.doOutput = true
    // The body is form-encoded: keys are written as given, values are URL-encoded in UTF-8, and
    // pairs are joined by &.
    c.outputStream.use { out ->
        out.write(fields.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }.toByteArray())
    }
    // Reading the input stream completes the request; for an error status, HttpURLConnection
    // throws here instead of returning a body.
    return c.inputStream.use { String(it.readBytes()) }
}

/** Opens a main-screen tile, scrolling the grid to its end first when the tile isn't shown. */
fun AppTest.openTile(name: String) {
    // The scrollable grid shows only once login has finished, so this also waits for the main
    // screen.
    rule.waitUntil(15_000) { rule.onAllNodes(hasScrollAction()).fetchSemanticsNodes().isNotEmpty() }
    if (rule.onAllNodesWithText(name, substring = true).fetchSemanticsNodes().isEmpty()) {
        // A lazy grid has no node for an item off screen, so the tile cannot be found until the
        // grid scrolls it in.
        rule.onNode(hasScrollAction()).performScrollToIndex(6)
        rule.waitForIdle()
    }
    click(name)
    rule.waitForIdle()
}

/** Picks a building from the list of QrOrSelectBuildBox. */
fun AppTest.pickBuilding(name: String) {
    waitForText("اختيار من القائمة")
    click("اختيار من القائمة")
    // Matched as a substring, because a list row holds more than the name.
    waitForText(name, substring = true)
    click(name)
    rule.waitForIdle()
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CivilDefenseTest : AppTest() {
    /** A small PNG in the app's cache, as the gallery would hand it. */
    private fun photo(name: String, color: Int) = File(rule.activity.cacheDir, name).also { f ->
        val bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        f.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Plays the gallery: answers the picker's activity result with the file. */
    private fun answerPicker(file: File?) {
        // The shadow records activities started for a result; this takes the next recorded one, so
        // each picker click needs exactly one answer.
        val activity = shadowOf(rule.activity)
        val started = activity.nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.action)
        assertEquals("image/*", started.intent.type)
        // A null file answers as a cancel with no data; otherwise the answer is RESULT_OK with the
        // file's Uri.
        activity.receiveResult(started.intent, if (file == null) Activity.RESULT_CANCELED else Activity.RESULT_OK,
            file?.let { Intent().setData(Uri.fromFile(it)) })
        rule.waitForIdle()
    }

    @Test
    fun sendsTheVisitWithPhotos() {
        login()
        openTile("الدفاع المدني")
        pickBuilding("Cedar House")
        waitForText("Civil defense team")
        rule.onNodeWithText("إرسال").assertIsNotEnabled()
        // The two colours keep the files' bytes apart; the second file is PNG data under a .jpg
        // name.
        val front = photo("front.png", 0xFFFF0000.toInt())
        val side = photo("side.jpg", 0xFF0000FF.toInt())
        // Slot 1 gets the front photo. Slot 0 is cancelled, then given a non-image, and finally
        // gets the side photo.
        rule.onAllNodesWithText("اختيار صورة")[1].performClick()
        answerPicker(front)
        rule.onAllNodesWithText("اختيار صورة")[0].performClick()
        answerPicker(null)
        // A file that isn't an image shows no picture, and the app goes on.
        rule.onAllNodesWithText("اختيار صورة")[0].performClick()
        answerPicker(File(rule.activity.cacheDir, "notes.png").apply { writeText("not an image") })
        rule.onAllNodesWithText("اختيار صورة")[0].performClick()
        answerPicker(side)
        type(0, "فريق 1 & Co")
        // These characters must be escaped by form encoding, and the saved note must come back
        // unchanged.
        type(1, "a=b&c /?+%")
        rule.onNodeWithText("إرسال").assertIsEnabled()
        shot("civil-defense")
        // Offline the upload fails, and the form can be sent again.
        TestServer.stop()
        click("إرسال")
        // The failing upload runs on other threads, so real time passes before the button is
        // checked.
        pause(2_000)
        rule.onNodeWithText("إرسال").assertIsEnabled()
        val before = backEnd.saved("civildefenseform").size
        click("إرسال")
        // Waits for the server to save the resent form, after which the app returns to the main
        // screen.
        rule.waitUntil(15_000) { backEnd.saved("civildefenseform").size > before }
        waitForText("سند قبض", substring = true)
        val form = backEnd.saved("civildefenseform").last()
        assertEquals("3", form["buildId"])
        assertEquals("team1", form["user"])
        assertEquals("فريق 1 & Co", form["civilTeam"])
        assertEquals("a=b&c /?+%", form["note"])
        // Uploads are numbered by slot: slot 0 holds the side photo and slot 1 the front, and no
        // third file is sent. Each field holds the path of the file the server stored.
        assertArrayEquals(side.readBytes(), File(form["fileToUpload0"]!!).readBytes())
        assertArrayEquals(front.readBytes(), File(form["fileToUpload1"]!!).readBytes())
        assertNull(form["fileToUpload2"])
    }
}

class MimeTest {
    @Test
    fun mimeTypeFromTheLastExtension() {
        // The type comes from the text after the last dot; uppercase extensions, names without a
        // dot and unknown extensions all give null.
        assertEquals("image/png", MIME.getMimeFromFileName("front.png"))
        assertEquals("image/jpeg", MIME.getMimeFromFileName("scan.v2.jpg"))
        assertEquals("application/pdf", MIME.getMimeFromFileName("a.b.pdf"))
        assertNull(MIME.getMimeFromFileName("PHOTO.PNG"))
        assertNull(MIME.getMimeFromFileName("png"))
        assertNull(MIME.getMimeFromFileName("notes.txt"))
    }
}
