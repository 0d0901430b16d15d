/*
 * Checks that a fresh start shows the login screen with exactly two text fields, UserName and
 * Password, and saves its screenshot.
 */
package org.soldavel.elevators

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The start: MainActivity shows the login screen (target/screens/start.png). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest : AppTest() {
    @Test
    fun startsAtLoginScreen() {
        waitForText("Coming Soon")
        // Counts every node that accepts text, so any extra input on the start screen fails this
        // check.
        assertEquals(2, rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size)
        rule.onNodeWithText("UserName").assertExists()
        rule.onNodeWithText("Password").assertExists()
        shot("start")
    }
}
