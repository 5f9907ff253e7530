/*
 * Smoke test under Robolectric with a TestServer. It leaves the intro through its only clickable,
 * then checks that the server's Weapons category and Plasma Rifle item appear.
 */
package melon.mods

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val server = TestServer()

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @After
    fun tearDown() = server.close()

    @Test
    fun appStartsAndShowsTheModsListFromTheServer() {
        rule.waitUntil(5000) { rule.onAllNodes(hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        // onNode fails when there is more than one clickable, so the intro must show exactly one.
        rule.onNode(hasClickAction()).performClick()
        rule.waitUntil(5000) { rule.onAllNodes(hasText("Weapons")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Weapons").assertExists()
        rule.onNodeWithText("Plasma Rifle").assertExists()
    }
}
