/*
 * Shows one mod's details and drives its install flow through ModViewModel. ModScreen builds the
 * view model for the given id and install-button flag, collects its state and passes it to
 * ModScreenContent. ModScreenContent draws the media strip, title, HTML description, author and an
 * optional install button pinned at the bottom. An install click goes straight to the view model
 * when the state has a subscription, and otherwise shows an ad through AdHelper first. Flags in
 * the state then open the storage folder picker, the write permission request or a dialog leading
 * to the system settings page, and each result goes back to the view model.
 */
package melon.mods.feature.main.presentation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.storage.StorageManager
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import coil.compose.rememberAsyncImagePainter
import de.charlex.compose.HtmlText
import melon.mods.R
import melon.mods.core.di.DI
import melon.mods.core.extension.findActivity
import melon.mods.core.extension.getParcelableExtraSafely
import melon.mods.core.presentation.event.ObserveEvents
import melon.mods.core.ui.permission.Permission
import melon.mods.core.ui.permission.RequestPermission
import melon.mods.core.ui.snackbar.SnackbarHostState
import melon.mods.core.ui.theme.MelonModsDimension
import melon.mods.core.ui.theme.MelonModsIcon
import melon.mods.core.ui.theme.MelonModsTypography
import melon.mods.core.ui.theme.Typography
import melon.mods.core.ui.view.AlertDialog
import melon.mods.core.ui.view.PrimaryButton
import melon.mods.core.ui.view.EmptyToolbar
import melon.mods.ui.theme.MelonModsTheme

@Composable
fun ModScreen(
    navController: NavController,
    snackbarHostState: SnackbarHostState,
    id: Int,
    showInstallButton: Boolean
) {
    // Remembered so the assisted factory is looked up once, not on every recomposition.
    val factory = remember {
        DI.viewModelsInjector.assistedViewModelFactory(ModViewModel.Factory::class.java)
    }
    val viewModelProviderFactory = remember {
        // viewModel reuses the instance already in its store, so create runs only when none exists
        // yet, using the id and flag captured at first composition.
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The cast is unchecked because the assisted factory's result is returned for
                // whatever modelClass is requested.
                @Suppress("UNCHECKED_CAST")
                return factory.create(id, showInstallButton) as T
            }
        }
    }
    val melonViewModel: ModViewModel = viewModel(factory = viewModelProviderFactory)
    val state = melonViewModel.stateFlow.collectAsState()
    ObserveEvents(melonViewModel.events, snackbarHostState, navController)

    val context = LocalContext.current

    // Keyed on Unit, so the ad load starts once when the screen enters composition and is not
    // repeated on recomposition.
    LaunchedEffect(Unit) {
        AdHelper.load(context)
    }

    // The picker's chosen tree Uri is forwarded to the view model together with the context.
    val fileAccessLauncher = createFileAccessLauncher(context) {
        melonViewModel.onAccessRequestResult(context, it)
    }

    val permissionsSettingsLauncher = createPermissionsSettingsLauncher(context = context) {
        melonViewModel.onPermissionSettingsResult(context)
    }

    ModScreenContent(
        state = state.value,
        onBackClick = melonViewModel::onBackClick,
        onImageClick = melonViewModel::onImageClick,
        onVideoClick = melonViewModel::onVideoClick,
        onInstallClick = {
            if (state.value.hasSubscription) {
                melonViewModel.onInstallClick(context)
            } else {
                // Without a subscription the install is not started here; the ad is shown first,
                // and AdShownHandler receives the view model and context for what follows.
                AdHelper.show(context.findActivity(), AdShownHandler(melonViewModel, context))
            }
        },
    )

    // Runs in the composition body: the view model is told the dialog was shown, then the picker
    // composable is emitted, which launches only after this composition commits.
    if (state.value.showAccessDialog) {
        melonViewModel.onAccessDialogShown()
        fileAccessLauncher()
    }

    if (state.value.showPermissionDialog) {
        // The outcome of the WRITE permission request is passed to the view model with the
        // context.
        RequestPermission(permission = Permission.WRITE.permission) {
            melonViewModel.onPermissionDialogResult(context, it)
        }
    }

    if (state.value.showPermissionsSettingsDialog) {
        // OK opens the app details settings page and clears the dialog flag; dismissing only
        // clears the flag. The return from settings later reaches onPermissionSettingsResult.
        AlertDialog(
            R.string.mod_permissions_settings_dialog_text,
            onOkClick = {
                permissionsSettingsLauncher()
                melonViewModel.onPermissionsSettingsDialogDismiss()
            },
            onDismiss = melonViewModel::onPermissionsSettingsDialogDismiss,
            okButtonText = R.string.mod_permissions_settings_dialog_ok
        )
    }
}

