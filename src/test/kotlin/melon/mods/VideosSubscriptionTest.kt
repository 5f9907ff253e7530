/*
 * Robolectric Compose tests that drive MainActivity against a local TestServer, whose routes map
 * request paths to response bodies that each test may add, replace or remove. Every test first
 * calls startList to close the intro and wait for the mods list, then checks one flow: the videos
 * list with its retry, ad-locked previews and landscape player; the subscription screen with and
 * without fake billing; an owned purchase seen on resume; and the disclaimer's cancel text. The
 * wait helpers poll the semantics tree for up to 5000 ms, and many steps pick nodes by their index
 * among clickable nodes. The server is closed after each test.
 */
package melon.mods

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
import android.os.Environment
import android.os.Process
import android.os.storage.StorageManager
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStore
import melon.mods.SubscriptionKit.installFakeBilling
import melon.mods.SubscriptionKit.mainPreference
import melon.mods.SubscriptionKit.productDetails
import melon.mods.SubscriptionKit.purchase
import melon.mods.SubscriptionKit.subscriptionStorage
import melon.mods.feature.main.presentation.ModsListViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.StorageVolumeBuilder

@RunWith(RobolectricTestRunner::class)
class VideosSubscriptionTest {
    /**
     * JUnit 4 makes a new instance for each test method, so every test starts with a fresh server
     * and the route edits of one test do not leak into the next.
     */
    private val server = TestServer()

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @After
    fun tearDown() = server.close()

    /**
     * Builds the videos response with ids 1..count. For example, videos(2) gives
     * {"videos":[{"id":1,"preview":"{base}/p1.png","youtube_video_id":"v1"},{"id":2,"preview":"{base}/p2.png","youtube_video_id":"v2"}]}.
     */
    private fun videos(count: Int = 3) = """{"videos":[${(1..count).joinToString(",") {
        """{"id":$it,"preview":"{base}/p$it.png","youtube_video_id":"v$it"}"""
    }}]}"""

    /**
     * Nodes come back in semantics tree order, and the tests rely on that order: on the videos
     * screen index 0 is the back button and indexes 1 to 3 are the previews.
     */
    private fun clickables() = rule.onAllNodes(hasClickAction())

