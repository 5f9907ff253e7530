/*
 * Plays a video from a URL string or a raw resource id inside Compose through ExoPlayer. Both
 * public overloads turn their source into a MediaItem and pass it to one private composable. That
 * composable builds a single player, reports each finished pass through onFinish, shows the player
 * in a StyledPlayerView, and releases it when the composable leaves composition.
 */
package melon.mods.feature.main.presentation

import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import timber.log.Timber

@Composable
fun VideoPlayer(
    url: String,
    modifier: Modifier = Modifier,
    resizeMode: Int = AspectRatioFrameLayout.RESIZE_MODE_FIT
) {
    // Runs on every composition of this function, so the URL can be logged more than once.
    Timber.d("Video: $url")

    VideoPlayer(
        item = MediaItem.fromUri(url),
        modifier = modifier,
        resizeMode = resizeMode
    )
}

@Composable
fun VideoPlayer(
    resId: Int,
    modifier: Modifier = Modifier,
    resizeMode: Int = AspectRatioFrameLayout.RESIZE_MODE_FIT,
    onFinish: () -> Unit = {}
) {
    VideoPlayer(
        item = MediaItem.fromUri(RawResourceDataSource.buildRawResourceUri(resId)),
        modifier = modifier,
        resizeMode = resizeMode,
        onFinish = onFinish
    )
}

@Composable
private fun VideoPlayer(
    item: MediaItem,
    modifier: Modifier = Modifier,
    resizeMode: Int = AspectRatioFrameLayout.RESIZE_MODE_FIT,
    onFinish: () -> Unit = {}
) {
    val context = LocalContext.current

    // Keyless remember keeps the first player, so a later item or onFinish passed on recomposition
    // is ignored.
    val player = remember {
        ExoPlayer.Builder(context)
            .build()
            .apply {
                addMediaItem(item)

                // Playback starts on its own once preparation has buffered enough.
                playWhenReady = true
                repeatMode = Player.REPEAT_MODE_ONE

                addListener(object : Player.Listener {
                    override fun onPlaybackStateChanged(playbackState: Int) {
                        if (playbackState == Player.STATE_ENDED) {
                            onFinish()
                        }
                    }

                    // With REPEAT_MODE_ONE playback never reaches STATE_ENDED: each finished pass
                    // restarts the item with the REPEAT reason instead.
                    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                        if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_REPEAT) {
                            // Fires once per completed loop, so callers may get onFinish many
                            // times.
                            onFinish()
                        }
                    }
                })

                // Preparing after the listener is attached lets it see every state change from the
                // start.
                prepare()
            }
    }

    AndroidView(
        factory = {
            StyledPlayerView(context).apply {
                this.player = player

                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )

                // The factory runs once and there is no update block, so a changed resizeMode is
                // never applied.
                this.resizeMode = resizeMode

                setShowPreviousButton(false)
                setShowNextButton(false)
            }
        },
        modifier = modifier
            .testTag("VideoPlayer")
    )

    // The Unit key means this releases the player only when the composable leaves composition.
    DisposableEffect(key1 = Unit) {
        onDispose {
            player.release()
        }
    }
}
