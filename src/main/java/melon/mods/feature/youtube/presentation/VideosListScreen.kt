/*
 * Shows a grid of video previews that a view model loads, where each tile is either open, locked,
 * or unlockable by watching an ad. State from model.stateFlow passes into VideosListScreenContent,
 * which shows exactly one of three views: error, loading or content. Taps go back to the model's
 * callbacks. Without a subscription, every video except the first and those whose ids are in
 * viewedIds is locked, and only the lowest-indexed locked video offers the ad.
 */
package melon.mods.feature.youtube.presentation

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import coil.ImageLoader
import coil.compose.rememberAsyncImagePainter
import melon.mods.core.di.viewmodel.daggerViewModel
import melon.mods.core.extension.findActivity
import melon.mods.core.presentation.event.ObserveEvents
import melon.mods.core.ui.snackbar.SnackbarHostState
import melon.mods.core.ui.theme.MelonModsDimension
import melon.mods.core.ui.theme.MelonModsIcon
import melon.mods.core.ui.theme.MelonModsTypography
import melon.mods.core.ui.view.EmptyToolbar
import melon.mods.core.ui.view.PrimaryButton
import melon.mods.feature.main.data.VideosResponseEntity
import melon.mods.feature.main.presentation.AdHelper

/**
 * With aspectRatio(1f) on each tile, every preview is a square about one third of the grid width,
 * less the 4dp tile padding.
 */
private const val COLUMNS_COUNT = 3

@Composable
fun VideosListScreen(
    navController: NavController,
    snackbarHostState: SnackbarHostState,
    model: VideosListViewModel = daggerViewModel(),
) {
    // Each new value from stateFlow recomposes the screen, so the error, loading and content views
    // follow the model directly.
    val state by model.stateFlow.collectAsState()
    ObserveEvents(
        model.events,
        snackbarHostState,
        navController = navController,
    )

    // Retry calls the same loadVideos used for the initial load, so the retry path never diverges
    // from a normal load.
    VideosListScreenContent(
        state = state,
        onBackClick = model::onBackClick,
        onTryAgainClick = model::loadVideos,
        onItemClick = model::onItemClick,
    )
}

@Composable
private fun VideosListScreenContent(
    state: VideosListScreenState,
    onBackClick: () -> Unit,
    onTryAgainClick: () -> Unit,
    onItemClick: (VideosResponseEntity) -> Unit,
) {
    Column(
        modifier = Modifier
            .navigationBarsPadding()
            .fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        EmptyToolbar(
            icon = MelonModsIcon.back,
            onClick = onBackClick
        )
        when {
            // Error is checked before isLoading, so an error wins even if isLoading is still true;
            // content appears only when neither is set.
            state.error != null -> Error(state.error, onTryAgainClick)
            state.isLoading -> Loading()
            else -> Content(state, onItemClick)
        }
    }
}

@Composable
fun Content(
    state: VideosListScreenState,
    onItemClick: (VideosResponseEntity) -> Unit,
) {
    val ctx = LocalContext.current
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.Start
    ) {
        LazyVerticalGrid(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    horizontal = 8.dp,
                    vertical = 20.dp
                ),
            columns = GridCells.Fixed(COLUMNS_COUNT),
            horizontalArrangement = Arrangement.Center
        ) {
            // Only the first locked video can be unlocked by watching an ad
            fun isLockedAt(index: Int) =
                !state.hasSubscription && index != 0 && !state.viewedIds.contains(state.videos[index].youtubeVideoId)
            // Null when there is a subscription or nothing is locked. Example: four videos, no
            // subscription, and only video 2's id viewed. Index 0 is open and 1 is locked, so
            // adIndex is 1; index 3 is also locked but shows a plain lock.
            val adIndex = state.videos.indices.firstOrNull(::isLockedAt)
            items(
                count = state.videos.size,
                key = { state.videos[it].youtubeVideoId },
            ) {
                val entity = state.videos[it]
                val isLocked = isLockedAt(it)
                // adIndex is worked out from the state, so an item composed again after scrolling
                // keeps its ad icon; every other locked item shows the lock.
                val isAd = it == adIndex
                Item(entity, isLocked, isAd) {
                    // A locked tile that is not the ad tile has no branch, so tapping it does
                    // nothing.
                    when {
                        !isLocked -> onItemClick(entity)
                        // After the ad completes, the video opens and the next ad is loaded, so a
                        // later locked video can be unlocked the same way.
                        isAd -> AdHelper.show(ctx.findActivity()) {
                            onItemClick(entity)
                            AdHelper.load(ctx)
                        }
                    }

                }
            }
        }
    }
}

@Composable
private fun Item(
    entity: VideosResponseEntity,
    isLocked: Boolean,
    isAd: Boolean,
    onClick: () -> Unit,
) {
    val ctx = LocalContext.current
    // With respectCacheHeaders(false), Coil keeps cached previews regardless of the server's HTTP
    // cache headers.
    val loader = ImageLoader.Builder(ctx).respectCacheHeaders(false).build()

    // Padding comes before clickable, so the 4dp margin around each tile is not part of the touch
    // area.
    val modifier = Modifier
        .padding(4.dp)
        .aspectRatio(1f)
        .clickable(onClick = onClick)

    Box(modifier = modifier) {
        Image(
            modifier = Modifier
                .fillMaxSize(),
            painter = rememberAsyncImagePainter(entity.preview, loader),
            contentDescription = null,
            contentScale = ContentScale.Crop,
        )

        // Ad is checked before lock because the ad tile is also locked; the done icon marks tiles
        // that open directly.
        PreviewIcon(
            painter = when {
                isAd -> MelonModsIcon.ad
                isLocked -> MelonModsIcon.lock
                else -> MelonModsIcon.done
            }
        )
    }
}

@Composable
private fun Error(
    error: String,
    onTryAgainClick: () -> Unit,
) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(
            modifier = Modifier.padding(horizontal = MelonModsDimension.layoutHorizontalMargin),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            // The title is a fixed resource string; the model's own error text goes in the
            // centered line below it.
            Text(
                text = stringResource(melon.mods.R.string.mods_list_loading_error),
                style = MelonModsTypography.title
            )

            Text(
                text = error,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(16.dp))

            // Tapping this button calls the same retry callback passed down from the screen.
            PrimaryButton(
                text = stringResource(melon.mods.R.string.mods_list_try_again),
                onClick = onTryAgainClick
            )
        }
    }
}

@Composable
private fun Loading() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // Centered in the full remaining area below the toolbar while isLoading holds and no error
        // is set.
        CircularProgressIndicator(modifier = Modifier.size(40.dp))
    }
}
