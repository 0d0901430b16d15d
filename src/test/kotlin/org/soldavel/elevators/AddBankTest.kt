/*
 * Drives the add-bank dialog on the voucher screen for building 2, which opens after login and a
 * scan of that building's enter QR. The dialog's button is first pressed with the name empty. Then
 * the back end is swapped for a bare socket that accepts the app's connection and never answers,
 * so a named add hangs. While it hangs, a second add through the reopened popup must reach the
 * restarted back end. The restart depends on TestServer: stop frees the port, and the next backEnd
 * access starts the server again on that same port.
 */
package org.soldavel.elevators

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import java.net.ServerSocket
import java.util.concurrent.CompletableFuture
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The add-bank dialog, in a window wide enough for Robolectric to lay the dialog's text field out. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w900dp-h1000dp")
class AddBankTest : AppTest() {
    @Test
    fun addsABankThroughTheDialog() {
        login()
        openTile("سند قبض")
        waitForText("اختيار من القائمة")
        rule.onNode(hasContentDescription("qr")).performClick()
        scan(backEnd.qr("in", 2))
        // The node with this description appears once the scanned building's form has loaded;
        // clicking it opens the popup that holds "add Bank".
        rule.waitUntil(15_000) { rule.onAllNodes(hasContentDescription("Localized description")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(hasContentDescription("Localized description")).performClick()
        rule.onNode(hasText("add Bank") and hasAnyAncestor(isPopup())).performClick()
        rule.waitForIdle()
        // Pressed with the name still empty; the dialog's text field is found again below, so the
        // dialog stays open.
        rule.onNode(hasText("حفظ") and hasAnyAncestor(isDialog())).performClick()
        rule.waitForIdle()
        // A server that never answers holds the first add; a name given meanwhile is added.
        val port = backEnd.port()
        TestServer.stop()
        // Binding the freed port sends the app's next request to this socket.
        val silent = ServerSocket(port)
        val held = CompletableFuture.supplyAsync { silent.accept() }
        rule.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).assertExists().performTextReplacement("Lost Bank")
        rule.onNode(hasText("حفظ") and hasAnyAncestor(isDialog())).performClick()
        // Completes once the app's add has connected, so that request is in flight.
        rule.waitUntil(5_000) { held.isDone }
        // Only the listening socket closes, which frees the port; the accepted connection stays
        // open and keeps the first add waiting.
        silent.close()
        // The getter restarts the server here, before the count is taken.
        val before = backEnd.saved("BanksFormData").size
        rule.onNode(hasContentDescription("Localized description")).performClick()
        rule.onNode(hasText("add Bank") and hasAnyAncestor(isPopup())).performClick()
        rule.waitForIdle()
        rule.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextReplacement("Dialog Bank")
        rule.onNode(hasText("حفظ") and hasAnyAncestor(isDialog())).performClick()
        // There is one more record, and its name is the second one, so the held add did not reach
        // the server.
        rule.waitUntil(15_000) { backEnd.saved("BanksFormData").size == before + 1 }
        assertEquals("Dialog Bank", backEnd.saved("BanksFormData").last()["name"])
        // Closing the held connection ends the first add without a reply.
        held.get().close()
        rule.onNode(hasContentDescription("Localized description")).performClick()
        waitForText("Dialog Bank")
    }
}
