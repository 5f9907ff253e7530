/*
 * Drives the whole app from MainActivity's start against a TestServer, through the intro, the mods
 * list, its tabs and the screens opened from it. Each test first waits for the intro's single
 * button, then for list text, and finds controls by text, by role or by position among clickable
 * nodes. The server's dispatcher is wrapped so that only the spinner test can hold back and fail
 * the first list request. A Timber tree records log lines while it is planted.
 */
package melon.mods

import android.Manifest
import android.content.Context
import android.os.Environment
import android.os.Process
import android.os.storage.StorageManager
import androidx.compose.runtime.CompositionLocal
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.doubleClick
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import melon.mods.core.di.DI
import melon.mods.core.di.viewmodel.LocalViewModelFactory
import melon.mods.core.presentation.event.MessageEvent
import melon.mods.feature.main.presentation.ModsListViewModel
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestName
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.StorageVolumeBuilder
import timber.log.Timber
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Jobs 2-6, 18 and 21: the mods list and what opens from it, each from the app's start. */
@RunWith(RobolectricTestRunner::class)
class BrowseTest {
    private val server = TestServer()

    /** Read when the app asks, which is after the activity started and before the test body runs. */
    @get:Rule(order = 0)
    val name = TestName()

    /**
     * Order 1 puts this rule inside TestName, so the test name is already set when the activity is
     * launched.
     */
    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Stays closed until the spinner test counts it down; while it is closed, the matching list
     * request waits on it.
     */
    private val itemsGate = CountDownLatch(1)

