/*
 * Drives the mods list screen. On creation it logs a screen view, sends first-time users to the
 * intro, starts loading, decides whether to ask for notification permission and stores the
 * messaging token. Loading runs in two stages: a Content result from the categories flow starts
 * the mods request, whose items are grouped by category into the state. An error at either stage
 * stops the loading indicator, sets the error text and sends an analytics event. Subscription
 * status in the state is refreshed on resume; it decides whether an item opens or leads to the
 * subscription screen.
 */
package melon.mods.feature.main.presentation

import android.os.Build
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.Purchase
import com.google.firebase.messaging.FirebaseMessaging
import melon.mods.core.Features
import melon.mods.core.analytics.AnalyticsScreen
import melon.mods.core.analytics.AnalyticsSender
import melon.mods.core.domain.lce.Lce
import melon.mods.core.extension.getErrorText
import melon.mods.core.persist.preferences.MainPreference
import melon.mods.core.presentation.state.StatefulViewModel
import melon.mods.core.ui.permission.Permission
import melon.mods.core.ui.permission.PermissionChecker
import melon.mods.core.util.SubscriptionsHelper
import melon.mods.feature.main.data.ItemsResponseEntity
import melon.mods.feature.main.domain.ModsUseCase
import melon.mods.feature.main.domain.SubscriptionStorage
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import timber.log.Timber
import javax.inject.Inject

class ModsListViewModel @Inject constructor(
    private val sender: AnalyticsSender,
    private val mainPreference: MainPreference,
    private val subscriptionsHelper: SubscriptionsHelper,
    private val subscriptionStorage: SubscriptionStorage,
    private val permissionChecker: PermissionChecker,
    private val useCase: ModsUseCase,
) : StatefulViewModel<ModsListScreenState>(ModsListScreenState()) {

    init {
        sender.sendScreenView(AnalyticsScreen.main("mods_list"))
        // The flag is cleared before navigating, so the intro opens only on the first construction
        // that finds it set.
        if (mainPreference.isFirstLaunch()) {
            mainPreference.setFirstLaunch(false)
            with(MainGraph) { navigateToIntro() }
        }
        loadCategories()

        updateState {
            copy(
                showPermissionDialog = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                    !permissionChecker.hasPermission(Permission.POST_NOTIFICATIONS),
            )
        }

        // The token arrives asynchronously; a failed task is logged and a null result is dropped,
        // and in both cases the saved token stays unchanged.
        FirebaseMessaging.getInstance().token.addOnCompleteListener {
            if (!it.isSuccessful) {
                Timber.e("Fetching FCM registration token failed", it.exception)
                return@addOnCompleteListener
            }
            val token = it.result ?: return@addOnCompleteListener
            Timber.d("Save FCM token")
            mainPreference.fcmToken = token
        }
    }

    fun onResume() {
        // Once the state shows a subscription, no callback is registered and no purchases are
        // fetched on later resumes.
        if (!state.hasSubscription) {
            subscriptionsHelper.setCallback(
                onPurchaseUpdated = { purchase ->
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        updateState { copy(hasSubscription = true) }
                        subscriptionStorage.hasSubscription = true
                    }
                },
                onPurchaseError = { purchaseError, message ->
                    Timber.e("onPurchaseError: $purchaseError, $message")
                },
            )
            subscriptionsHelper.fetchPurchases()
        }
    }

    fun loadCategories() {
        // Clearing the error lets a retry remove the old message; isLoading stays true until the
        // items stage finishes or either stage fails.
        updateState { copy(isLoading = true, error = null) }
        useCase
            .fetchCategories()
            .onEach { lce ->
                when (lce) {
                    is Lce.Content ->
                        updateState {
                            copy(categories = lce.value)
                        }.also {
                            // Each Content emission starts a new items collection in
                            // viewModelScope, so the items stage is what clears isLoading on
                            // success.
                            loadItems()
                        }
                    is Lce.Error ->
                        lce.error.getErrorText().let {
                            sender.send(
                                eventName = "mods_list_error_load_categories",
                                paramsMap = mapOf(ANALYTICS_PARAMS_NAME to it),
                            )
                            updateState { _ ->
                                copy(isLoading = false, error = it)
                            }
                        }
                    // Loading emissions change nothing because isLoading was already set before
                    // collection began.
                    Lce.Loading -> {}
                }
            }.launchIn(viewModelScope)
    }

    private fun loadItems() {
        useCase
            .fetchMods()
            .onEach { lce ->
                when (lce) {
                    is Lce.Content ->
                        updateState {
                            copy(
                                isLoading = false,
                                mods = lce.value.groupBy { it.category },
                            )
                        }.also {
                            // This check runs after every successful items load, so with the
                            // feature on and no subscription the subscription screen opens each
                            // time.
                            if (Features.subscriptionOnLaunch && !state.hasSubscription) {
                                with(MainGraph) { navigateToSubscription() }
                            }
                        }
                    is Lce.Error ->
                        lce.error.getErrorText().let {
                            sender.send(
                                eventName = "mods_list_error_load_items",
                                paramsMap = mapOf(ANALYTICS_PARAMS_NAME to it),
                            )
                            updateState { _ ->
                                copy(isLoading = false, error = it)
                            }
                        }
                    Lce.Loading -> {}
                }
            }.launchIn(viewModelScope)
    }

    fun onItemClick(item: ItemsResponseEntity) {
        // Premium items lead to the subscription screen only while no subscription is recorded;
        // otherwise the mod details open.
        if (item.isPremium && !state.hasSubscription) {
            sender.send(
                eventName = "mods_list_premium_item_click",
                paramsMap = mapOf(
                    "name" to item.name,
                    "id" to item.id,
                ),
            )
            with(MainGraph) { navigateToSubscription() }
        } else {
            sender.send(
                eventName = "mods_list_item_click",
                paramsMap = mapOf(
                    "name" to item.name,
                    "id" to item.id,
                ),
            )
            // The install button is hidden only for the "articles" category.
            with(MainGraph) { navigateToMod(id = item.id, showInstallButton = item.category != "articles") }
        }
    }

    fun onPageView(position: Int) {
        sender.send(
            eventName = "mods_list_page_view",
            paramsMap = mapOf("title" to state.categories.keys.toList().getOrNull(position)),
        )
    }

    fun onVideosClick() = with(MainGraph) { navigateToVideosList() }

    fun onRequestClick() {
        sender.send("mods_list_request_click")
        with(MainGraph) { navigateToRequest() }
    }

    fun onSearchClick() {
        sender.send("mods_list_search_click")
        with(MainGraph) { navigateToSearch() }
    }

    fun onDisclaimerClick() {
        sender.send("mods_list_disclaimer_click")
        with(MainGraph) { navigateToDisclaimer() }
    }

    fun onHelpClick() {
        sender.send("mods_list_help_click")
        with(MainGraph) { navigateToHelpSheet() }
    }

    fun onAddClick() {
        sender.send("mods_list_add_click")
        with(MainGraph) { navigateToAddMod() }
    }

    private companion object {
        /**
         * Both load-error events use this key for the error text.
         */
        const val ANALYTICS_PARAMS_NAME = "error"
    }
}
