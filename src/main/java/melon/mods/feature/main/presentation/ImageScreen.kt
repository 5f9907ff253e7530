/*
 * Shows one remote image full-screen with pinch zoom, pan and double-tap zoom, under a toolbar
 * with a back button. ImageScreen builds an ImageViewModel bound to the url through an assisted
 * factory, collects its state and passes its events on to the snackbar and navigation.
 * ImageScreenContent keeps zoom, pan offsets and angle as local Compose state. Gestures and double
 * taps write that state, and the offset and graphicsLayer modifiers apply it to the image.
 */
package melon.mods.feature.main.presentation

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Size
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import melon.mods.core.di.DI
import melon.mods.core.presentation.event.ObserveEvents
import melon.mods.core.ui.snackbar.SnackbarHostState
import melon.mods.core.ui.theme.MelonModsIcon
import melon.mods.core.ui.view.EmptyToolbar
import melon.mods.ui.theme.MelonModsTheme

@Composable
fun ImageScreen(
    navController: NavController,
    snackbarHostState: SnackbarHostState,
    url: String
) {
    // Remembered so the injector lookup runs once for this call site rather than on every
    // recomposition.
    val assistedViewModelFactory = remember {
        DI.viewModelsInjector.assistedViewModelFactory(ImageViewModel.Factory::class.java)
    }
    // Adapts the assisted factory to the plain ViewModelProvider.Factory that viewModel() needs;
    // modelClass is ignored and the result is cast unchecked, so it may only be asked for
    // ImageViewModel.
    val viewModelFactory = remember {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                assistedViewModelFactory.create(url) as T
        }
    }

    // viewModel() returns the instance already held by the current ViewModelStoreOwner if there is
    // one, so the factory, and with it the url, is used only on first creation.
    val viewModel: ImageViewModel = viewModel(factory = viewModelFactory)
    val state by viewModel.stateFlow.collectAsState()

    // Sends the view model's one-off events to the snackbar host and the nav controller.
    ObserveEvents(viewModel.events, snackbarHostState, navController)

    ImageScreenContent(
        state = state,
        onBackClick = viewModel::onBackClick
    )
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun ImageScreenContent(
    state: ImageScreenState,
    onBackClick: () -> Unit
) {
    // Gestures keep zoom in 1 to 4, and double tap sets it to 1 or 3; angle stays at 0 here
    // because the gesture's rotation argument is ignored.
    var zoom by remember { mutableStateOf(1f) }
    var offsetX by remember { mutableStateOf(0f) }
    var offsetY by remember { mutableStateOf(0f) }
    var angle by remember { mutableStateOf(0f) }
    val interactionSource = remember { MutableInteractionSource() }
    // Double tap toggles between the default and a zoomed-in scale; back at the default, the pan
    // offsets reset so the image returns to its unpanned position.
    val onDoubleClick = {
        zoom = if (zoom > 1f) 1f
        else 3f
        if (zoom == 1f) { offsetX = 0f; offsetY = 0f }
    }

    // indication = null hides the ripple, and the empty onClick is there only because
    // combinedClickable requires it.
    Box(
        Modifier.fillMaxSize()
            .combinedClickable(
                interactionSource = interactionSource,
                indication = null,
                onDoubleClick = onDoubleClick,
                onClick = {}
            ),
        contentAlignment = Alignment.TopStart
    ) {
        val configuration = LocalConfiguration.current
        val density = LocalDensity.current.density
        // Screen size in pixels, used as the pan bounds: for example 360 dp at density 3 gives
        // 1080 px.
        val screenWidth = configuration.screenWidthDp * density
        val screenHeight = configuration.screenHeightDp * density

        Image(
            painter = rememberAsyncImagePainter(
                ImageRequest.Builder(LocalContext.current)
                    .data(state.url)
                    .size(Size.ORIGINAL)
                    .build()
            ),
            contentDescription = null,
            modifier = Modifier
                .offset {
                    // The lambda form reads the offsets during placement, so panning moves the
                    // image without recomposing it.
                    IntOffset(
                        offsetX.roundToInt(),
                        offsetY.roundToInt()
                    )
                }
                .graphicsLayer(
                    scaleX = zoom,
                    scaleY = zoom,
                    rotationZ = angle
                )
                .pointerInput(Unit) {
                    // The callback receives centroid, pan, zoom factor and rotation; only pan and
                    // zoom are used.
                    detectTransformGestures { _, pan, gestureZoom, _ ->
                        zoom = (zoom * gestureZoom).coerceIn(1f, 4f)
                        // Pan is scaled by the new zoom, so a 10 px drag at zoom 2 moves the image
                        // 20 px.
                        val offset = pan * zoom
                        if (zoom > 1f) {
                            // Rotate the pan by the current angle before applying it
                            val x = (offset.x * cos(angle * Math.PI / 180) -
                                    offset.y * sin(angle * Math.PI / 180)).toFloat()
                            val y = (offset.x * sin(angle * Math.PI / 180) +
                                    offset.y * cos(angle * Math.PI / 180)).toFloat()
                            // Offsets are bounded by the scaled screen size: at zoom 2 on a 1080
                            // px wide screen, offsetX stays within -2160 to 2160.
                            offsetX = (offsetX + x).coerceIn(
                                -screenWidth * zoom,
                                screenWidth * zoom
                            )
                            offsetY = (offsetY + y).coerceIn(
                                -screenHeight * zoom,
                                screenHeight * zoom
                            )
                        } else {
                            // At zoom 1 the image snaps back to its unpanned position, matching
                            // the double-tap reset.
                            offsetX = 0f
                            offsetY = 0f
                        }
                    }
                }
                .fillMaxSize(),
            contentScale = ContentScale.Fit
        )

        EmptyToolbar(
            icon = MelonModsIcon.back,
            onClick = onBackClick
        )
    }
}

/**
 * The preview renders only the theme with empty content.
 */
@Preview
@Composable
private fun Preview() {
    MelonModsTheme {

    }
}
