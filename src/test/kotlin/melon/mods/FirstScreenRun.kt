/*
 * Starts MainActivity under Robolectric with native graphics and waits for the intro, then for the
 * mods list. For each screen it prints every text in the semantics tree and tries to save a PNG of
 * the window.
 */
package melon.mods

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Not part of the test suite (its name matches no test pattern): README's run command starts the
 * stub server, then this starts the app under Robolectric against it and prints what its screens
 * hold, saving a PNG of each to target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FirstScreenRun {
    init {
        // Runs in the constructor, before the activity rule launches MainActivity.
        TestServer.installProviders()
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun showFirstScreens() {
        rule.waitUntil(10_000) { rule.onAllNodes(hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        show("1-intro")
        rule.onNode(hasClickAction()).performClick()
        rule.waitUntil(10_000) {
            // Waits for more than three nodes that are clickable or read Try again, which is
            // either the loaded list or its error screen.
            rule.onAllNodes(hasText("Try again") or hasClickAction()).fetchSemanticsNodes().size > 3
        }
        rule.waitForIdle()
        show("2-mods-list")
    }

    private fun show(name: String) {
        // The unmerged tree lists each text on its own node instead of merging it into a parent.
        val texts = rule.onAllNodes(androidx.compose.ui.test.isRoot().not(), useUnmergedTree = true)
            .fetchSemanticsNodes()
            .flatMap { it.config.getOrElse(SemanticsProperties.Text) { emptyList() } }
            .map { it.text }
        println("SCREEN $name: " + texts.joinToString(" | ").ifEmpty { "(no texts)" })
        // A failure to save the picture does not stop the run; it is printed after the texts.
        runCatching {
            // The path is relative to the working directory, and its folders are made when
            // missing.
            val file = File("target/screens/$name.png").apply { parentFile.mkdirs() }
            val view = rule.activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            rule.runOnUiThread { view.draw(Canvas(bitmap)) }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("SCREEN $name: picture in ${file.path}")
        }.onFailure { println("SCREEN $name: no picture (${it.message})") }
    }
}
