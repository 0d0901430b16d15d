/*
 * Checks the list of buildings due for maintenance. A UI test pages through the seeded two-page
 * list and narrows it with filter fields, and a plain unit test checks the fields cratePost builds
 * for the request. Each page press waits for the page counter and for the rows expected on that
 * page; those rows only have to be present, not alone.
 */
package org.soldavel.elevators

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.soldavel.elevators.medals.FormData
import org.soldavel.elevators.ui.cratePost

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BuildListTest : AppTest() {
    /** Presses a page button (0 first, 1 back, 2 next, 3 last) and checks the page shown. */
    private fun page(button: Int, shown: String, vararg rows: String) {
        // Takes every clickable node with an empty content description, in screen order, so the
        // page buttons must be the only such nodes.
        rule.onAllNodes(hasClickAction() and hasContentDescription(""))[button].performClick()
        waitForText(shown)
        for (row in rows) waitForText(row)
    }

    @Test
    fun filtersAndPagesTheList() {
        login()
        openTile("مباني مستحقة للصيانة")
        waitForText("1/2")
        waitForText("Noor Tower")
        shot("build-list")
        page(2, "2/2", "Lake Towers", "North Clinic")
        rule.onNodeWithText("Noor Tower").assertDoesNotExist()
        // Next on the last page keeps it at 2/2; back on the first page, below, likewise stays at
        // 1/2.
        page(2, "2/2", "North Clinic")
        page(1, "1/2", "Noor Tower")
        page(1, "1/2", "Noor Tower")
        page(3, "2/2", "North Clinic")
        page(0, "1/2", "Noor Tower")
        page(2, "2/2")
        type(4, "hospital")
        waitForText("1/1")
        waitForText("City Hospital")
        rule.onNodeWithText("North Clinic").assertExists()
        rule.onNodeWithText("Noor Tower").assertDoesNotExist()
        // With both filters filled, one row drops out and the other stays.
        type(2, "Tarek")
        // Waits for a row to disappear rather than for text to appear.
        rule.waitUntil(15_000) { rule.onAllNodesWithText("City Hospital").fetchSemanticsNodes().isEmpty() }
        waitForText("1/1")
        rule.onNodeWithText("North Clinic").assertExists()
    }
}

class BuildListRulesTest {
    @Test
    fun cratePostSendsTheRowAndTheFilledFilters() {
        // With every filter empty, only the start row is sent.
        assertEquals(listOf(FormData("startRow", "0")), cratePost("", "", "", "", "", 0))
        assertEquals(
            listOf(FormData("startRow", "20"), FormData("buildName", "n"), FormData("buildAddress", "a"),
                FormData("officer", "o"), FormData("mobile", "m"), FormData("type", "t")),
            cratePost("n", "a", "o", "m", "t", 20))
        // Only filled filters are sent, after startRow and in argument order.
        assertEquals(listOf("startRow", "officer"), cratePost("", "", "o", "", "", 10).map { it.name })
    }
}
