/*
 * Defines the app's main navigation graph and the helpers that navigate within it. Each
 * destination's route comes from one private builder function. invoke calls that builder with
 * placeholders to register the destination, and the navigateTo helpers call it with real values,
 * so both sides share the same route shape. invoke hands the NavController and snackbar state to
 * every screen and sheet, which read their arguments from the back stack entry. The start
 * destination is the mods list.
 */
package melon.mods.feature.main.presentation

import android.os.Build
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi
import com.google.accompanist.navigation.material.bottomSheet
import melon.mods.core.extension.booleanArgument
import melon.mods.core.extension.getPlaceholder
import melon.mods.core.extension.intArgument
import melon.mods.core.extension.requireArgument
import melon.mods.core.extension.requireBooleanArgument
import melon.mods.core.extension.requireIntArgument
import melon.mods.core.extension.requireStringArgument
import melon.mods.core.extension.stringArgument
import melon.mods.core.presentation.event.EventsDispatcher
import melon.mods.core.presentation.event.navigateTo
import melon.mods.core.ui.navigation.RootNavGraphContract
import melon.mods.core.ui.snackbar.SnackbarHostState
import melon.mods.feature.add.presentation.AddModScreen
import melon.mods.feature.add.presentation.SuccessSheet
import melon.mods.feature.add.presentation.Type
import melon.mods.feature.info.presentation.DisclaimerScreen
import melon.mods.feature.request.presentation.RequestScreen
import melon.mods.feature.search.presentation.SearchScreen
import melon.mods.feature.youtube.presentation.VideosListScreen
import melon.mods.feature.youtube.presentation.VideosListViewModel
import melon.mods.feature.youtube.presentation.YoutubeScreen

object MainGraph : RootNavGraphContract() {
    /**
     * Keep this route free of arguments. Object properties initialize in declaration order, so the
     * argument fields below are not yet assigned when this line runs.
     */
    override val startDestination: String = modsList()

    private val idArg = intArgument("id")
    private val urlArg = stringArgument("url")
    private val showArg = booleanArgument("show")
    /**
     * With an enum NavType, the route text carries the constant's name, and the bundle receives
     * the parsed Type value. That is why the success sheet reads it back with getSerializable.
     */
    private val successTypeArg = navArgument("type") { type = NavType.EnumType(Type::class.java) }

    private fun modsList() = buildRoute("mods-list")
    /**
     * The parameters are typed Any so that one builder accepts both placeholders during
     * registration and real Int and Boolean values during navigation.
     */
    private fun mod(id: Any, showInstallButton: Any) = buildRoute(
        "mod".withQueryParameter(idArg, id).withQueryParameter(showArg, showInstallButton),
    )

    private fun image(url: Any) = buildRoute(
        "image".withQueryParameter(urlArg, url),
    )

    private fun video(url: Any) = buildRoute(
        "video".withQueryParameter(urlArg, url),
    )

    /**
     * The video id travels under the url argument's key. The youtube destination reads it back
     * with that same key and passes it on as videoId.
     */
    private fun youtube(videoId: String) = buildRoute(
        "youtube".withQueryParameter(urlArg, videoId),
    )

    private fun addMod() = buildRoute("add-mod")
    private fun success(type: Any) = buildRoute("success".withQueryParameter(successTypeArg, type))
    private fun subscription() = buildRoute("subscription")
    private fun help() = buildRoute("help")
    private fun intro() = buildRoute("intro")
    private fun videosList() = buildRoute("videos-list")
    private fun request() = buildRoute("request")
    private fun disclaimer() = buildRoute("disclaimer")
    private fun search() = buildRoute("search")

