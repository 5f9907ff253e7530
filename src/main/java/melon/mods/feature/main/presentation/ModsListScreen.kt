/*
 * Draws the mods list screen and connects it to ModsListViewModel. ModsListScreen collects the
 * view model's state, forwards one-off events to the snackbar and navigation, and ties a lifecycle
 * observer to the screen. ModsListScreenContent picks an error, loading or content body from that
 * state. Content keeps a tab row and a horizontal pager in step, with one page per category. Each
 * user action is passed back as a view-model method reference, so these composables hold no state
 * of their own beyond the menu flag and the pager position.
 */
package melon.mods.feature.main.presentation

import android.os.Build
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import kotlinx.coroutines.launch
import melon.mods.R
import melon.mods.core.Features
import melon.mods.core.di.viewmodel.daggerViewModel
import melon.mods.core.extension.pagerTabIndicatorOffset
import melon.mods.core.presentation.event.ObserveEvents
import melon.mods.core.ui.permission.Permission
import melon.mods.core.ui.permission.RequestPermission
import melon.mods.core.ui.snackbar.SnackbarHostState
import melon.mods.core.ui.theme.MelonModsDimension
import melon.mods.core.ui.theme.MelonModsTypography
import melon.mods.core.ui.view.PrimaryButton
import melon.mods.feature.main.data.ItemsResponseEntity
import melon.mods.ui.theme.MelonModsTheme

@Composable
fun ModsListScreen(
    navController: NavController,
    snackbarHostState: SnackbarHostState,
    viewModel: ModsListViewModel = daggerViewModel()
) {
    // Collecting the flow as Compose state makes every new state value recompose the screen.
    val state by viewModel.stateFlow.collectAsState()
    // One-off events from the view model are handled here, apart from the state, so showing a
    // snackbar or navigating does not repeat when the screen recomposes.
    ObserveEvents(
        events = viewModel.events,
        snackbarHostState = snackbarHostState,
        navController = navController
    )

    val lifecycleOwner = LocalLifecycleOwner.current
    // rememberUpdatedState returns the same holder object on every recomposition, so using it as
    // the effect key sets up the effect once while the screen stays in composition.
    val lifecycleOwnerState = rememberUpdatedState(lifecycleOwner)

    DisposableEffect(lifecycleOwnerState) {
        val lifecycle = lifecycleOwnerState.value.lifecycle
        // The observer is given the view model so lifecycle changes can reach it, and onDispose
        // removes it so it does not stay on the lifecycle after the screen leaves.
        val observer = ModsListLifecycleObserver(viewModel)
        lifecycle.addObserver(observer)
        onDispose { lifecycle.removeObserver(observer) }
    }

    ModsListScreenContent(
        state = state,
        onHelpClick = viewModel::onHelpClick,
        onAddClick = viewModel::onAddClick,
        onVideosClick = viewModel::onVideosClick,
        onRequestClick = viewModel::onRequestClick,
        onSearchClick = viewModel::onSearchClick,
        onDisclaimerClick = viewModel::onDisclaimerClick,
        onTryAgainClick = viewModel::loadCategories,
        onPageView = viewModel::onPageView,
        onItemClick = viewModel::onItemClick
    )

    // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so older devices
    // never show the request even when the state asks for it.
    if (state.showPermissionDialog && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        RequestPermission(Permission.POST_NOTIFICATIONS.permission) { }
    }
}