/**
 * Returns a composable that launches the folder picker when emitted. The picked Uri is held in
 * remembered state. A cancelled picker leaves data null, so onResult is not called. LaunchedEffect
 * keyed on the Uri calls onResult once per distinct Uri, so picking the same folder twice in a row
 * does not call it again. Below Android Q the intent is null and nothing launches.
 */
@Composable
private fun createFileAccessLauncher(
    context: Context,
    onResult: (Uri) -> Unit
): @Composable () -> Unit {
    val innerIntent = createIntent(context)

    val uri = remember { mutableStateOf<Uri?>(null) }
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { activityResult ->
        uri.value = activityResult.data?.data
    }
    uri.value?.let { result ->
        LaunchedEffect(result) {
            onResult(result)
        }
    }

    return {
        // SideEffect keeps the launch out of the composition body and runs it after each
        // successful composition in which this lambda is emitted.
        SideEffect {
            innerIntent?.let { launcher.launch(it) }
        }
    }
}

/**
 * Opens this app's page in system settings. onResult takes no arguments, so the result code and
 * data are dropped, and the view model must work out the new permission state from the context
 * alone.
 */
@Composable
private fun createPermissionsSettingsLauncher(
    context: Context,
    onResult: () -> Unit
): () -> Unit {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    // The package scheme with this app's own package name points the settings page at this app.
    val uri = Uri.fromParts("package", context.packageName, null)
    intent.data = uri

    val activityResultState = remember { mutableStateOf<ActivityResult?>(null) }
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { activityResult ->
        activityResultState.value = activityResult
    }
    activityResultState.value?.let { result ->
        LaunchedEffect(result) {
            onResult()
        }
    }

    return {
        launcher.launch(intent)
    }
}

/**
 * Stateless layout: a back toolbar, then either a spinner while loading or a scrolling body with
 * the install button below it.
 */
