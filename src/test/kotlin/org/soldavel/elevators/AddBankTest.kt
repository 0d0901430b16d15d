package org.soldavel.elevators

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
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
        rule.waitUntil(15_000) { rule.onAllNodes(hasContentDescription("Localized description")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(hasContentDescription("Localized description")).performClick()
        rule.onNode(hasText("add Bank") and hasAnyAncestor(isPopup())).performClick()
        rule.waitForIdle()
        val before = backEnd.saved("BanksFormData").size
        rule.onNode(hasText("حفظ") and hasAnyAncestor(isDialog())).performClick()
        rule.waitForIdle()
        rule.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).assertExists().performTextReplacement("Dialog Bank")
        rule.onNode(hasText("حفظ") and hasAnyAncestor(isDialog())).performClick()
        rule.waitUntil(15_000) { backEnd.saved("BanksFormData").size == before + 1 }
        assertEquals("Dialog Bank", backEnd.saved("BanksFormData").last()["name"])
        rule.onNode(hasContentDescription("Localized description")).performClick()
        waitForText("Dialog Bank")
    }
}
