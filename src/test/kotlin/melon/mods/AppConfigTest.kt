/*
 * Runs the app under Robolectric and checks end to end what its configuration does as it starts.
 * The checks cover the bottom-sheet style, analytics reaching or bypassing Firebase, a push token
 * going from the messaging service into a request body, shared intents reaching the deep-link
 * handler, and a remote config flag adding a menu item. A shadow replaces
 * FirebaseAnalytics.logEvent with a recorder into a shared list, and a planted Timber tree
 * collects log messages, so tests assert on both. Each test goes through startApp, which dismisses
 * the intro and waits for the mods list. setUp clears the event list and plants the tree; tearDown
 * uproots the tree and closes the TestServer.
 */
package melon.mods

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigCacheClient
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.ktx.remoteConfig
import java.io.File
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList
import melon.mods.core.MelonModsBuilder
import melon.mods.core.di.DI
import melon.mods.feature.main.domain.MelonModsFirebaseMessagingService
import melon.mods.feature.request.presentation.RequestViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLooper
import timber.log.Timber

/** Records what reaches Firebase Analytics. */
@Implements(FirebaseAnalytics::class)
class ShadowFirebaseAnalytics {
    /**
     * Replaces the real logEvent, so nothing leaves the process; each name is appended with its
     * params.
     */
    @Implementation
    fun logEvent(name: String, params: Bundle?) {
        events += name to params
    }

    companion object {
        /**
         * Lives in the companion, so the shadow and the test share one list that outlives a test;
         * a copy-on-write list lets a waitUntil predicate iterate it while an event is appended.
         */
        val events = CopyOnWriteArrayList<Pair<String, Bundle?>>()
    }
}