    init {
        // The existing dispatcher is kept, and every request the override does not hold goes to
        // it.
        val served = server.server.dispatcher
        server.server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // The spinner test holds the first list of mods, then answers it with a 500.
                if (name.methodName.startsWith("listShowsSpinner") && itemsGate.count > 0 &&
                    request.path!!.startsWith("/v1/items.php?locale")
                ) {
                    // The wait lasts at most 5 s, and a 500 is returned either way. Once the count
                    // is zero, later list requests pass through, which is what lets Try again
                    // succeed.
                    itemsGate.await(5, TimeUnit.SECONDS)
                    return MockResponse().setResponseCode(500)
                }
                return served.dispatch(request)
            }
        }
    }

    /**
     * Filled only while tree is planted; the spinner test plants it just before retrying.
     */
    private val logs = mutableListOf<String>()
    private val tree = object : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { logs += message }
    }

    @After
    fun tearDown() {
        // Only the spinner test plants the tree, so the other tests skip uprooting it.
        if (tree in Timber.forest()) Timber.uproot(tree)
        server.close()
    }

    /**
     * Waits up to 5 s for any node whose text contains the given text, and fails the test on
     * timeout.
     */
    private fun waitFor(text: String) =
        rule.waitUntil(5000) { rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    private fun closeIntro() {
        // The intro is recognised as the screen with exactly one clickable node, which is then
        // clicked.
        rule.waitUntil(5000) { rule.onAllNodes(hasClickAction()).fetchSemanticsNodes().size == 1 }
        rule.onNode(hasClickAction()).performClick()
    }

    /**
     * Indexes clickable nodes in semantics tree order; on the detail screens index 0 is the back
     * button.
     */
    private fun clickable(index: Int) = rule.onAllNodes(hasClickAction())[index]

    /**
     * Presses back through the activity's OnBackPressedDispatcher on the UI thread, for screens
     * whose own close control is not used.
     */
    private fun back() = rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }

    @Test
    fun listShowsSpinnerThenErrorThenTabsOfModsAfterTryAgain() {
        closeIntro()
        // While the gate holds the first list request, an indeterminate progress indicator shows.
        rule.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).assertExists()
        itemsGate.countDown()
        waitFor("Try again")
        rule.onNodeWithText("Loading error").assertExists()
        // The 500 from the held request shows up in the error text.
        rule.onNodeWithText("ERROR: HTTP 500", substring = true).assertExists()

        Timber.plant(tree)
        rule.onNodeWithText("Try again").performClick()
        waitFor("Plasma Rifle")
        // The New tab is selected first, so weapons are not shown until the Weapons tab is chosen.
        rule.onNodeWithText("New").assertIsDisplayed()
        rule.onNodeWithText("Plasma Rifle").assertIsNotDisplayed()
        rule.onNodeWithText("Weapons").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("Plasma Rifle").assertIsDisplayed()
        rule.onNodeWithText("Monster Truck").assertIsDisplayed()
        rule.onNodeWithText("How to install").assertIsNotDisplayed()
        // The collected logs serve as the failure message, so a miss shows what was logged
        // instead.
        assertTrue(logs.toString(), logs.any { "mods_list_page_view {title=weapons}" in it })
    }

    @Test
    fun firstLaunchShowsTheIntroOnlyOnce() {
        // The intro is checked directly here instead of through closeIntro; before the intro is
        // closed, the list's title is absent.
        rule.waitUntil(5000) { rule.onAllNodes(hasClickAction()).fetchSemanticsNodes().size == 1 }
        rule.onNodeWithText("Melon Mods").assertDoesNotExist()
        rule.onNode(hasClickAction()).performClick()
        waitFor("Weapons")
        rule.onNodeWithText("Melon Mods").assertIsDisplayed()

        // The next start of the list (a new view model) finds the intro already shown.
        val next = DI.viewModelsInjector.viewModelFactory.create(ModsListViewModel::class.java)
        val marker = MessageEvent(message = "marker")
        next.offerEvent(marker)
        // The marker is the first event on the new model's queue, so the model queued nothing of
        // its own when it was created.
        assertSame(marker, runBlocking { next.events.flow.first() })
    }

    @Test
    fun listAsksForNotificationPermission() {
        closeIntro()
        waitFor("Weapons")
        val asked = shadowOf(rule.activity).lastRequestedPermission
        // The safe calls turn a missing request into an assertion failure against null rather than
        // a crash.
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), asked?.requestedPermissions?.toList())
    }

    @Test
    fun tileOpensModScreenArticleWithoutInstallPremiumOpensSubscription() {
        closeIntro()
        waitFor("Weapons")
        rule.onNodeWithText("Weapons").performClick()
        rule.onNodeWithText("Plasma Rifle").performClick()
        waitFor("Glowing rifle")
        // A mod from Weapons offers Install. An article does not, and a premium mod leads to the
        // subscription screen, which here says it is unavailable.
        rule.onNodeWithText("Install").assertExists()
        clickable(0).performClick() // back
        waitFor("Weapons")

        rule.onNodeWithText("Articles").performClick()
        rule.onNodeWithText("How to install").performClick()
        waitFor("A guide")
        rule.onNodeWithText("Install").assertDoesNotExist()
        clickable(0).performClick()
        waitFor("Weapons")

        rule.onNodeWithText("Weapons").performClick()
        rule.onNodeWithText("Monster Truck").performClick()
        waitFor("Subscription is not available")
    }

    @Test
    fun screenshotAndVideoViewersOpenFromModScreenAndGoBack() {
        // Gives mod 1 a video1 entry with a file URL, inserted ahead of its screenshot1 key, so
        // the mod screen gets a video tile.
        server.routes["/v1/items.php?id=1"] = TestServer.RIFLE.replace(
            "\"screenshot1\"", "\"video1\":{\"url\":\"{base}/files/v.mp4\"},\"screenshot1\"",
        )
        closeIntro()
        waitFor("Weapons")
        rule.onNodeWithText("Weapons").performClick()
        rule.onNodeWithText("Plasma Rifle").performClick()
        waitFor("Glowing rifle")

        // clickable(0) stays the back button throughout, with the video tile and the screenshot
        // after it.
        clickable(1).performClick() // video tile
        rule.waitUntil(5000) { rule.onAllNodes(hasTestTag("VideoPlayer")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Glowing rifle").assertDoesNotExist()
        clickable(0).performClick()
        waitFor("Glowing rifle")

        clickable(2).performClick() // screenshot
        // The viewer counts as open once the mod's text is gone.
        rule.waitUntil(5000) { rule.onAllNodes(hasText("Glowing rifle")).fetchSemanticsNodes().isEmpty() }
        rule.onAllNodes(hasClickAction()).assertCountEquals(2) // the image (double tap zooms), back
        clickable(0).performTouchInput { doubleClick() }
        clickable(1).performClick()
        waitFor("Glowing rifle")
    }

    @Test
    fun toolbarOpensSearchHelpAndMenuScreens() {
        closeIntro()
        waitFor("Weapons")
        // The toolbar icons are found by their Button role.
        val icons = rule.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))
        icons.assertCountEquals(3) // search, help, menu; no video previews while Features.videos is off
        icons[0].performClick()
        waitFor("Search")
        back()
        waitFor("Weapons")

        icons[1].performClick()
        waitFor("Close")
        back() // the sheet's own close button lies below this small screen
        rule.waitUntil(5000) { rule.onAllNodes(hasText("Close")).fetchSemanticsNodes().isEmpty() }

        // Each menu entry is reached by reopening the menu, since back returns from the entry's
        // screen to the list.
        for ((entry, screen) in listOf(
            "Add mods" to "Add your mod",
            "Request a mod" to "Describe the mod",
            "Disclaimer" to "unofficial application",
        )) {
            icons[2].performClick()
            waitFor(entry)
            // The menu never holds a Video previews entry.
            rule.onNodeWithText("Video previews").assertDoesNotExist()
            rule.onNodeWithText(entry).performClick()
            waitFor(screen)
            back()
            waitFor("Weapons")
        }
    }
}
