/*
 * Tests mod installation in two ways. InstallModDelegate alone copies entries from a local zip
 * into the game folder that GameFolderProvider serves. ModViewModel's install flow runs from the
 * game check through the permission and folder access dialogs to the download. Messages are
 * collected from each EventQueue as they are offered, and waitFor idles the main looper until the
 * expected message arrives last.
 */
package melon.mods

import android.content.Context
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import melon.mods.core.di.DI
import melon.mods.core.presentation.event.EventQueue
import melon.mods.core.presentation.event.MessageEvent
import melon.mods.core.ui.permission.RequestPermissionResult
import melon.mods.feature.main.domain.InstallModDelegate
import melon.mods.feature.main.presentation.ModViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class InstallRulesTest {
    private val server = TestServer()
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The game's files folder; tests create it with mkdirs when the game should count as
     * installed.
     */
    private val files = GameFolderProvider.gameFiles

    @After
    fun tearDown() = server.close()

    /** Collects the queue's messages as "!text" (error) or "text". */
    private fun messages(events: EventQueue) = CopyOnWriteArrayList<String>().also { seen ->
        CoroutineScope(Dispatchers.Unconfined).launch {
            events.flow.collect { (it as MessageEvent).run { seen += (if (isError) "!" else "") + getValue(context.resources) } }
        }
    }

    /**
     * Polls for up to 5 s, idling the main looper every 10 ms so posted work can run, then
     * asserts, so a timeout reports the last message seen.
     */
    private fun waitFor(seen: List<String>, text: String) {
        val end = System.currentTimeMillis() + 5000
        while (seen.lastOrNull() != text && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(text, seen.lastOrNull())
    }

    private fun zipFile(vararg names: String) =
        File.createTempFile("mod", ".zip").apply { writeBytes(GameFolderProvider.zipOf(*names)) }

    @Test
    fun onlyModAndSaveEntriesAreCopiedUnderFlattenedNames() = runBlocking {
        GameFolderProvider.install()
        files.mkdirs()
        val events = EventQueue()
        val seen = messages(events)
        val delegate = InstallModDelegate(DI.analytics, events)

        // Only entries ending in .melmod or .melsave, in any letter case, are copied, into Mods
        // and Saves. Slashes, spaces and hyphens become underscores, so pack/My mod.MelMod becomes
        // pack_My_mod.MelMod. readme.txt and a.melmod.bak are skipped.
        delegate.install(context, zipFile("pack/My mod.MelMod", "town-1.MELSAVE", "readme.txt", "a.melmod.bak"), 1, "Rifle")
        assertEquals(listOf("Mod installed"), seen)
        assertEquals(listOf("pack_My_mod.MelMod"), File(files, "Mods").list()!!.toList())
        assertEquals(listOf("town_1.MELSAVE"), File(files, "Saves").list()!!.toList())
        // The content is the entry's name, which proves the file came from that entry.
        assertEquals("pack/My mod.MelMod", File(files, "Mods/pack_My_mod.MelMod").readText())

        delegate.install(context, zipFile("readme.txt", "mod.zip"), 1, "Rifle")
        assertEquals("!Incorrect mod archive", seen.last())
        // An archive with neither kind of entry fails with an error and adds nothing beside the
        // existing Mods and Saves.
        assertEquals(setOf("Mods", "Saves"), files.list()!!.toSet())
    }

    @Test
    fun installChecksGameThenPermissionThenFolderAccessThenDownloads() {
        GameFolderProvider.install()
        val factory = DI.viewModelsInjector.assistedViewModelFactory(ModViewModel.Factory::class.java)
        // The game folder does not exist yet, so install stops at the game check without opening
        // either dialog.
        val noGame = factory.create(1, true)
        val noGameSeen = messages(noGame.events)
        noGame.onInstallClick(context)
        waitFor(noGameSeen, "!Game not installed")
        assertTrue(!noGame.state.showPermissionDialog && !noGame.state.showAccessDialog)

        files.mkdirs()
        val vm = factory.create(1, true)
        val seen = messages(vm.events)
        vm.updateState { copy(isPermissionsGranted = false) } // as below API 33 without the permission
        vm.onInstallClick(context)
        // The permission dialog comes first; the access dialog waits for its result.
        assertTrue(vm.state.showPermissionDialog && !vm.state.showAccessDialog)

        vm.onPermissionDialogResult(context, RequestPermissionResult.GRANTED)
        assertTrue(!vm.state.showPermissionDialog && vm.state.showAccessDialog)
        vm.onAccessDialogShown()

        // A tree other than the game folder is refused with an error.
        vm.onAccessRequestResult(context, Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADownload"))
        waitFor(seen, "!Access to the game folder was not granted")

        // Access granted: the download runs; the server has no zip, so its error is shown.
        vm.onAccessRequestResult(context, Uri.parse(GameFolderProvider.TREE_URI))
        waitFor(seen, "!ERROR: HTTP 404 Client Error")
        // Loading is cleared after the failed download.
        assertTrue(!vm.state.isLoading)
    }
}