    /**
     * Builds the whole graph from the given controller. The opt-in is required because bottomSheet
     * destinations come from Accompanist's experimental material navigation API.
     */
    @OptIn(ExperimentalMaterialNavigationApi::class)
    @Composable
    operator fun invoke(navController: NavController, snackbarHostState: SnackbarHostState): NavGraph = createGraph(navController) {
        composable(modsList()) {
            ModsListScreen(navController, snackbarHostState)
        }
        composable(videosList()) {
            VideosListScreen(navController, snackbarHostState)
        }
        // The same argument objects declare the types used to parse the placeholders and are later
        // used to read the values back. Renaming one keeps the route and the lookup in step.
        composable(
            route = mod(getPlaceholder(idArg), getPlaceholder(showArg)),
            arguments = listOf(idArg, showArg)
        ) { backStackEntry ->
            ModScreen(
                navController = navController,
                snackbarHostState = snackbarHostState,
                id = backStackEntry.requireIntArgument(idArg),
                showInstallButton = backStackEntry.requireBooleanArgument(showArg),
            )
        }
        composable(
            route = image(getPlaceholder(urlArg)),
            arguments = listOf(urlArg)
        ) { backStackEntry ->
            ImageScreen(
                navController = navController,
                snackbarHostState = snackbarHostState,
                url = backStackEntry.requireStringArgument(urlArg),
            )
        }
        composable(
            route = video(getPlaceholder(urlArg)),
            arguments = listOf(urlArg)
        ) { backStackEntry ->
            VideoScreen(
                navController = navController,
                snackbarHostState = snackbarHostState,
                url = backStackEntry.requireStringArgument(urlArg),
            )
        }
        composable(
            route = youtube(getPlaceholder(urlArg)),
            arguments = listOf(urlArg)
        ) { backStackEntry ->
            YoutubeScreen(
                navController = navController,
                snackbarHostState = snackbarHostState,
                videoId = backStackEntry.requireStringArgument(urlArg),
            )
        }
        composable(route = addMod()) {
            AddModScreen(navController, snackbarHostState)
        }
        // Unlike the composable destinations, this one and the help route are shown as bottom
        // sheets.
        bottomSheet(
            route = success(getPlaceholder(successTypeArg)),
            arguments = listOf(successTypeArg)
        ) { backStackEntry ->
            val arguments = backStackEntry.arguments
            // The typed getSerializable overload exists only from API 33 on
            val type: Type? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments?.getSerializable(successTypeArg.name, Type::class.java)
            } else {
                @Suppress("DEPRECATION")
                arguments?.getSerializable(successTypeArg.name) as? Type
            }
            SuccessSheet(
                navController = navController,
                snackbarHostState = snackbarHostState,
                type = backStackEntry.requireArgument(
                    type,
                    key = successTypeArg.name,
                ),
            )
        }
        bottomSheet(route = help()) {
            HelpSheet(navController, snackbarHostState)
        }
        composable(route = subscription()) {
            SubscriptionScreen(navController, snackbarHostState)
        }
        composable(route = intro()) {
            IntroScreen(navController, snackbarHostState)
        }
        composable(route = request()) {
            RequestScreen(navController, snackbarHostState)
        }
        composable(route = disclaimer()) {
            DisclaimerScreen(navController, snackbarHostState)
        }
        composable(route = search()) {
            SearchScreen(navController, snackbarHostState)
        }
    }

    /**
     * For example, navigateToMod(5, true) builds the mod route with id 5 and show true, which
     * matches the template registered with the id and show placeholders.
     */
    fun EventsDispatcher.navigateToMod(id: Int, showInstallButton: Boolean) {
        navigateTo(mod(id, showInstallButton))
    }

    /**
     * The receiver types decide which callers can see each helper. ModViewModel gets the image and
     * video routes, and ModsListViewModel gets the list-level routes.
     */
    fun ModViewModel.navigateToImage(url: String) {
        navigateTo(image(url))
    }

    fun ModViewModel.navigateToVideo(url: String) {
        navigateTo(video(url))
    }

    fun ModsListViewModel.navigateToAddMod() {
        navigateTo(addMod())
    }

    fun ModsListViewModel.navigateToVideosList() {
        navigateTo(videosList())
    }

    /**
     * popUpTo with its default non-inclusive setting removes every entry above the mods list
     * before the sheet opens. Screens such as add-mod are therefore gone, and dismissing the sheet
     * returns to the list.
     */
    fun EventsDispatcher.navigateToSuccessSheet(type: Type) {
        navigateTo(success(type)) {
            popUpTo(modsList())
        }
    }

    fun ModsListViewModel.navigateToIntro() {
        navigateTo(intro())
    }

    fun ModsListViewModel.navigateToHelpSheet() {
        navigateTo(help())
    }

    /**
     * The id is placed in the youtube route under the url argument.
     */
    fun VideosListViewModel.navigateToYouTubePlayer(videoId: String) {
        navigateTo(youtube(videoId))
    }

    fun ModsListViewModel.navigateToRequest() {
        navigateTo(request())
    }

    fun ModsListViewModel.navigateToDisclaimer() {
        navigateTo(disclaimer())
    }

    /**
     * The subscription helper hangs off EventsDispatcher rather than one view model, so any
     * dispatcher can open it.
     */
    fun EventsDispatcher.navigateToSubscription() {
        navigateTo(subscription())
    }

    fun ModsListViewModel.navigateToSearch() {
        navigateTo(search())
    }
}
