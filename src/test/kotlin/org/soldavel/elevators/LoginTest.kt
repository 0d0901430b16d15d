/*
 * Logs in against the seeded back end and checks the main screen's profile lines and tiles, a trip
 * to a tile and back, logging out and the remember-me prefill. Two more tests check the messages
 * shown for a wrong password and for an unreachable server.
 */
package org.soldavel.elevators

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToIndex
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoginTest : AppTest() {
    @Test
    fun logsInRemembersAndLogsOut() {
        login(remember = true)
        waitForText("Team One")
        // team1's seeded profile: team 2, the User role and its phone number.
        rule.onNodeWithText("team id : 2").assertExists()
        rule.onNodeWithText("Rules : User").assertExists()
        rule.onNodeWithText("0590000002", substring = true).assertExists()
        shot("main")
        for (tile in listOf("الصيانة الدورية", "إصلاح الأعطال", "سند قبض", "الدفاع المدني", "العمل المنجز", "مباني مستحقة للصيانة"))
            rule.onNodeWithText(tile, substring = true).assertExists()
        // The last tile stays off screen until the grid scrolls to it.
        rule.onNode(hasScrollAction()).performScrollToIndex(6)
        rule.onNodeWithText("الإبلاغ عن مشكلة", substring = true).assertExists()
        click("الصيانة الدورية")
        waitForText("Scan")
        click("Home")
        waitForText("سند قبض", substring = true)
        click("LogOut")
        waitForText("Coming Soon")
        // Remember-me prefilled the fields.
        rule.onNode(hasSetTextAction() and hasText("team1")).assertExists()
        // The password field shows bullets, not the password.
        rule.onNode(hasSetTextAction() and hasText("•••••", substring = true)).assertExists()
    }

    @Test
    fun wrongPasswordShowsItsMessage() {
        login(pass = "wrong")
        waitForText("اسم المستخدم أو كلمة المرور غير صحيحة")
    }

    @Test
    fun noConnectionShowsItsMessage() {
        backEnd
        // With the server stopped, login cannot connect.
        TestServer.stop()
        try {
            login()
            waitForText("لا يوجد اتصال", substring = true)
        } finally {
            // In the finally block, touching backEnd restarts the server, so later tests in this
            // sandbox find it running even if the wait failed.
            backEnd
        }
    }
}
