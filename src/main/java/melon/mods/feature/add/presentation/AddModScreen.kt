/*
 * Shows the form for submitting a mod: a name, a description, one screenshot and a zip file, then
 * a submit button. AddModScreen collects the view model's state, passes its events to
 * ObserveEvents with the snackbar host and nav controller, and builds two file-picker actions that
 * send each chosen Uri, with the current Context, to the model. AddModScreenContent keeps no state
 * of its own. It draws everything from AddModScreenState and reports each user action through
 * callbacks. While state.isLoading is true it shows only the toolbar and a centered spinner.
 */
package melon.mods.feature.add.presentation

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import coil.compose.rememberAsyncImagePainter
import melon.mods.R
import melon.mods.core.di.viewmodel.daggerViewModel
import melon.mods.core.presentation.event.ObserveEvents
import melon.mods.core.ui.snackbar.SnackbarHostState
import melon.mods.core.ui.theme.MelonModsDimension
import melon.mods.core.ui.theme.MelonModsIcon
import melon.mods.core.ui.theme.MelonModsTypography
import melon.mods.core.ui.theme.Typography
import melon.mods.core.ui.view.EmptyToolbar
import melon.mods.core.ui.view.PrimaryButton
import melon.mods.ui.theme.MelonModsTheme
import timber.log.Timber

@Composable
fun AddModScreen(
    navController: NavController,
    snackbarHostState: SnackbarHostState,
    model: AddModViewModel = daggerViewModel()
) {
    // Each value emitted by the flow recomposes the screen, so every field below shows the model's
    // latest state.
    val state by model.stateFlow.collectAsState()
    ObserveEvents(model.events, snackbarHostState, navController)

    // The Context is read here, during composition, because the picker callbacks run later inside
    // a LaunchedEffect, where LocalContext cannot be read.
    val ctx = LocalContext.current
    // The MIME type becomes the GetContent input, so this picker filters for jpeg images and the
    // other for zip files.
    val chooseImageLauncher = createLauncher("image/jpeg") { model.onScreenshotChoose(ctx, it) }
    val chooseModLauncher = createLauncher("application/zip") { model.onModChoose(ctx, it) }

    AddModScreenContent(
        state,
        onBackClick = model::onBackClick,
        onNameChange = model::onNameChange,
        onDescriptionChange = model::onDescriptionChange,
        onChooseScreenshotClick = chooseImageLauncher,
        onChooseModClick = chooseModLauncher,
        onSubmitClick = model::onSubmitClick
    )
}

// Returns an action that opens the system file chooser for the given MIME type;
// the picked file is handed to the callback.
@Composable
private fun createLauncher(mimeType: String, callback: (Uri) -> Unit): () -> Unit {
    // The picked Uri is stored in remembered state instead of going straight to the callback.
    // Setting it triggers a recomposition, and the effect below then runs the callback.
    var result by remember { mutableStateOf<Uri?>(null) }
    // GetContent returns null when the user cancels. That sets result back to null, so no effect
    // is composed and the callback is not called.
    val launcher =
        rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { result = it }

    // The effect is keyed on the Uri, so later recompositions with the same result do not call the
    // callback again. Picking the same file twice leaves the state unchanged, so the callback runs
    // once for it.
    result?.let { file ->
        LaunchedEffect(file) {
            Timber.d("File chooser: ${file}")
            callback(file)
        }
    }

    // A new lambda is returned on each composition, but every one calls the same remembered
    // launcher.
    return { launcher.launch(mimeType) }
}

