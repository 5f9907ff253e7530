/*
 * Checks two app-wide rules under Robolectric. The Features flags answer fixed values even when
 * in-app Remote Config defaults say otherwise. DeepLinksHandler hands its last intent to a
 * collector that subscribes late, and a null intent leaves nothing to collect.
 */
package melon.mods

import android.content.Intent
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import melon.mods.core.Features
import melon.mods.feature.main.presentation.DeepLinksHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules jobs 20 and 23 rest on. */
@RunWith(RobolectricTestRunner::class)
class AppRulesTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own TestServer, which
     * tearDown closes.
     */
    private val server = TestServer()

    @After
    fun tearDown() = server.close()

    @Test
    fun featuresAnswerTheirDefaultsUnlessTheServerSentAValue() {
        val rc = Firebase.remoteConfig
        // In-app defaults are not server values: they change nothing.
        rc.setDefaultsAsync(mapOf<String, Any>("mm_videos" to true, "mm_updater" to false)).await()
        // The finally block clears the defaults again, even when the assertion fails, so they do
        // not carry over into other tests in this process.
        try {
            val flags = with(Features) { listOf(search, rater, updater, videos, subscriptionOnLaunch, ads, interstitialIfFailed) }
            // Read in the order listed above: videos stays false although its default is true, and
            // updater stays true although its default is false.
            assertEquals(listOf(true, true, true, false, false, true, true), flags)
        } finally {
            rc.setDefaultsAsync(emptyMap<String, Any>()).await()
        }
    }

    @Test
    fun deepLinksReplayTheLastIntentAndDropNulls() = runBlocking {
        val handler = DeepLinksHandler()
        handler.handleDeepLink(Intent(Intent.ACTION_SEND))
        handler.handleDeepLink(Intent(Intent.ACTION_SEND_MULTIPLE))
        // A collector that comes later still gets the last intent.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, withTimeout(1000) { handler.observeDeepLinks().first() }.action)

        handler.handleDeepLink(null)
        // After a null, a fresh collector gets nothing within 200 ms, so withTimeoutOrNull gives
        // null. The null is not delivered, and the earlier intent is no longer replayed.
        assertNull(withTimeoutOrNull(200) { handler.observeDeepLinks().first() })
    }
}
