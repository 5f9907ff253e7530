/*
 * Tests three rules in isolation rather than by walking through the app. MainGraph is composed
 * into a NavHostController, and events taken from an EventsDispatcher's queue are applied to it,
 * so the route pattern and arguments of the resulting back stack entry can be read back. The Lce
 * test collects whole flows and compares their elements. The viewer test compares pixel arrays
 * drawn from the composed view before zooming, while zoomed and panned, and after zooming out.
 */
package melon.mods

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi
import androidx.compose.ui.test.doubleClick
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.compose.ui.geometry.Offset
import androidx.navigation.NavGraph
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import melon.mods.core.di.DI
import melon.mods.core.domain.lce.Lce
import melon.mods.core.domain.lce.mapToLce
import melon.mods.core.domain.lce.onEachContent
import melon.mods.core.domain.lce.onEachError
import melon.mods.core.presentation.event.EventQueue
import melon.mods.core.presentation.event.EventsDispatcher
import melon.mods.core.presentation.event.NavigationEvent
import melon.mods.core.ui.navigation.rememberExpandedBottomSheetNavigator
import melon.mods.core.ui.snackbar.rememberSnackbarHostState
import melon.mods.feature.main.presentation.ImageScreenContent
import melon.mods.feature.main.presentation.ImageScreenState
import melon.mods.feature.main.presentation.MainGraph
import melon.mods.feature.main.presentation.ModViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The rules jobs 2-6 rest on: MainGraph's routes and arguments, the Lce flow operators and the image viewer's zoom. */
@RunWith(RobolectricTestRunner::class)
class BrowseRulesTest {
    private val server = TestServer()

    @get:Rule
    val rule = createComposeRule()

    @After
    fun tearDown() = server.close()

    @OptIn(ExperimentalMaterialNavigationApi::class)
    @Test
    fun mainGraphRoutesCarryIdShowAndUrlsThroughNavigation() {
        // Both are assigned inside setContent, so they can be used only after the first
        // composition has run.
        lateinit var nav: NavHostController
        lateinit var graph: NavGraph
        rule.setContent {
            nav = rememberNavController(rememberExpandedBottomSheetNavigator())
            graph = MainGraph(nav, rememberSnackbarHostState(androidx.compose.material3.SnackbarHostState()))
        }
        // The graph is set on idle, after composition has produced both the controller and the
        // graph; the navigation below needs a graph in place.
        rule.runOnIdle { nav.graph = graph }

        // Takes the first event from the dispatcher's queue, which must be a NavigationEvent or
        // the cast fails. It applies the event on the UI thread and returns the route pattern and
        // arguments of the entry now on top.
        fun follow(dispatcher: EventsDispatcher): Pair<String?, Bundle> {
            val event = runBlocking { dispatcher.events.flow.first() } as NavigationEvent
            rule.runOnIdle { event.navigate(nav) }
            val entry = nav.currentBackStackEntry!!
            return entry.destination.route to entry.arguments!!
        }

        // A bare EventsDispatcher with its own queue, so the only event in it is the one
        // navigateToMod puts there.
        val list = object : EventsDispatcher { override val events = EventQueue() }
        with(MainGraph) { list.navigateToMod(id = 7, showInstallButton = false) }
        val (modRoute, mod) = follow(list)
        assertEquals("mod?id={id}&show={show}", modRoute)
        assertEquals(7, mod.getInt("id"))
        // The fallback is true, so this passes only if show was really stored as false, not merely
        // absent.
        assertFalse(mod.getBoolean("show", true))

        // The URL holds an encoded space, a query and a fragment; the asserts below expect it back
        // unchanged as the url argument of both routes.
        val url = server.url("/files/") + "a%20b.png?w=1&h=2#top"
        val modModel = DI.viewModelsInjector.assistedViewModelFactory(ModViewModel.Factory::class.java).create(1, true)
        modModel.onImageClick(url)
        val (imageRoute, image) = follow(modModel)
        // Comparing pairs checks the route and the argument in one assertion.
        assertEquals("image?url={url}" to url, imageRoute to image.getString("url"))
        modModel.onVideoClick(url)
        val (videoRoute, video) = follow(modModel)
        assertEquals("video?url={url}" to url, videoRoute to video.getString("url"))
    }

    @Test
    fun mapToLceEmitsLoadingThenContentAndEndsWithErrorOnFailure() = runBlocking {
        // Loading comes first, then one Content for each upstream value, in order.
        assertEquals(listOf(Lce.Loading, Lce.Content(1), Lce.Content(2)), flowOf(1, 2).mapToLce().toList())

        val boom = IllegalStateException("boom")
        val seen = mutableListOf<String>()
        // The flow fails after its first value. mapToLce ends it with an Error element instead of
        // throwing, so toList returns normally, and the onEach operators run their actions while
        // passing every element on.
        val failing = flow { emit(1); throw boom }.mapToLce()
            .onEachContent { seen += "content $it" }
            .onEachError { seen += "error ${it.message}" }
            .toList()
        assertEquals(listOf(Lce.Loading, Lce.Content(1), Lce.Error(boom)), failing)
        assertEquals(listOf("content 1", "error boom"), seen)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the screenshot is decoded and drawn
    fun imageViewerDoubleTapBackToNormalScaleDropsThePan() {
        // A 40 by 40 PNG whose left 20 columns are red and right 20 are blue (it % 40 is the
        // column), so finding blue in a screenshot shows the image has been drawn.
        val png = File.createTempFile("shot", ".png").apply {
            val halves = IntArray(40 * 40) { if (it % 40 < 20) Color.RED else Color.BLUE }
            outputStream().use { Bitmap.createBitmap(halves, 40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        lateinit var view: View
        rule.setContent {
            view = LocalView.current
            ImageScreenContent(ImageScreenState(Uri.fromFile(png).toString()), onBackClick = {})
        }
        // Draws the whole composed view on the UI thread into a bitmap of the view's size and
        // returns its pixels row by row.
        fun shot(): IntArray {
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            rule.runOnIdle { view.draw(Canvas(bitmap)) }
            return IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        }
        // The image loads asynchronously, so up to 5 s are allowed for it to appear.
        rule.waitUntil(5000) { Color.BLUE in shot() }
        val unzoomed = shot()
        // The first clickable node is taken to be the image.
        val image = rule.onAllNodes(hasClickAction())[0]
        image.performTouchInput { doubleClick() }
        val zoomed = shot()
        // Drags 60 px right and 40 px down from the centre while zoomed.
        image.performTouchInput { swipe(center, center + Offset(60f, 40f)) }
        assertFalse(zoomed.contentEquals(shot())) // the pan moved the zoomed image
        image.performTouchInput { doubleClick() }
        // Zooming out must restore the exact unzoomed pixels, which holds only if the pan offset
        // was reset too.
        assertArrayEquals(unzoomed, shot())
    }
}