@Composable
internal fun AddModScreenContent(
    state: AddModScreenState,
    onBackClick: () -> Unit,
    onNameChange: (String) -> Unit,
    onDescriptionChange: (String) -> Unit,
    onChooseScreenshotClick: () -> Unit,
    onChooseModClick: () -> Unit,
    onSubmitClick: () -> Unit
) {
    Column(
        Modifier
            .fillMaxSize()
            .navigationBarsPadding()
    ) {
        EmptyToolbar(MelonModsIcon.back, onClick = onBackClick)

        // rememberScrollState sits inside the else branch. When loading starts, the form leaves
        // composition, so its scroll position returns to the top when the form comes back.
        if (state.isLoading) {
            Loading()
        } else {
            Column(Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
            ) {
                Text(
                    stringResource(R.string.add_title),
                    modifier = Modifier.padding(horizontal = MelonModsDimension.layoutHorizontalMargin),
                    style = MelonModsTypography.bodyBold
                )
                Spacer(Modifier.height(16.dp))
                // The field shows only state.name. Each keystroke must go through onNameChange and
                // come back in a new state, or the typed text will not appear.
                TextField(
                    value = state.name,
                    onValueChange = onNameChange,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = MelonModsDimension.layoutHorizontalMargin),
                    label = { Text(stringResource(R.string.add_name)) },
                    keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Next),
                    singleLine = true,
                    maxLines = 1
                )
                Spacer(Modifier.height(16.dp))
                // The description has no line limit, so it grows with its text inside the
                // scrolling column.
                TextField(
                    value = state.description,
                    onValueChange = onDescriptionChange,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = MelonModsDimension.layoutHorizontalMargin),
                    label = { Text(stringResource(R.string.add_description)) }
                )
                Spacer(Modifier.height(16.dp))
                // Both upload rows get the whole state and read only the field they display.
                UploadScreenshotsRow(state, onChooseScreenshotClick)
                Spacer(Modifier.height(16.dp))
                UploadModRow(state, onChooseModClick = onChooseModClick)
                Spacer(Modifier.height(16.dp))
                Spacer(Modifier.weight(1f))
                Text(
                    stringResource(R.string.add_manual),
                    modifier = Modifier.padding(horizontal = MelonModsDimension.layoutHorizontalMargin),
                    style = Typography.labelMedium
                )
                Spacer(Modifier.height(16.dp))
                PrimaryButton(
                    stringResource(R.string.add_submit),
                    onClick = onSubmitClick,
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = MelonModsDimension.layoutHorizontalMargin)
                )
                Spacer(Modifier.height(32.dp))
            }
        }
    }
}

@Composable
fun UploadScreenshotsRow(state: AddModScreenState, onChooseScreenshotClick: () -> Unit) {
    Column(
        Modifier
            .padding(horizontal = MelonModsDimension.layoutHorizontalMargin)
    ) {
        Text(
            stringResource(R.string.add_screenshots),
            style = Typography.titleMedium
        )
        Spacer(Modifier.height(8.dp))
        Row(Modifier.fillMaxWidth()) {
            // The placeholder icon and the loaded image share this modifier. Both are 60dp and
            // open the picker when tapped, so a chosen screenshot can be replaced by tapping it.
            val modifier = Modifier
                .size(60.dp)
                .clickable(onClick = onChooseScreenshotClick)

            // Only screenshot1 is shown. While it is null, an add icon stands in its place.
            if (state.screenshot1 == null) {
                Icon(MelonModsIcon.add, contentDescription = null, modifier = modifier)
            } else {
                // Coil loads the image from the stored model value asynchronously, so the picked
                // content is never decoded on the main thread here.
                Image(
                    rememberAsyncImagePainter(
                        model = state.screenshot1
                    ),
                    contentDescription = null,
                    modifier = modifier
                )
            }
        }
    }
}

@Composable
fun UploadModRow(state: AddModScreenState, onChooseModClick: () -> Unit) {
    // clickable comes before padding, so the tap area covers the full width, margins included.
    Column(
        Modifier
            .fillMaxWidth()
            .clickable(onClick = onChooseModClick)
            .padding(horizontal = MelonModsDimension.layoutHorizontalMargin)
    ) {
        Text(
            stringResource(R.string.add_mod),
            style = Typography.titleMedium
        )
        Spacer(Modifier.height(8.dp))
        Text(
            if (state.mod == null) {
                stringResource(R.string.add_file_not_settled)
            } else {
                state.mod.name.orEmpty()
            }
        )
    }
}

@Composable
private fun Loading() {
    // The Box fills the rest of the column below the toolbar and centers the 40dp spinner in it.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(modifier = Modifier.size(40.dp))
    }
}

@Preview
@Composable
private fun Preview() {
    MelonModsTheme {

    }
}
