/*
 * Picks a building from the list that selectBuild.php filters, and checks which filters
 * BuildFilter posts. The back end keeps a building only when every posted filter is a
 * case-insensitive substring of its column. An absent or empty filter matches every building.
 */
package org.soldavel.elevators

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.soldavel.elevators.medals.BuildFilter

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SelectBuildTest : AppTest() {
    private fun filter(label: String, text: String) = rule.onNode(hasSetTextAction() and hasText(label)).performTextReplacement(text)

    private fun shown(name: String) = rule.onAllNodesWithText(name, substring = true).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun picksABuildingFromTheFilteredList() {
        login()
        openTile("سند قبض")
        waitForText("اختيار من القائمة")
        click("اختيار من القائمة")
        waitForText("Cedar House", substring = true)
        filter("Type", "hotel")
        rule.waitUntil(15_000) { !shown("Cedar House") }
        assertEquals(true, shown("Sea View Hotel"))
        // The type stays in the filter when another field changes.
        filter("Build name", "TOWER")
        waitForText("no data")
        filter("Type", "")
        rule.waitUntil(15_000) { shown("Noor Tower") }
        assertEquals(true, shown("Lake Towers") && !shown("Cedar House"))
        // The officer filter khalil keeps Lake Towers but drops Noor Tower.
        filter("Officer", "khalil")
        rule.waitUntil(15_000) { !shown("Noor Tower") }
        shot("select-build")
        click("Lake Towers")
        waitForText("select Bank")
        // The next screen shows the picked building's address.
        rule.onNodeWithText("Lake Street 2", substring = true).assertExists()
    }
}

class BuildFilterTest {
    @Test
    fun postsOnlyTheFilledFilters() {
        // Arguments follow the order buildName, buildAddress, officer, mobile, type. Blank ones
        // are left out, so the first case posts three fields.
        assertEquals(listOf("buildName" to "Noor", "officer" to "Sami", "type" to "hotel"),
            BuildFilter("Noor", "", "Sami", "", "hotel").getFormDataToPost().map { it.name to it.value })
        assertEquals(listOf("buildAddress" to "Lake", "mobile" to "059"), BuildFilter(buildAddress = "Lake", mobile = "059").getFormDataToPost().map { it.name to it.value })
        // With all filters empty nothing is posted, and the back end then lists every building.
        assertEquals(emptyList<Any>(), BuildFilter().getFormDataToPost())
    }
}