@Composable
fun ModScreenContent(
    state: ModScreenState,
    onBackClick: () -> Unit,
    onImageClick: (String) -> Unit,
    onVideoClick: (String) -> Unit,
    onInstallClick: () -> Unit,
) = Column(modifier = Modifier
    .fillMaxHeight()
    .navigationBarsPadding()) {

    EmptyToolbar(icon = MelonModsIcon.back, onClick = onBackClick)

    if (state.isLoading) {
        Loading()
    } else {
        Column(modifier = Modifier.fillMaxHeight()) {
            // weight(1f) gives the scrolling body all height left over after the button, so the
            // button stays at the bottom even with a long description.
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
            ) {
                // A 100 dp strip that scrolls sideways; each square item takes its size from this
                // height. Videos come first, then screenshots. Only screenshot1Url is always
                // shown; the other media entries are skipped when null.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(100.dp)
                        .padding(horizontal = MelonModsDimension.layoutHorizontalMargin)
                        .horizontalScroll(rememberScrollState(), enabled = true)
                ) {
                    if (state.video1Url != null)
                        ItemVideo { onVideoClick(state.video1Url) }

                    if (state.video2Url != null)
                        ItemVideo { onVideoClick(state.video2Url) }

                    ItemImage(state.screenshot1Url) { onImageClick(state.screenshot1Url) }

                    if (state.screenshot2Url != null)
                        ItemImage(state.screenshot2Url) { onImageClick(state.screenshot2Url) }

                    if (state.screenshot3Url != null)
                        ItemImage(state.screenshot3Url) { onImageClick(state.screenshot3Url) }
                }

                Spacer(modifier = Modifier.height(16.dp))

                Text(
                    modifier = Modifier.padding(horizontal = MelonModsDimension.layoutHorizontalMargin),
                    text = state.title,
                    style = MelonModsTypography.title
                )

                Spacer(modifier = Modifier.height(16.dp))

                // The description is rendered as HTML rather than plain text, in the theme's
                // onBackground colour.
                HtmlText(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(horizontal = MelonModsDimension.layoutHorizontalMargin),
                    text = state.description,
                    color = MaterialTheme.colorScheme.onBackground,
                    style = Typography.bodyMedium
                )

                // The author line and its spacer are left out when the author string is empty.
                if (state.author.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(16.dp))

                    Text(
                        modifier = Modifier.padding(horizontal = MelonModsDimension.layoutHorizontalMargin),
                        text = stringResource(R.string.mod_author, state.author)
                    )
                }
            }

            // Shown only when the state allows. It sits outside the scrolling column, so it never
            // scrolls away.
            if (state.showInstallButton)
                PrimaryButton(
                    text = stringResource(R.string.mod_install),
                    onClick = onInstallClick,
                    modifier = Modifier
                        .padding(horizontal = MelonModsDimension.layoutHorizontalMargin)
                        .padding(bottom = 32.dp),
                    icon = MelonModsIcon.ad,
                )
        }
    }
}

@Composable
private fun Loading() = Box(
    modifier = Modifier.fillMaxSize(),
    contentAlignment = Alignment.Center
) {
    CircularProgressIndicator(modifier = Modifier.size(40.dp))
}

/**
 * Loads the url asynchronously with Coil, crops it to a square and adds an 8 dp trailing spacer,
 * so neighbouring strip items are separated.
 */
@Composable
fun ItemImage(url: String, onClick: () -> Unit) {
    val painter = rememberAsyncImagePainter(url)
    Image(
        painter = painter,
        contentDescription = null,
        modifier = Modifier
            .aspectRatio(1f)
            .clickable(onClick = onClick),
        contentScale = ContentScale.Crop
    )


    Spacer(modifier = Modifier.width(8.dp))
}

/**
 * A black square with a centred play icon. No thumbnail is loaded; the video url reaches only
 * onClick.
 */
@Composable
private fun ItemVideo(onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .aspectRatio(1f)
            .background(Color.Black)
            .clickable(onClick = onClick)
    ) {
        Icon(
            MelonModsIcon.play,
            null,
            modifier = Modifier
                .size(48.dp)
                .align(Alignment.Center),
            tint = Color.White
        )
    }

    Spacer(modifier = Modifier.width(8.dp))
}

/**
 * Builds a tree picker intent for the primary storage volume on Android Q and later, and returns
 * null below Q. The volume's initial Uri is a root Uri. Swapping /root/ for /document/ turns it
 * into a document Uri that a path can be appended to. For example, a Uri ending in /root/X becomes
 * /document/X%3A followed by URI_PART, where %3A is the percent-encoded colon.
 */
private fun createIntent(context: Context): Intent? {
    val storageManager = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val intent = storageManager.primaryStorageVolume.createOpenDocumentTreeIntent()

        var initialUri = intent.getParcelableExtraSafely("android.provider.extra.INITIAL_URI", Uri::class.java).toString()
            .replace("/root/", "/document/")

        // Start the picker in the game's data folder
        initialUri += "%3A" + ModViewModel.URI_PART

        val uri = Uri.parse(initialUri)
        // Overwrites the original extra, so the picker opens at the adjusted location instead of
        // the volume root.
        intent.putExtra("android.provider.extra.INITIAL_URI", uri)
        intent
    } else {
        null
    }
}

/**
 * The preview shows only the loading spinner inside the app theme.
 */
@Preview
@Composable
private fun Preview() {
    MelonModsTheme {
        Loading()
    }
}
