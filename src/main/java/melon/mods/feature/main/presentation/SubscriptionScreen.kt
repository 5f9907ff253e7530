/*
 * Draws a subscription paywall in Jetpack Compose: a full-screen video from a raw resource sits
 * behind a column with either a purchase button and scrollable disclaimer or a not-available
 * message, and a close button is drawn in the top-end corner. SubscriptionScreen is the stateful
 * entry. It collects the view model's state flow, passes its events to ObserveEvents and binds
 * both callbacks to view model methods. SubscriptionScreenContent is stateless and reads only
 * state.price, so it can be previewed without a view model.
 */
package melon.mods.feature.main.presentation

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import de.charlex.compose.HtmlText
import melon.mods.R
import melon.mods.core.di.viewmodel.LocalViewModelFactory
import melon.mods.core.extension.findActivity
import melon.mods.core.presentation.event.ObserveEvents
import melon.mods.core.ui.snackbar.SnackbarHostState
import melon.mods.core.ui.theme.MelonModsDimension
import melon.mods.core.ui.theme.MelonModsIcon
import melon.mods.ui.theme.MelonModsTheme

@Composable
fun SubscriptionScreen(
    navController: NavController,
    snackbarHostState: SnackbarHostState,
    model: SubscriptionScreenViewModel = viewModel(factory = LocalViewModelFactory.current),
) {
    // collectAsState recomposes this screen each time the view model's state flow emits a new
    // value.
    val state by model.stateFlow.collectAsState()
    // ObserveEvents receives the view model's event stream together with the snackbar host and
    // navigation controller.
    ObserveEvents(model.events, snackbarHostState, navController)
    // The context is read here because CompositionLocal values can only be read during
    // composition, not inside the click lambda below.
    val context = LocalContext.current

    // The activity is looked up each time the purchase click happens, not at composition, and is
    // passed to the view model's purchase method.
    SubscriptionScreenContent(
        state = state,
        onCloseClick = model::onCloseClick,
        onPurchaseClick = { model.onPurchaseClick(context.findActivity() as Activity) }
    )
}

@Composable
fun SubscriptionScreenContent(
    state: SubscriptionScreenState,
    onCloseClick: () -> Unit,
    onPurchaseClick: () -> Unit,
) {
    // Children are stacked in declaration order. The video is at the back, the column is above it,
    // and the close button is drawn last so it sits on top. navigationBarsPadding keeps every
    // layer clear of the navigation bar.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .navigationBarsPadding()
    ) {
        // RESIZE_MODE_FIXED_WIDTH fits the video to the view's width and lets its height follow
        // the video's aspect ratio.
        VideoPlayer(
            resId = R.raw.subscribe,
            modifier = Modifier.fillMaxSize(),
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH,
        )
        Column(
            modifier = Modifier,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // This is the only weighted child, so it takes all leftover height and pushes the
            // content below it to the bottom. The value 0.5 would only matter next to other
            // weights.
            Spacer(Modifier.weight(0.5f))
            // An empty price string selects the not-available message. Otherwise the button is
            // shown, followed by the disclaimer, which is capped at 150dp and scrolls within that
            // height.
            if (state.price.isEmpty()) {
                Text(
                    text = stringResource(R.string.subscription_not_available),
                    modifier = Modifier
                        .padding(horizontal = MelonModsDimension.layoutHorizontalMargin)
                )
            } else {
                // Button
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(onClick = onPurchaseClick)
                        .padding(horizontal = MelonModsDimension.layoutHorizontalMargin),
                    contentAlignment = Alignment.Center,
                ) {
                    // The image and the text column overlap inside the centered Box, so the image
                    // acts as the button's background. FillWidth scales the image to the full
                    // width while keeping its aspect ratio, which sets the button's height.
                    Image(
                        painter = painterResource(R.drawable.button),
                        contentDescription = null,
                        modifier = Modifier.fillMaxWidth(),
                        contentScale = ContentScale.FillWidth
                    )
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(
                            text = stringResource(R.string.subscription_button_first),
                            fontFamily = FontFamily(Font("PixBobLiteFree.ttf", LocalContext.current.assets))
                        )
                        Spacer(Modifier.height(8.dp))
                        // The second label fills its string template with two arguments: the price
                        // from state and the localized week-period string.
                        Text(
                            text = stringResource(
                                R.string.subscription_button_second,
                                state.price,
                                stringResource(R.string.subscription_period_week)
                            ),
                            fontFamily = FontFamily(Font("PixBobLiteFree.ttf", LocalContext.current.assets))
                        )
                    }
                }

                // Scrollable Disclaimer
                HtmlText(
                    modifier = Modifier
                        .heightIn(max = 150.dp)
                        .padding(
                            horizontal = MelonModsDimension.layoutHorizontalMargin,
                            vertical = 16.dp,
                        )
                        .verticalScroll(rememberScrollState()),
                    text = stringResource(R.string.subscription_disclaimer, state.price),
                    color = MaterialTheme.colorScheme.onBackground,
                    fontSize = 10.sp,
                )
            }
            // This fixed 16dp gap stays below whichever branch is shown.
            Spacer(Modifier.height(16.dp))
        }
        // The Box is aligned to the outer Box's top end. Because padding is applied before size,
        // the 48dp circle sits 8dp in from the edge and below the status bar.
        Box(
            modifier = Modifier
                .statusBarsPadding()
                .padding(horizontal = 8.dp)
                .size(48.dp)
                .align(Alignment.TopEnd)
                .background(
                    color = MaterialTheme.colorScheme.background,
                    shape = CircleShape
                )
                .clickable(
                    onClick = onCloseClick,
                ),
            contentAlignment = Alignment.Center,
        ) {
            Icon(MelonModsIcon.close, contentDescription = null)
        }
    }
}

/**
 * The preview uses the stateless content with a default-constructed state and no-op callbacks, so
 * no view model, navigation or snackbar host is needed.
 */
@Preview
@Composable
private fun SubscriptionScreenPreview() {
    // The theme wrapper makes the MaterialTheme.colorScheme reads inside the content resolve to
    // the app's colors.
    MelonModsTheme {
        SubscriptionScreenContent(
            state = SubscriptionScreenState(),
            onCloseClick = {},
            onPurchaseClick = {},
        )
    }
}