    /**
     * waitUntil throws a timeout error if the condition still fails after 5000 ms, so a missing
     * text fails the test instead of hanging it.
     */
    private fun waitFor(text: String) =
        rule.waitUntil(5000) { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    private fun waitGone(text: String) =
        rule.waitUntil(5000) { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty() }

    /**
     * The count must match exactly, so a screen that shows extra clickable nodes makes this wait
     * time out.
     */
    private fun waitForClickables(count: Int) =
        rule.waitUntil(5000) { clickables().fetchSemanticsNodes().size == count }

    private fun waitForOrientation(orientation: Int) =
        rule.waitUntil(5000) { rule.activity.requestedOrientation == orientation }

    /** Closes the intro and waits for the list; [weapons] shows the tab with the premium mod. */
    private fun startList(weapons: Boolean = false) {
        waitForClickables(1) // the intro's close button; the intro may follow the list's first frame
        rule.onNode(hasClickAction()).performClick()
        // The Weapons tab label is used as the sign that the list has drawn.
        waitFor("Weapons")
        if (weapons) rule.onNodeWithText("Weapons").performClick()
        rule.waitForIdle()
    }

    /** The mods list's view model, held by its back stack entry's store (no remote flag shows the videos button). */
    private fun modsListViewModel(): ModsListViewModel {
        val root = rule.activity.viewModelStore
        // NavControllerViewModel is found by its simple class name, and single() throws unless
        // exactly one such view model sits in the activity's store.
        val nav = root.keys().map { root[it]!! }.single { it.javaClass.simpleName == "NavControllerViewModel" }
        // Reads the private viewModelStores map by reflection, so this depends on the navigation
        // library's internal field name.
        val stores = nav.javaClass.getDeclaredField("viewModelStores").apply { isAccessible = true }.get(nav) as Map<*, *>
        // single() throws if no back stack entry holds a ModsListViewModel, or if more than one
        // does.
        return stores.values.flatMap { (it as ViewModelStore).let { s -> s.keys().map { k -> s[k] } } }
            .filterIsInstance<ModsListViewModel>().single()
    }

    /**
     * Calls the view model on the UI thread instead of the test thread.
     */
    private fun openVideos() = rule.runOnUiThread { modsListViewModel().onVideosClick() }

    @Test
    fun videoPreviewsRetryAfterAnErrorAndUnlockOneByAnAd() {
        // Without this route the first videos request fails, which brings up the error state with
        // its Try again button.
        server.routes.remove("/v1/videos.php")
        startList()
        openVideos()
        waitFor("Try again")
        // The route is restored before the retry so that the second request succeeds.
        server.routes["/v1/videos.php"] = videos()
        rule.onNodeWithText("Try again").performClick()
        waitForClickables(4) // back + three previews
        clickables()[3].performClick() // locked: nothing opens
        rule.waitForIdle()
        // The locked preview did not open, so no video id has been recorded as viewed.
        assertTrue(mainPreference().viewedYoutubeIds.isEmpty())
        clickables()[2].performClick() // opens after the ad
        waitForOrientation(SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
        assertEquals(listOf("v2"), mainPreference().viewedYoutubeIds)
    }

    @Test
    fun theFirstLockedPreviewStillUnlocksByAnAdAfterScrollingAwayAndBack() {
        // Thirty previews make the list long enough that scrolling to the end takes the first
        // items out of composition.
        server.routes["/v1/videos.php"] = videos(30)
        startList()
        openVideos()
        // Waits until the lazy list is shown, since it is the only node that can scroll to an
        // index.
        rule.waitUntil(5000) { rule.onAllNodes(hasScrollToIndexAction()).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(hasScrollToIndexAction()).performScrollToIndex(29)
        rule.onNode(hasScrollToIndexAction()).performScrollToIndex(0)
        clickables()[2].performClick() // the second preview, composed again
        waitForOrientation(SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
        assertEquals(listOf("v2"), mainPreference().viewedYoutubeIds)
    }

    @Test
    fun youtubePlayerShowsInLandscapeAndGoesBack() {
        server.routes["/v1/videos.php"] = videos()
        startList()
        openVideos()
        waitForClickables(4)
        // Index 0 is the back button, so index 1 is the first preview.
        clickables()[1].performClick() // the first preview is free
        waitForOrientation(SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
        waitForClickables(1)
        rule.onNode(hasClickAction()).performClick() // back
        waitForOrientation(SCREEN_ORIENTATION_PORTRAIT)
        waitForClickables(4)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the Subscribe button's font asset must load
    fun subscriptionIsUnpaidHereAndBuysThroughTheBillingClient() {
        startList(weapons = true)
        rule.onNodeWithText("Monster Truck").performClick()
        waitFor("Subscription is not available") // the real client has no store here
        waitForClickables(1)
        rule.onNode(hasClickAction()).performClick() // close
        waitGone("Subscription is not available")
        // The fake billing is installed only after the first attempt, so the same screen is shown
        // once without it and once with it.
        val billing = installFakeBilling(details = productDetails(withOffer = true))
        rule.onNodeWithText("Monster Truck").performClick()
        waitFor("1.99 USD / week")
        rule.onNodeWithText("Subscribe").performClick()
        waitGone("Subscribe") // the purchase closed the screen
        assertTrue(billing.launched)
    }

    @Test
    fun ownedPurchaseOnResumeUnlocksPremium() {
        // Serves the item that the premium mod's screen loads by id.
        server.routes["/v1/items.php?id=2"] = TestServer.TRUCK
        startList(weapons = true)
        installFakeBilling(owned = listOf(purchase(0)))
        // Dropping to STARTED and going back to RESUMED runs the activity's resume step again, now
        // with the fake billing that owns purchase(0).
        rule.activityRule.scenario.moveToState(Lifecycle.State.STARTED)
        rule.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        rule.onNodeWithText("Monster Truck").performClick()
        waitFor("Huge wheels") // the mod screen, not the subscription screen
    }

    @Test
    fun disclaimerShowsTheUnsubscribeTextOnlyWithASubscriptionAndCloses() {
        // Matches any node whose text contains this phrase, not only one whose whole text equals
        // it.
        val unsubscribe = hasText("To cancel the subscription", substring = true)
        fun openDisclaimer() {
            // Index 2 among the clickable nodes is the overflow menu.
            clickables()[2].performClick() // overflow: after search and help
            rule.onNodeWithText("Disclaimer").performClick()
            waitFor("All trademarks belong to their owners.")
            waitForClickables(1)
        }
        startList()
        openDisclaimer()
        assertTrue(rule.onAllNodes(unsubscribe).fetchSemanticsNodes().isEmpty())
        rule.onNode(hasClickAction()).performClick() // close
        waitGone("All trademarks belong to their owners.")
        // Turning on the stored subscription flag before the disclaimer opens a second time must
        // make the cancel text appear.
        subscriptionStorage().hasSubscription = true
        openDisclaimer()
        rule.onNode(unsubscribe).assertExists()
    }
}