/** Jobs 19, 20, 22, 23, 24 through the app as it starts. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFirebaseAnalytics::class])
class AppConfigTest {
    /**
     * JUnit builds a new test instance per test method, so each test gets its own server, closed
     * in tearDown.
     */
    private val server = TestServer()

    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<MelonModsApplication>()
    private val logs = CopyOnWriteArrayList<String>()
    /**
     * Keeps only the message text, so assertions match on message prefixes.
     */
    private val tree = object : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            logs += message
        }
    }
    private val firebase get() = ShadowFirebaseAnalytics.events

    @Before
    fun setUp() {
        // Cleared first because the list is static and still holds the previous test's events.
        firebase.clear()
        // Planted before any activity starts so early log lines are caught; uprooted in tearDown
        // so trees do not pile up across tests.
        Timber.plant(tree)
    }

    @After
    fun tearDown() {
        Timber.uproot(tree)
        server.close()
    }

    /** Starts MainActivity, closes the intro and waits for the mods list. */
    private fun startApp(intent: Intent = Intent(app, MainActivity::class.java)): MainActivity {
        val scenario = ActivityScenario.launch<MainActivity>(intent)
        rule.waitForIdle()
        // onNode fails when more than one node matches, so this relies on the intro showing a
        // single clickable element.
        rule.waitUntil(5000) { rule.onAllNodes(hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(hasClickAction()).performClick()
        // The mods list counts as loaded once a "Weapons" node appears; after 5000 ms waitUntil
        // throws.
        rule.waitUntil(5000) { rule.onAllNodes(hasText("Weapons")).fetchSemanticsNodes().isNotEmpty() }
        lateinit var activity: MainActivity
        // onActivity runs the block before returning, so activity is assigned by the time it is
        // returned.
        scenario.onActivity { activity = it }
        return activity
    }

    @Test
    fun bottomSheetStyleShowsTheAppInATranslucentSheetThatFinishesWhenSwipedAway() {
        // DI is initialized again before the activity launches, so the activity picks up the
        // bottom-sheet style and disabled analytics.
        DI.init(app, MelonModsBuilder().apply {
            firebaseAnalyticsEnabled = false
            ui { setBottomSheetStyle() }
        }.build())
        TestServer.resetDi()
        val activity = startApp()

        // getBoolean's false default makes a missing attribute fail the assertion just like a
        // non-translucent window.
        val attrs = activity.theme.obtainStyledAttributes(intArrayOf(android.R.attr.windowIsTranslucent))
        assertTrue(attrs.getBoolean(0, false))
        // Analytics off: screen views are only logged, Firebase gets nothing.
        assertTrue(logs.contains("Screen view: AnalyticsScreen(category=main, name=mods_list) "))
        assertEquals(emptyList<Any>(), firebase)
        // Checked before the swipe, so the later wait proves the swipe caused the finish.
        assertFalse(activity.isFinishing)

        // The sheet's handle sits at its top: swiping it down hides the sheet and ends the activity.
        rule.onRoot().performTouchInput { swipeDown(startY = top + 10f, endY = bottom - 1f) }
        // Finishing is reached asynchronously after the sheet settles at Hidden, hence a wait
        // rather than an assertion.
        rule.waitUntil(5000) { activity.isFinishing }
    }

    @Test
    fun eventsAndScreenViewsReachFirebase() {
        startApp()
        rule.waitUntil(5000) { firebase.any { it.first == "MM_mods_list_page_view" } }

        // The !! throws if the page view was logged without params.
        val pageView = firebase.first { it.first == "MM_mods_list_page_view" }.second!!
        assertEquals("new", pageView.getString("title"))
        // Joins class and name of each screen view, e.g. SCREEN_CLASS "main" and SCREEN_NAME
        // "mods_list" give "main/mods_list".
        val screens = firebase.filter { it.first == FirebaseAnalytics.Event.SCREEN_VIEW }.map {
            it.second!!.getString(FirebaseAnalytics.Param.SCREEN_CLASS) + "/" + it.second!!.getString(FirebaseAnalytics.Param.SCREEN_NAME)
        }
        // The list as message shows every recorded screen when the assertion fails.
        assertTrue(screens.toString(), screens.contains("main/mods_list"))
        // Every other event carries the app's prefix; all are logged too.
        assertTrue(firebase.all { it.first == FirebaseAnalytics.Event.SCREEN_VIEW || it.first.startsWith("MM_") })
        // The log line uses the bare name while Firebase got "MM_mods_list_page_view", so the
        // prefix is added only on the way to Firebase.
        assertTrue(logs.any { it.startsWith("Logged event: mods_list_page_view") })
        // Job 1's update check (Features.updater is on by default) finds no Play Store and lets the app run on.
        rule.waitUntil(5000) { logs.any { it.startsWith("Update check failed") } }
    }

    @Test
    fun pushTokenFromTheMessagingServiceIsSavedAndSentWithARequest() {
        startApp()
        // create() runs the service's onCreate; onNewToken is then called directly with a known
        // token.
        Robolectric.buildService(MelonModsFirebaseMessagingService::class.java).create().get()
            .onNewToken("token-19")
        // Preferences DataStore keeps its data in this file, and the token string is stored as raw
        // text inside it, so readText can find it.
        val store = File(app.filesDir, "datastore/main_preferences.preferences_pb")
        rule.waitUntil(5000) { store.exists() && store.readText().contains("token-19") }

        // Built through the app's factory, so the view model gets its injected dependencies
        // without any screen showing it.
        val request = DI.viewModelsInjector.viewModelFactory.create(RequestViewModel::class.java)
        request.onTextChange("Tank")
        request.onSubmitClick()
        rule.waitUntil(5000) {
            // Matching the exact body pins both the parameter order and the form encoding;
            // snapshot() reads the buffer without consuming it.
            server.requests.any { it.path == "/v1/request.php" && it.body.snapshot().utf8() == "text=Tank&token=token-19" }
        }
    }

    @Test
    fun sharedIntentsReachTheMainScreenAtLaunchAndLater() {
        val send = Intent(app, MainActivity::class.java).setAction(Intent.ACTION_SEND).setType("image/png")
            .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://shared/1"))
        val activity = startApp(send)
        // Intent.toString starts with "Intent { act=", so the prefix identifies the SEND intent
        // logged at launch.
        rule.waitUntil(5000) { logs.any { it.startsWith("handleDeepLink: Intent { act=android.intent.action.SEND ") } }

        val multiple = Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/png")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayListOf(Uri.parse("content://shared/2")))
        // Delivers the second share to the running activity on the main thread, as a new intent
        // would arrive.
        rule.runOnIdle { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, multiple) }
        rule.waitUntil(5000) { logs.any { it.startsWith("handleDeepLink: Intent { act=android.intent.action.SEND_MULTIPLE ") } }
    }

    @Test
    fun aFlagFromTheServerShowsVideoPreviewsInTheMenu() {
        val rc = Firebase.remoteConfig
        // Reads a private field of FirebaseRemoteConfig by reflection, so the field name must
        // match the library's internals.
        fun cache(name: String) = FirebaseRemoteConfig::class.java.getDeclaredField(name)
            .apply { isAccessible = true }.get(rc) as ConfigCacheClient
        // Writing the activated cache directly makes mm_videos read as "true" without any network
        // fetch; await() blocks until the write finishes.
        try {
            // What an activated fetch leaves behind: the server's values.
            cache("activatedConfigsCache").put(
                ConfigContainer.newBuilder().replaceConfigsWith(mapOf("mm_videos" to "true")).withFetchTime(Date()).build()
            ).await()
            // Started only after the flag is in the cache.
            startApp()

            val buttons = rule.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))
            val nodes = buttons.fetchSemanticsNodes()
            // The overflow menu is the toolbar's last button.
            buttons[nodes.indices.maxBy { nodes[it].boundsInRoot.right }].performClick()
            rule.onNodeWithText("Request a mod").assertExists()
            rule.onNodeWithText("Video previews").assertExists()
        } finally {
            // Cleared in finally so the flag cannot leak into later tests that share the Remote
            // Config instance.
            cache("activatedConfigsCache").clear()
        }
    }
}

/** Waits up to 5 s for a Firebase task; Firebase hands some results on through the main looper. */
internal fun <T> Task<T>.await(): T {
    val end = System.currentTimeMillis() + 5000
    // Robolectric's main looper runs posted tasks only when idled, so each pass idles it; the 10
    // ms sleep lets background threads progress.
    while (!isComplete && System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }
    // If the deadline passes first, getResult throws IllegalStateException; a failed task throws
    // RuntimeExecutionException.
    return result
}
