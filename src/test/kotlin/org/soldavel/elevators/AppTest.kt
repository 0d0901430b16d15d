package org.soldavel.elevators

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import backend.BackEnd
import java.io.File
import java.net.ServerSocket
import java.nio.file.Paths
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Rule
import org.junit.rules.ExternalResource

/** The back-end replacement, started once per Robolectric sandbox, before the app reads Config.HOST. */
object TestServer {
    private var server: BackEnd? = null

    // The address is set before Enc.getIt() loads Config, which reads it once.
    private val port = ServerSocket(0).use { it.localPort }
        .also { System.setProperty("elevators.host", "http://127.0.0.1:$it") }

    val backEnd: BackEnd
        get() = server ?: BackEnd.start(Enc.getIt(), port, Paths.get("stubs/server/seed.txt")).also { server = it }

    /** Stops answering; the next use starts it again on the same port. */
    fun stop() {
        server?.stop()
        server = null
    }
}

/** MainActivity as Android starts it, against the back-end replacement. */
@OptIn(ExperimentalCoroutinesApi::class, ExperimentalTestApi::class)
abstract class AppTest {
    @get:Rule(order = 0)
    val server = object : ExternalResource() {
        override fun before() {
            TestServer.backEnd
        }
    }

    @get:Rule(order = 1)
    // Effects run on the main thread, as on a device (the default would resume them on network threads).
    val rule = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())

    val backEnd get() = TestServer.backEnd

    fun waitForText(text: String, substring: Boolean = false, timeout: Long = 15_000) = rule.waitUntil(timeout) {
        rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
    }

    /** Lets the app run for a while of real time, as replies come on other threads. */
    fun pause(millis: Long) {
        val until = System.currentTimeMillis() + millis
        rule.waitUntil(millis + 5_000) { System.currentTimeMillis() > until }
    }

    /**
     * Scans the exit QR with the back end stopped, so the send fails, then starts it again and presses the error
     * screen's "back" (by its action: the back arrow lies over it), which leads to entering again.
     */
    fun failExitThenBack(exit: String) {
        TestServer.stop()
        scan(exit)
        waitForText("error")
        backEnd
        rule.onNodeWithText("back").performSemanticsAction(SemanticsActions.OnClick)
    }

    fun click(text: String) = rule.onNodeWithText(text, substring = true).performClick()

    /** Types into the index-th text field on the screen. */
    fun type(index: Int, text: String) = rule.onAllNodes(hasSetTextAction())[index].performTextReplacement(text)

    fun login(user: String = "team1", pass: String = "pass1", remember: Boolean = false) {
        type(0, user)
        type(1, pass)
        if (remember) rule.onNode(androidx.compose.ui.test.isToggleable()).performClick()
        click("Coming Soon")
        rule.waitForIdle()
    }

    /** Scans a QR text through the scanner stand-in. */
    fun scan(qr: String) {
        waitForText("Scan")
        rule.onNode(hasSetTextAction() and androidx.compose.ui.test.hasText("QR text")).performTextReplacement(qr)
        click("Scan")
        rule.waitForIdle()
    }

    /** Writes a PNG of the window to target/screens/<name>.png. */
    fun shot(name: String) {
        rule.waitForIdle()
        val view = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screens").mkdirs()
        File("target/screens/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
