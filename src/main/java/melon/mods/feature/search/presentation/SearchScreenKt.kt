/*
 * Draws the mod search screen from a view model's state. SearchScreen collects the state flow,
 * routes the model's events to the snackbar host and navigation controller through ObserveEvents,
 * and hands the state plus the model's handlers to the stateless SearchScreenContent.
 * SearchScreenContent shows a surface-coloured bar holding the query field with back and clear
 * buttons, then a scrolling list of the mods found. The preview renders the content alone with
 * default state and empty callbacks.
 */
package melon.mods.feature.search.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowBack
import androidx.compose.material.icons.outlined.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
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
import melon.mods.feature.main.data.ItemsResponseEntity
import melon.mods.feature.main.presentation.ModItem
import melon.mods.ui.theme.MelonModsTheme

@Composable
fun SearchScreen(
	navController: NavController,
	snackbarHostState: SnackbarHostState,
	model: SearchViewModel = viewModel(factory = LocalViewModelFactory.current)
) {
	// Each new emission from stateFlow recomposes the screen; reading through the delegate always
	// yields the latest state.
	val state by model.stateFlow.collectAsState()
	
	ObserveEvents(
		events = model.events,
		snackbarHostState = snackbarHostState,
		navController = navController
	)
	
	// Passing method references keeps the content free of the view model, which lets the preview
	// supply empty lambdas instead.
	SearchScreenContent(
		state = state,
		onBackClick = model::onBackClick,
		onQueryChange = model::onQueryChange,
		onClearClick = model::onClearClick,
		onItemClick = model::onItemClick
	)
}

@Composable
internal fun SearchScreenContent(
	state: SearchScreenState,
	onBackClick: () -> Unit,
	onQueryChange: (String) -> Unit,
	onClearClick: () -> Unit,
	onItemClick: (ItemsResponseEntity) -> Unit
) {
	Column(
		modifier = Modifier
			.navigationBarsPadding()
			.fillMaxSize(),
		horizontalAlignment = Alignment.CenterHorizontally
	) {
		Column(
			modifier = Modifier
				.fillMaxWidth()
				.background(MaterialTheme.colorScheme.surface),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start
		) {
			// The field shows state.query, not its own text, so a keystroke appears only after
			// onQueryChange updates the state and it flows back.
			SearchAppBar(
				value = state.query,
				onValueChange = onQueryChange,
				hint = stringResource(id = R.string.mods_list_search),
				navigationIcon = {
					IconButton(onClick = onBackClick) {
						Icon(
							imageVector = Icons.Outlined.ArrowBack,
							contentDescription = null
						)
					}
				},
				trailingIcon = {
					IconButton(onClick = onClearClick) {
						Icon(
							imageVector = Icons.Outlined.Clear,
							contentDescription = null
						)
					}
				}
			)
		}
		
		LazyColumn(
			modifier = Modifier
				.fillMaxSize()
				.padding(horizontal = 8.dp, vertical = 20.dp)
		) {
			// Each found mod becomes one row, and every row gets the same hasSubscription flag. An
			// empty list leaves the area below the bar blank.
			items(state.foundMods) { item ->
				ModItem(
					item = item,
					hasSubscription = state.hasSubscription,
					onClick = { onItemClick(item) }
				)
			}
		}
	}
}

@Preview
@Composable
private fun Preview() {
	MelonModsTheme {
		// SearchScreenState() relies on the constructor defaults, so the preview needs no view
		// model.
		SearchScreenContent(
			state = SearchScreenState(),
			onBackClick = { },
			onQueryChange = { },
			onClearClick = { },
			onItemClick = { }
		)
	}
}
