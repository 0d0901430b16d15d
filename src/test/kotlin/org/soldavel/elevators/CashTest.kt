/*
 * Covers the cash voucher. Two UI tests build vouchers of cash and cheques against the seeded back
 * end, and a unit test checks how CashFormData flattens cheques for posting. The helpers build on
 * each other: openCash logs in and opens the tile. cheque fills the entry row, picks a bank from
 * the popup, picks the 15th in the date dialog and adds the cheque. Each of those clicks goes
 * through tap, which first scrolls the horizontal cheque row. Results are checked through the back
 * end's saved forms and through the error semantics the screen sets on a refused field.
 */
package org.soldavel.elevators

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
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
    /**
     * Matches nodes that carry the Error semantics property, which the screen sets on a field it
     * refuses.
     */
    private val hasError = SemanticsMatcher.keyIsDefined(SemanticsProperties.Error)

    private fun openCash() {
        login()
        openTile("سند قبض")
        waitForText("اختيار من القائمة")
    }

    /** Scrolls the cheque row sideways to a node and clicks it (a touch there can land on the settling scroll). */
    private fun tap(node: SemanticsMatcher) {
        // The node's x in the root is the distance the row scrolls by, which brings the node to
        // about the start.
        val left = rule.onNode(node).fetchSemanticsNode().positionInRoot.x
        // Expects exactly one horizontally scrollable node, the cheque row; onNode fails if there
        // are more.
        rule.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.HorizontalScrollAxisRange))
            .performSemanticsAction(SemanticsActions.ScrollBy) { it(left, 0f) }
        // Clicks through the semantics action, so no touch has to hit the node.
        rule.onNode(node).performSemanticsAction(SemanticsActions.OnClick)
        rule.waitForIdle()
    }

    private fun pickBank(name: String) {
        tap(hasContentDescription("Localized description"))
        rule.onNode(hasText(name) and hasAnyAncestor(isPopup())).performClick()
        rule.waitForIdle()
    }

    private fun plus() = tap(hasContentDescription("plus"))

    /** Fills the entry row (the date: the 15th of this month) and adds the cheque; the row starts empty again. */
    private fun cheque(number: String, bank: String, account: String, amount: String) {
        // Field indexes follow screen order: the row's number, account and amount are 0, 1 and 2;
        // the thatFor and cash fields further down are 3 and 4.
        type(0, number)
        pickBank(bank)
        tap(hasText("التاريخ") and hasClickAction())
        // The date dialog opens on the current month, and the day whose label holds " 15, " is the
        // 15th, which the posted cheques expect.
        rule.onNode(hasText(" 15, ", substring = true) and hasClickAction() and hasAnyAncestor(isDialog())).performClick()
        click("موافق")
        type(1, account)
        type(2, amount)
        plus()
    }

    /**
     * The button can lie below the visible part, so it is scrolled to first.
     */
    private fun save() = rule.onNodeWithText("ثبت و چاپ").performScrollTo().performClick()

    @Test
    fun voucherWithCashAndTwoChequesEndsInItsPdf() {
        // A bank newly added on the server (under Robolectric the add dialog, a text field in a Dialog, never gets idle).
        val bank = "Gulf Bank " + System.nanoTime()
        // Posted straight to the server; the time suffix keeps the name unique, so first below
        // finds this bank alone.
        serverPost("BanksFormData.php", "command" to "add", "name" to bank)
        // The server's id for this bank, which the second cheque must carry.
        val bankId = backEnd.saved("BanksFormData").first { it["name"] == bank }["id"]
        openCash()
        click("اختيار من القائمة")
        waitForText("Cedar House", substring = true)
        click("Cedar House")
        waitForText("select Bank")
        cheque("1001", "National Bank", "A-1", "200")
        waitForText("الشيكات 200.0", substring = true)
        cheque("1002", bank, "A-2", "300.5")
        type(3, "Yearly contract")
        type(4, "500")
        // The cheques come to 200 + 300.5 = 500.5, and with 500 in cash the total is 1000.5.
        waitForText("500.5", substring = true)
        rule.onNodeWithText("1000.5", substring = true).assertExists()
        shot("cash-voucher")
        // Counted before saving, so exactly one new record is expected.
        val before = backEnd.saved("CashFormData").size
        save()
        waitForText("PDF: 1 page(s)", substring = true)
        val saved = backEnd.saved("CashFormData")
        assertEquals(before + 1, saved.size)
        val date = LocalDate.now().withDayOfMonth(15)
        // Cheques are joined by <P>, each written as number, date, bank id, account and amount;
        // the first bank has id 1 and the picked building has id 3.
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
        // No bank and an amount of 0: the amount is marked and nothing is added.
        type(0, "77")
        plus()
        rule.onNode(hasSetTextAction() and hasText("0") and hasError).assertExists()
        rule.onAllNodesWithText("77").assertCountEquals(1)
        pickBank("Commerce Bank")
        // With a bank but a zero amount, and then a negative one, both adds are refused, so the
        // bank name still shows only once.
        plus()
        type(2, "-5")
        plus()
        rule.onAllNodesWithText("Commerce Bank").assertCountEquals(1)
        type(2, "40")
        plus()
        waitForText("الشيكات 40.0", substring = true)
        // After an add the entry row empties, so the name now shows only in the added cheque.
        rule.onNodeWithText("Commerce Bank").assertExists()
        // Deleting the only cheque brings the sum back to 0.0 and removes its row.
        tap(hasContentDescription("Delete"))
        waitForText("الشيكات 0.0", substring = true)
        rule.onNodeWithText("Commerce Bank").assertDoesNotExist()
        // A total of zero is refused: the cash field is marked and nothing is posted.
        val before = backEnd.saved("CashFormData").size
        save()
        rule.waitForIdle()
        rule.onNode(hasSetTextAction() and hasText("0") and hasError).assertExists()
        shot("cash-zero")
        // No new record, because the refusal happens before anything is posted.
        assertEquals(before, backEnd.saved("CashFormData").size)
    }
}

class CashFormDataTest {
    @Test
    fun postsTheVoucherWithChequesInTheirTextForm() {
        // The second cheque leaves out its account, which leaves an empty field between the bank
        // id and the amount.
        val cheques = listOf(Cheque("1001", 2, "2026-03-15", 200.0, "A-1"), Cheque("1002", 7, "2026-04-01", 300.5))
        // Fields go out as user, pass, buildId, cash, thatFor and cheques; amounts use Double
        // text, so 200 becomes 200.0.
        assertEquals(listOf("user" to "team1", "pass" to "pass1", "buildId" to "3", "cash" to "500", "thatFor" to "fee",
            "cheques" to "1001,2026-03-15,2,A-1,200.0<P>1002,2026-04-01,7,,300.5"),
            CashFormData("team1", "pass1", "3", "500", "fee", cheques).formDataToPost.map { it.name to it.value })
        // With no cheques, the cheques field is empty but still sent, as the last field.
        assertEquals("", CashFormData("u", "p", "3", "5", "", emptyList()).formDataToPost.last().value)
    }
}
