/*
 * Checks view model rules without any screen. Each model comes from the app's own factory, and its
 * events are collected on the main dispatcher into a shared queue. A TestServer answers the
 * network calls. Answers arrive on OkHttp threads, so each test pumps the main looper through
 * until() before it reads state or takes the next event. The tests cover search matching, load
 * errors, the order of upload validation, tree Uri resolution, upload answers and the request
 * body.
 */
package melon.mods

import android.app.Application
import android.net.Uri
import android.os.Environment
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import melon.mods.core.di.DI
import melon.mods.core.extension.toFile
import melon.mods.core.presentation.event.Event
import melon.mods.core.presentation.event.MessageEvent
import melon.mods.core.presentation.event.NavigationEvent
import melon.mods.core.presentation.state.BaseViewModel
import melon.mods.feature.add.presentation.AddModViewModel
import melon.mods.feature.request.presentation.RequestViewModel
import melon.mods.feature.search.presentation.SearchViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The rules jobs 8-10 rest on, through the app's own view models, use case and Retrofit client. */
@RunWith(RobolectricTestRunner::class)
class SearchAddRulesTest {
    private val server = TestServer()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Main.immediate runs the collectors on Robolectric's main thread. The scope is cancelled in
     * tearDown, so no collector outlives its test.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate)
    /**
     * Every model's collector appends here in emission order, and nextEvent takes events from the
     * front.
     */
    private val seen = mutableListOf<Event>()

    @After
    fun tearDown() {
        scope.cancel()
        server.close()
    }

    /** A view model as the app's factory builds it, its events observed as its screen would. */
    private inline fun <reified T : BaseViewModel> model(): T =
        DI.viewModelsInjector.viewModelFactory.create(T::class.java).also { it.events.flow.onEach { seen += it }.launchIn(scope) }

    /** Runs the main looper until [done] holds: answers come back on OkHttp's threads. */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done()) {
            // Once five seconds have passed, check throws IllegalStateException with the message
            // "timed out".
            check(System.currentTimeMillis() < end) { "timed out" }
            // Runs any work posted to the main thread, then sleeps 5 ms so network threads can
            // deliver.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    private fun nextEvent(): Event {
        until { seen.isNotEmpty() }
        // Events are taken first-in, first-out, so each test asserts them in the order they were
        // emitted.
        return seen.removeAt(0)
    }

    /**
     * The cast makes a NavigationEvent passed here throw ClassCastException.
     */
    private fun text(event: Event) = (event as MessageEvent).getValue(app.resources)

    /**
     * Writes a file under filesDir, named after and filled with the given name, and returns its
     * file Uri, so the model can read a real file.
     */
    private fun picked(name: String) = Uri.fromFile(File(app.filesDir, name).apply { writeText(name) })

    @Test
    fun searchMatchesNameOrDescriptionInAnyCaseNeverNewAndEmptyFindsNothing() {
        // The third item repeats the rifle's text but has id 9 and category new, so the results
        // show whether new items are excluded.
        val newRifle = TestServer.RIFLE.replace("\"id\":1", "\"id\":9").replace("weapons", "new")
        server.routes["/v1/items.php"] = """{"items":[${TestServer.RIFLE},${TestServer.TRUCK},$newRifle]}"""
        val search = model<SearchViewModel>()
        // Searching starts only after all three items are loaded, the new one included.
        until { search.state.mods.size == 3 }
        // foundMods is read right after onQueryChange, so the test relies on the filter applying
        // at once.
        fun found(query: String) = search.onQueryChange(query).let { search.state.foundMods.map { it.id } }
        // "pLASMA" hits the rifle's name in a different case, "HUGE wheels" hits the truck's
        // description, and "glowing" hits the rifle's description. Id 9 never appears.
        assertEquals(listOf(1), found("pLASMA"))
        assertEquals(listOf(2), found("HUGE wheels"))
        assertEquals(listOf(1), found("glowing"))
        assertEquals(emptyList<Int>(), found(""))
        // A query that finds something, followed by clear, must leave an empty result.
        found("rifle")
        search.onClearClick()
        assertEquals(emptyList<Int>(), search.state.foundMods)
    }

    @Test
    fun searchLoadErrorShowsTheMessageAndClosesTheScreen() {
        // With no route, the dispatcher answers 404. The model shows that as its error text and
        // then navigates up, in that order.
        server.routes.remove("/v1/items.php")
        val search = model<SearchViewModel>()
        assertTrue(text(nextEvent()).startsWith("ERROR: HTTP 404"))
        assertTrue(nextEvent() is NavigationEvent.Up)
    }

    @Test
    fun addValidatesNameThenDescriptionThenScreenshotThenMod() {
        val add = model<AddModViewModel>()
        // Each round submits, expects the message for the first missing field, and then fills that
        // field. The last fill is empty because the mod file is checked last.
        listOf(
            "Enter the mod name" to { add.onNameChange("Jet") },
            "Enter the mod description" to { add.onDescriptionChange("Fast jet") },
            "Choose a screenshot" to { add.onScreenshotChoose(app, picked("shot.jpg")) },
            "Choose the mod file" to {},
        ).forEach { (message, fill) ->
            add.onSubmitClick()
            assertEquals(message, text(nextEvent()))
            fill()
        }
        // Every submit stopped at validation, so no upload ever reached the server.
        assertTrue(server.requests.none { it.path == "/v1/add.php" })
    }

    @Test
    fun pickedTreeUriResolvesToItsFolderUnderPrimaryStorage() {
        // The tree id is primary:Download/Mods, percent-encoded. toFile is expected to map the
        // primary volume to the external storage root and then add the path.
        val tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADownload%2FMods")
        assertEquals(File(Environment.getExternalStorageDirectory(), "Download/Mods"), tree.toFile(app))
    }

    @Test
    fun uploadAnswerErrorCodeZeroOpensTheSuccessSheetElseShowsTheServersError() {
        val add = model<AddModViewModel>()
        add.onNameChange("Jet")
        add.onDescriptionChange("Fast jet")
        add.onScreenshotChoose(app, picked("shot.jpg"))
        // With all four fields set, every submit below gets past validation and reaches the
        // server.
        add.onModChoose(app, picked("a.zip"))
        fun submit(answer: String?): Event {
            // A null answer removes the route, so the server replies 404.
            if (answer == null) server.routes.remove("/v1/add.php") else server.routes["/v1/add.php"] = answer
            add.onSubmitClick()
            return nextEvent()
        }
        // A non-zero errorCode shows the server's error text. Without an error field, a fixed
        // fallback message is shown instead.
        assertEquals("Bad archive", text(submit("""{"errorCode":3,"error":"Bad archive"}""")))
        assertEquals("Unknown upload error", text(submit("""{"errorCode":3}""")))
        assertTrue(text(submit(null)).startsWith("ERROR: HTTP 404"))
        // errorCode 0 navigates to a route, the success sheet, instead of showing a message.
        assertTrue(submit("""{"errorCode":0}""") is NavigationEvent.ToRoute)
        assertFalse(add.state.isLoading)
    }

    @Test
    fun requestWithoutStoredTokenPostsTheTextAloneAndShowsTheServerError() {
        server.routes.remove("/v1/request.php")
        val request = model<RequestViewModel>()
        request.onTextChange("More cars")
        request.onSubmitClick()
        assertTrue(text(nextEvent()).startsWith("ERROR: HTTP 404"))
        // No token was saved, so the form body carries only the text field, with the space encoded
        // as %20.
        assertEquals("text=More%20cars", server.requests.single { it.path == "/v1/request.php" }.body.readUtf8())
        assertFalse(request.state.isLoading)
        // Idles once more so a late event would arrive. None does, because the error message was
        // the only event.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<Event>(), seen) // stays on the request screen
    }
}
