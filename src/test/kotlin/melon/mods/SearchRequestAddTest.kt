/*
 * Walks the search, request, add and help flows through MainActivity's Compose UI on a fixed 411
 * by 891 dp screen. The helpers look for nodes in the unmerged tree and print that tree when a
 * wait times out. Toolbar icons are reached by their position among the clickables. The add test
 * registers a documents provider, lets pick() answer the GetContent launches with document Uris,
 * and checks the multipart body on the TestServer. The help test finds the player view in the
 * Android view tree and checks its media Uri.
 */
package melon.mods

import android.app.Activity
import android.content.Intent
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.os.UserHandle
import android.os.storage.StorageManager
import android.provider.DocumentsContract
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocal
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.printToString
import com.google.android.exoplayer2.ui.StyledPlayerView
import kotlinx.coroutines.runBlocking
import melon.mods.core.di.DI
import melon.mods.core.di.viewmodel.LocalViewModelFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.StorageVolumeBuilder
import org.robolectric.annotation.Config

/** Jobs 8-12 from the app's start: search, request, add (system picker), success and help sheets. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SearchRequestAddTest {
    private val server = TestServer()

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @After
    fun tearDown() = server.close()

    /**
     * Waits until the matcher finds nodes, or until it finds none when present is false. On
     * failure it prints the whole unmerged tree and then rethrows.
     */
    private fun waitFor(matcher: SemanticsMatcher, present: Boolean = true) = try {
        rule.waitUntil(5000) { rule.onAllNodes(matcher, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() == present }
    } catch (e: Throwable) {
        println(rule.onRoot(useUnmergedTree = true).printToString()); throw e
    }

    private fun openList() {
        // The intro must show exactly one clickable, since onNode fails when there is more than
        // one.
        rule.waitUntil(5000) { rule.onAllNodes(hasClickAction()).fetchSemanticsNodes().size == 1 } // intro
        rule.onNode(hasClickAction()).performClick()
        // The list has loaded once the rifle from the default routes is shown.
        waitFor(hasText("Plasma Rifle"))
    }

    /** Toolbar icons have no text: search, help, overflow come first among the clickables. */
    private fun toolbarIcon(index: Int) = rule.onAllNodes(hasClickAction())[index].performClick()

    private fun click(text: String) {
        waitFor(hasText(text))
        // Requiring a click action picks the clickable node among those that carry this text.
        rule.onNode(hasText(text) and hasClickAction()).performClick()
    }

    @Test
    fun searchFiltersClearsAndOpensItems() {
        openList()
        toolbarIcon(0)
        waitFor(hasSetTextAction())
        // Upper-case "WHEELS" matches the truck's description but nothing in the rifle.
        rule.onNode(hasSetTextAction()).performTextInput("WHEELS")
        waitFor(hasText("Monster Truck"))
        rule.onNodeWithText("Plasma Rifle").assertDoesNotExist()
        rule.onAllNodes(hasClickAction() and !hasSetTextAction())[1].performClick() // clear icon
        // After clearing, the query is empty, and an empty query shows no results.
        waitFor(hasText("Monster Truck"), present = false)
        rule.onNode(hasSetTextAction()).performTextInput("rifle")
        click("Plasma Rifle")
        // The item screen shows the rifle's description.
        waitFor(hasText("Glowing rifle"))
        // Back returns to the search screen with its text field still present, so the query can be
        // replaced.
        rule.activity.onBackPressedDispatcher.onBackPressed()
        rule.onNode(hasSetTextAction()).performTextReplacement("truck")
        click("Monster Truck")
        // The truck is premium in the default routes, so opening it without a subscription shows
        // this message.
        waitFor(hasText("Subscription is not available"))
    }

    @Test
    fun requestSendsTextAndTokenThenSuccessSheetCloses() {
        openList()
        toolbarIcon(2)
        click("Request a mod")
        waitFor(hasSetTextAction())
        rule.onNode(hasSetTextAction()).performTextInput("More cars")
        // The token is stored through the app's own use case before sending, so the request can
        // include it.
        runBlocking { DI.fcmUseCase().saveFcmToken("tok-1") }
        click("Send request")
        waitFor(hasText("Your request was sent"))
        val posted = server.requests.single { it.path == "/v1/request.php" }.body.readUtf8()
        // The body is form-encoded with the text first and the token second.
        assertEquals("text=More%20cars&token=tok-1", posted)
        click("Close")
        // Closing the sheet returns to the mods list.
        waitFor(hasText("Your request was sent"), present = false)
        waitFor(hasText("Plasma Rifle"))
    }

    @Test
    fun addPicksFilesWithTheSystemPickerAndUploads() {
        // The picker's documents provider: known to the package manager, its content served by the resolver.
        val app = rule.activity.application
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(DocumentsContract.PROVIDER_INTERFACE),
            ResolveInfo().apply { providerInfo = ProviderInfo().apply { authority = DOCS; packageName = app.packageName } })
        openList()
        toolbarIcon(2)
        click("Add mods")
        waitFor(hasText("Name"))
        rule.onNode(hasSetTextAction() and hasText("Name")).performTextInput("Jet")
        rule.onNode(hasSetTextAction() and hasText("Description")).performTextInput("Fast jet")
        // The fourth clickable on the add screen is taken as the screenshot chooser. The mod file
        // chooser is found by its label instead.
        pick(rule.onAllNodes(hasClickAction())[3]::performClick, "image/jpeg", "primary:Pictures/shot.jpg", "jpeg-bytes")
        pick({ click("Mod file") }, "application/zip", "primary:Download/a.zip", "zip-bytes")
        // The picked file's name shows once the result has been handled.
        waitFor(hasText("a.zip"))
        click("Submit")
        waitFor(hasText("Your mod was sent for review"))
        val body = server.requests.single { it.path == "/v1/add.php" }.body.readUtf8()
        // Checks each multipart part by its form name and file name, and checks that each file's
        // bytes, as served by the resolver, were uploaded.
        listOf("name=\"name\"", "Jet", "name=\"description\"", "Fast jet", "name=\"screenshot1\"; filename=\"shot.jpg\"",
            "jpeg-bytes", "name=\"mod\"; filename=\"a.zip\"", "zip-bytes").forEach { assertTrue(it, body.contains(it)) }
    }

    /** Answers the GetContent launch as the system picker would, with a document Uri. */
    private fun pick(open: () -> Any, mime: String, docId: String, content: String) {
        open()
        rule.waitForIdle()
        // Pulls launches until one is not a permission request. first throws
        // NoSuchElementException if the queue runs dry before that.
        val started = generateSequence { shadowOf(rule.activity).nextStartedActivityForResult }
            .first { it.intent.action != "android.content.pm.action.REQUEST_PERMISSIONS" }
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.action)
        assertEquals(mime, started.intent.type)
        // Builds the Uri under the registered authority, so the stream registered next is what the
        // app reads.
        val uri = DocumentsContract.buildDocumentUri(DOCS, docId)
        shadowOf(rule.activity.contentResolver).registerInputStream(uri, content.byteInputStream())
        // Delivers the Uri as RESULT_OK to the pending GetContent launch, as the picker would.
        shadowOf(rule.activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri))
        rule.waitForIdle()
    }

    @Test
    fun helpSheetShowsTheHelpVideoAndCloses() {
        openList()
        toolbarIcon(1)
        waitFor(hasTestTag("VideoPlayer"))
        // The player is an Android view hosted inside Compose, so it is found by walking the
        // window's view tree.
        val player = findView(rule.activity.window.decorView) { it is StyledPlayerView } as StyledPlayerView
        // The media item's Uri is built from the raw resource id of the help video.
        assertEquals("rawresource:///${R.raw.help}", player.player!!.currentMediaItem!!.localConfiguration!!.uri.toString())
        click("Close")
        waitFor(hasTestTag("VideoPlayer"), present = false)
    }

    /**
     * A depth-first, parent-first search that returns the first matching view, or null when none
     * matches.
     */
    private fun findView(view: View, match: (View) -> Boolean): View? = if (match(view)) view
    else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findView(g.getChildAt(it), match) } }

    companion object {
        /**
         * The authority that is both registered as the documents provider and used to build the
         * picked Uris.
         */
        private const val DOCS = "melon.mods.test.documents"
    }
}
