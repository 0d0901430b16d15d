package org.soldavel.elevators

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import java.time.LocalDate
import medals.CashFormData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.soldavel.elevators.medals.Cheque

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CashTest : AppTest() {
    private val hasError = SemanticsMatcher.keyIsDefined(SemanticsProperties.Error)

    private fun openCash() {
        login()
        rule.waitUntil(15_000) { rule.onAllNodes(hasScrollAction()).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("سند قبض", substring = true))
        click("سند قبض")
        rule.waitForIdle()
    }

    /** Opens the bank menu of the cheque row and picks a bank (or "add Bank"). */
    private fun pickBank(name: String) {
        rule.onNodeWithContentDescription("Localized description").performScrollTo().performClick()
        rule.onNode(hasText(name) and hasAnyAncestor(isPopup())).performClick()
        rule.waitForIdle()
    }

    private fun plus() = rule.onNodeWithContentDescription("plus").performScrollTo().performClick().also { rule.waitForIdle() }

    @Test
    fun voucherWithCashAndTwoChequesEndsInItsPdf() {
        val bank = "Gulf Bank " + System.nanoTime()
        openCash()
        click("اختيار من القائمة")
        waitForText("Cedar House", substring = true)
        click("Cedar House")
        waitForText("select Bank")
        // An empty name is refused and the dialog stays; a new one is added on the server and listed.
        pickBank("add Bank")
        click("حفظ")
        rule.onNodeWithText("Add Bank").assertExists()
        rule.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextReplacement(bank)
        click("حفظ")
        rule.waitUntil(15_000) { backEnd.saved("BanksFormData").any { it["name"] == bank } }
        val bankId = backEnd.saved("BanksFormData").first { it["name"] == bank }["id"]

        type(0, "1001")
        pickBank("National Bank")
        rule.onNode(hasText("التاريخ") and hasClickAction()).performScrollTo().performClick()
        rule.onNode(hasText(" 15, ", substring = true) and hasClickAction() and hasAnyAncestor(isDialog())).performClick()
        click("موافق")
        type(1, "A-1")
        type(2, "200")
        plus()
        type(0, "1002")
        rule.waitUntil(15_000) { rule.onAllNodesWithText("National Bank").fetchSemanticsNodes().size == 2 }
        pickBank(bank)
        type(1, "A-2")
        type(2, "300.5")
        plus()
        type(3, "Yearly contract")
        type(4, "500")
        waitForText("500.5", substring = true)
        rule.onNodeWithText("1000.5", substring = true).assertExists()
        shot("cash-voucher")
        val before = backEnd.saved("CashFormData").size
        rule.onNodeWithText("ثبت و چاپ").performScrollTo().performClick()
        waitForText("PDF: 1 page(s)", substring = true)
        val saved = backEnd.saved("CashFormData")
        assertEquals(before + 1, saved.size)
        val date = LocalDate.now().withDayOfMonth(15)
        assertEquals(listOf("3", "team1", "500", "Yearly contract", "1001,$date,1,A-1,200.0<P>1002,$date,$bankId,A-2,300.5", "1000.5"),
            listOf("buildId", "user", "cash", "thatFor", "cheques", "total").map { saved.last()[it] })
    }

    @Test
    fun chequeChecksDeletingAndAZeroTotal() {
        openCash()
        // The building by its QR code: the scanner takes an exit code as well.
        rule.onNodeWithContentDescription("qr").performClick()
        scan(backEnd.qr("out", 5))
        waitForText("Sea View Hotel", substring = true)
        // No bank and an amount of 0: both are marked and nothing is added.
        type(0, "77")
        plus()
        rule.onNode(hasSetTextAction() and hasText("0") and hasError).assertExists()
        rule.onAllNodesWithText("77").assertCountEquals(1)
        pickBank("Commerce Bank")
        plus()
        rule.onAllNodesWithText("Commerce Bank").assertCountEquals(1)
        type(2, "-5")
        plus()
        rule.onAllNodesWithText("Commerce Bank").assertCountEquals(1)
        type(2, "40")
        plus()
        waitForText("الشيكات 40.0", substring = true)
        rule.onAllNodesWithText("Commerce Bank").assertCountEquals(2)
        rule.onAllNodesWithContentDescription("Delete")[0].performScrollTo().performClick()
        waitForText("الشيكات 0.0", substring = true)
        // A total of zero or below is refused: the cash field is marked and nothing is posted.
        val before = backEnd.saved("CashFormData").size
        rule.onNodeWithText("ثبت و چاپ").performScrollTo().performClick()
        rule.waitForIdle()
        rule.onNode(hasSetTextAction() and hasText("0") and hasError).assertExists()
        shot("cash-zero")
        assertEquals(before, backEnd.saved("CashFormData").size)
    }
}

class CashFormDataTest {
    @Test
    fun postsTheVoucherWithChequesInTheirTextForm() {
        val cheques = listOf(Cheque("1001", 2, "2026-03-15", 200.0, "A-1"), Cheque("1002", 7, "2026-04-01", 300.5))
        assertEquals(listOf("user" to "team1", "pass" to "pass1", "buildId" to "3", "cash" to "500", "thatFor" to "fee",
            "cheques" to "1001,2026-03-15,2,A-1,200.0<P>1002,2026-04-01,7,,300.5"),
            CashFormData("team1", "pass1", "3", "500", "fee", cheques).formDataToPost.map { it.name to it.value })
        assertEquals("", CashFormData("u", "p", "3", "5", "", emptyList()).formDataToPost.last().value)
    }
}
