/*
 * Shows a full-screen YouTube video for a given video id with a transparent back toolbar drawn
 * over it. YoutubeScreen handles the host side: it passes the view model's events to ObserveEvents
 * and ties the activity's orientation to the screen's lifecycle, forcing landscape while resumed
 * and portrait once paused. YoutubeScreenContent builds the player view once and loads the video
 * when the player reports ready. It then releases the view when the content leaves composition.
 */
package melon.mods.feature.youtube.presentation

import android.content.pm.ActivityInfo
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

import melon.mods.core.di.viewmodel.LocalViewModelFactory
import melon.mods.core.extension.findActivity
import melon.mods.core.presentation.event.ObserveEvents
import melon.mods.core.ui.snackbar.SnackbarHostState
import melon.mods.core.ui.theme.MelonModsIcon
import melon.mods.core.ui.view.EmptyToolbar

import timber.log.Timber

@Composable
fun YoutubeScreen(
    navController: NavController,
    snackbarHostState: SnackbarHostState,
    videoId: String,
    viewModel: YoutubeViewModel = viewModel(factory = LocalViewModelFactory.current),
) {
    ObserveEvents(
        events = viewModel.events,
        snackbarHostState = snackbarHostState,
        navController = navController,
    )

    val context = LocalContext.current
    // The orientation writes below use a safe call, so a null result here simply skips them.
    val activity = context.findActivity()

    val lifecycleOwner = LocalLifecycleOwner.current
    val currentLifecycleOwner = rememberUpdatedState(lifecycleOwner)

    // rememberUpdatedState keeps returning the same State object, so this key never changes and
    // the effect starts once per entry into composition; the lifecycle is read only at that start.
    DisposableEffect(currentLifecycleOwner) {
        val lifecycle = currentLifecycleOwner.value.lifecycle
        val observer = object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_RESUME -> {
                        Timber.d("Resume")
                        // Sensor landscape lets the device pick either landscape direction while
                        // the screen is in the foreground.
                        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    }

                    Lifecycle.Event.ON_PAUSE -> {
                        Timber.d("Pause")
                        // Pausing always puts the activity back to portrait, so the landscape lock
                        // does not outlive this screen's foreground time.
                        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    }

                    else -> {
                        // DO NOTHING
                    }
                }
            }
        }

        lifecycle.addObserver(observer)

        onDispose {
            // Removing the observer on dispose stops it from changing the orientation after the
            // screen has left composition.
            lifecycle.removeObserver(observer)
        }
    }

    YoutubeScreenContent(
        videoId = videoId,
        onBackClick = viewModel::onBackClick,
    )
}

@Composable
private fun YoutubeScreenContent(
    videoId: String,
    onBackClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Holds the view made by the factory so the dispose effect below can release it.
        var youTubePlayerView: YouTubePlayerView? = remember { null }

        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = {
                youTubePlayerView = YouTubePlayerView(it)
                youTubePlayerView!!.enableAutomaticInitialization = false
                val options: IFramePlayerOptions = IFramePlayerOptions.Builder()
                    .controls(0)
                    .autoplay(0)
                    .build()
                youTubePlayerView!!.initialize(object : AbstractYouTubePlayerListener() {
                    override fun onReady(youTubePlayer: YouTubePlayer) {
                        super.onReady(youTubePlayer)
                        // loadVideo starts playback from second 0 once the player is ready, even
                        // though the options set autoplay to 0.
                        youTubePlayer.loadVideo(videoId, 0f)
                    }

                    override fun onStateChange(
                        youTubePlayer: YouTubePlayer,
                        state: PlayerConstants.PlayerState
                    ) {
                        super.onStateChange(youTubePlayer, state)

                        if (state == PlayerConstants.PlayerState.ENDED) {
                        }
                    }
                }, false, options)

                youTubePlayerView!!
            }
        )

        // Keyed on Unit, the effect runs once, and its dispose releases the player when this
        // content leaves composition.
        DisposableEffect(key1 = Unit) {
            onDispose {
                youTubePlayerView?.release()
            }
        }

        // Declared after the AndroidView in the Box, so it draws on top of the video at the
        // top-start corner.
        EmptyToolbar(
            icon = MelonModsIcon.back,
            onClick = onBackClick,
            backgroundColor = Color.Transparent,
        )
    }
}
