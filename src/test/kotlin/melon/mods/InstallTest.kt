/*
 * Drives the app from its intro to a finished install under Robolectric. A TestServer answers the
 * list screens, and a wrapping dispatcher adds the mod archive. The test clicks through to the
 * item and answers the system folder picker with GameFolderProvider's tree Uri. It then checks
 * what was copied into the game's files folder.
 */
package melon.mods

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class InstallTest {
    /**
     * Built at construction, before the rule starts the activity, so the app's base URL and DI
     * component already point at this server.
     */
    private val server = TestServer()

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @After
    fun tearDown() = server.close()

    /**
     * Polls for up to 5000 ms for a node whose text equals this string; waitUntil throws once the
     * time runs out.
     */
    private fun waitForText(text: String) =
        rule.waitUntil(5000) { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun installAfterAdAndFolderGrantCopiesModAndSaveIntoTheGameFolder() {
        GameFolderProvider.install()
        GameFolderProvider.gameFiles.mkdirs()
        val zip = GameFolderProvider.zipOf("Rifle.melmod", "world.MELSAVE", "readme.txt")
        // Keeps the server's own dispatcher, so every path except the archive is still answered
        // from TestServer routes and recorded.
        val routes = server.server.dispatcher
        server.server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (request.path == "/files/mod1.zip") MockResponse().setBody(Buffer().write(zip))
                else routes.dispatch(request)
        }

        // onNode below fails unless exactly one clickable exists, so this relies on the intro
        // showing a single one.
        rule.waitUntil(5000) { rule.onAllNodes(hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(hasClickAction()).performClick()
        waitForText("Weapons")
        rule.onNodeWithText("Weapons").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("Plasma Rifle").performClick()
        waitForText("Install")
        rule.onNodeWithText("Install").performClick()

        // The system folder picker (after the list's notification permission request): answer
        // with the game's files folder.
        val activity = shadowOf(rule.activity)
        var picker: Intent? = null
        // Takes started activities off the queue until the folder picker appears, so earlier
        // launches such as the permission request are skipped.
        rule.waitUntil(5000) {
            picker = activity.nextStartedActivityForResult?.intent
            picker?.action == Intent.ACTION_OPEN_DOCUMENT_TREE
        }
        activity.receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.parse(GameFolderProvider.TREE_URI)))

        waitForText("Mod installed")
        val files = GameFolderProvider.gameFiles
        // The assertions expect each archive entry to hold its own name. The mod goes to Mods and
        // the save to Saves. readme.txt is copied nowhere, so only those two folders exist.
        assertEquals("Rifle.melmod", File(files, "Mods/Rifle.melmod").readText())
        assertEquals("world.MELSAVE", File(files, "Saves/world.MELSAVE").readText())
        assertEquals(setOf("Mods", "Saves"), files.list()!!.toSet())
    }
}