@Composable
internal fun ModsListScreenContent(
    state: ModsListScreenState,
    onHelpClick: () -> Unit,
    onAddClick: () -> Unit,
    onVideosClick: () -> Unit,
    onRequestClick: () -> Unit,
    onSearchClick: () -> Unit,
    onDisclaimerClick: () -> Unit,
    onTryAgainClick: () -> Unit,
    onPageView: (Int) -> Unit,
    onItemClick: (ItemsResponseEntity) -> Unit
) {
    Column(
        modifier = Modifier
            .navigationBarsPadding()
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        Toolbar(
            onHelpClick = onHelpClick,
            onAddClick = onAddClick,
            onVideosClick = onVideosClick,
            onRequestClick = onRequestClick,
            onSearchClick = onSearchClick,
            onDisclaimerClick = onDisclaimerClick
        )

        // Error wins over loading: if error is non-null while isLoading is also true, only the
        // error view shows. The pager shows only when both are clear.
        if (state.error != null) {
            Error(error = state.error, onTryAgainClick = onTryAgainClick)
        } else if (state.isLoading) {
            Loading()
        } else {
            Content(state = state, onPageView = onPageView, onItemClick = onItemClick)
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun Toolbar(
    onHelpClick: () -> Unit,
    onAddClick: () -> Unit,
    onVideosClick: () -> Unit,
    onRequestClick: () -> Unit,
    onSearchClick: () -> Unit,
    onDisclaimerClick: () -> Unit
) {

    // Whether the overflow menu is open is kept locally with remember, so the view model never
    // sees it.
    var showMenu by remember { mutableStateOf(false) }

    TopAppBar(
        title = ComposableSingletonsModsListScreenKt.lambda1,
        actions = {
            if (Features.search) {
                // The search button shows only when Features.search is on. The videos button below
                // works the same way with Features.videos.
                IconButton(onClick = onSearchClick) { ComposableSingletonsModsListScreenKt.lambda2() }
            }
            IconButton(onClick = onHelpClick) { ComposableSingletonsModsListScreenKt.lambda3() }
            if (Features.videos) {
                IconButton(onClick = onVideosClick) { ComposableSingletonsModsListScreenKt.lambda4() }
            }
            IconButton(onClick = { showMenu = true }) { ComposableSingletonsModsListScreenKt.lambda5() }
            DropdownMenu(expanded = showMenu, onDismissRequest = { showMenu = false }) {
                // ToolbarMenuContent receives the menu callbacks, and its Content is drawn inside
                // the DropdownMenu's scope.
                with(ToolbarMenuContent(
                    onAddClick = onAddClick,
                    onVideosClick = onVideosClick,
                    onRequestClick = onRequestClick,
                    onDisclaimerClick = onDisclaimerClick
                )) { Content() }
            }
        },
    )
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun Content(state: ModsListScreenState, onPageView: (Int) -> Unit, onItemClick: (ItemsResponseEntity) -> Unit) {
    // The page count is read through a lambda, so the pager follows changes to the number of
    // categories without being recreated.
    val pagerState = rememberPagerState(pageCount = { state.categories.size })
    val coroutineScope = rememberCoroutineScope()
    // Keyed on currentPage, this reports the first page (index 0) on first composition and then
    // each page the pager settles on, whether reached by swipe or by tab tap.
    LaunchedEffect(pagerState.currentPage) {
        onPageView(pagerState.currentPage)
    }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The indicator offset is derived from the pager state, so it slides along with a swipe
        // instead of jumping when the page changes.
        ScrollableTabRow(
            selectedTabIndex = pagerState.currentPage,
            edgePadding = 0.dp,
            indicator = { tabPositions ->
                TabRowDefaults.Indicator(Modifier.pagerTabIndicatorOffset(pagerState, tabPositions))
            }
        ) {
            // Tab index i is treated as pager page i, both for highlighting and for scrolling, so
            // state.tabs must list titles in the same order as the category keys.
            state.tabs.forEachIndexed { index, title ->
                Tab(
                    selected = pagerState.currentPage == index,
                    onClick = {
                        coroutineScope.launch {
                            pagerState.animateScrollToPage(index)
                        }
                    },
                    text = { Text(text = title) }
                )
            }
        }

        HorizontalPager(
            modifier = Modifier.fillMaxSize(),
            beyondViewportPageCount = 3,
            pageContent = { page ->
                val categories = state.categories.keys

                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 8.dp, vertical = 20.dp)
                ) {

                    // CategoryItemsContent returns a function on the lazy list scope, which is
                    // applied here to this LazyColumn's scope to add the items.
                    CategoryItemsContent(
                        state = state,
                        categories = categories,
                        page = page,
                        onItemClick = onItemClick
                    )(this)
                }
            },
            state = pagerState,
            key = { state.categories.keys.elementAt(it) }
        )
    }
}

@Composable
private fun Error(error: String, onTryAgainClick: () -> Unit) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(
            modifier = Modifier.padding(horizontal = MelonModsDimension.layoutHorizontalMargin),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A fixed title from resources sits above the error text from the state, followed by a
            // retry button.
            Text(
                text = stringResource(id = R.string.mods_list_loading_error),
                style = MelonModsTypography.title
            )
            Text(text = error, textAlign = TextAlign.Center)
            Spacer(modifier = Modifier.height(16.dp))
            PrimaryButton(
                text = stringResource(id = R.string.mods_list_try_again),
                onClick = onTryAgainClick
            )
        }
    }
}

@Composable
private fun Loading() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // A fixed 40dp spinner centred in the space below the toolbar.
        CircularProgressIndicator(modifier = Modifier.size(40.dp))
    }
}

@Preview(name = "Mods List Screen Preview")
@Composable
private fun Preview() {
    MelonModsTheme {
        // The preview content is wrapped in MelonModsTheme so it renders with the app's colours
        // and typography.
        ComposableSingletonsModsListScreenKt.lambda15()
    }
}
