/*
 * Renders a success sheet with a title, a body text chosen by Type and a close button.
 * SuccessSheet gets its view model from the factory in LocalViewModelFactory, hands the model's
 * events to ObserveEvents, and passes only the type and the model's onCloseClick to
 * SuccessSheetContent. Keeping the content free of the view model lets the preview render it on
 * its own.
 */
package melon.mods.feature.add.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import melon.mods.R
import melon.mods.core.di.viewmodel.LocalViewModelFactory
import melon.mods.core.presentation.event.ObserveEvents
import melon.mods.core.ui.snackbar.SnackbarHostState
import melon.mods.core.ui.theme.MelonModsDimension
import melon.mods.core.ui.theme.MelonModsTypography
import melon.mods.core.ui.view.PrimaryButton
import melon.mods.ui.theme.MelonModsTheme

@Composable
fun SuccessSheet(
    navController: NavController,
    snackbarHostState: SnackbarHostState,
    type: Type,
    model: SuccessSheetViewModel = viewModel(factory = LocalViewModelFactory.current),
) {
    // Gives the model's event stream the snackbar host and navigation controller, so
    // SuccessSheetContent itself never touches navigation.
    ObserveEvents(model.events, snackbarHostState, navController)
    SuccessSheetContent(type, model::onCloseClick)
}

@Composable
fun SuccessSheetContent(
    type: Type,
    onCloseClick: () -> Unit,
) {
    Column(
        modifier = Modifier.navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(id = R.string.success_title),
            modifier = Modifier.padding(vertical = MelonModsDimension.layoutHorizontalMargin),
            color = MaterialTheme.colorScheme.inversePrimary,
            style = MelonModsTypography.title,
        )

        // This when covers every Type value, so a new Type value will not compile here until it is
        // given a text resource.
        val textRes = when (type) {
            Type.Add -> R.string.success_add_text
            Type.Request -> R.string.success_request_text
        }
        Text(
            text = stringResource(textRes),
            modifier = Modifier.padding(horizontal = MelonModsDimension.layoutHorizontalMargin),
            color = MaterialTheme.colorScheme.onBackground,
        )

        Spacer(modifier = Modifier.height(16.dp))

        PrimaryButton(
            text = stringResource(id = R.string.close),
            onClick = onCloseClick,
            modifier = Modifier
                .padding(horizontal = MelonModsDimension.layoutHorizontalMargin),
        )

        // The bottom gap below the button is larger than the 16 dp gap above it.
        Spacer(modifier = Modifier.height(24.dp))
    }
}

@Preview
@Composable
private fun SuccessSheetPreview() {
    MelonModsTheme {
        Surface {
            // The preview passes Type.Request and a no-op close callback, so no view model or
            // navigation is needed.
            SuccessSheetContent(
                type = Type.Request,
                onCloseClick = {},
            )
        }
    }
}
