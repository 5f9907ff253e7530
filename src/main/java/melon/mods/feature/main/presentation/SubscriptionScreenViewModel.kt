/*
 * Backs the subscription screen: on creation it logs a screen view, registers purchase callbacks
 * with SubscriptionsHelper and requests details for the "subscription_melon_mods" product. The
 * fetched result either fills the state's price and period or shows an error and leaves the
 * screen. Purchases start from onPurchaseClick with a caller-supplied Activity. Their outcomes
 * arrive through the registered callbacks, where success closes the screen and a reported error
 * only reaches analytics.
 */
package melon.mods.feature.main.presentation

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import javax.inject.Inject
import melon.mods.R
import melon.mods.core.analytics.AnalyticsScreen
import melon.mods.core.analytics.AnalyticsSender
import melon.mods.core.presentation.event.navigateUp
import melon.mods.core.presentation.event.showError
import melon.mods.core.presentation.state.StatefulViewModel
import melon.mods.core.util.SubscriptionsHelper
import timber.log.Timber

class SubscriptionScreenViewModel @Inject constructor(
    private val sender: AnalyticsSender,
    private val subscriptionsHelper: SubscriptionsHelper
) : StatefulViewModel<SubscriptionScreenState>(SubscriptionScreenState()) {

    companion object {

        /**
         * Shared key under which error details are attached to the analytics events sent from this
         * class.
         */
        private const val ANALYTICS_PARAMS_NAME = "error"
    }

    init {

        sender.sendScreenView(AnalyticsScreen.addMod("subscription"))
        // The callbacks are registered before the product request, so they are in place before any
        // purchase can be started from this screen.
        subscriptionsHelper.setCallback(
            onPurchaseUpdated = ::onPurchaseSuccess,
            onPurchaseError = ::onPurchaseError
        )
        subscriptionsHelper.getProductInfo("subscription_melon_mods", ::onProductInfoFetched)
    }

    internal fun onProductInfoFetched(billingResult: BillingResult, productDetails: ProductDetails?) {

        // The flag ends up true only when the response is OK and at least one offer exists. For
        // example, OK with null productDetails gives false, so an error is shown and the screen
        // closes.
        var isInfoFetched = billingResult.responseCode == BillingClient.BillingResponseCode.OK
        if (isInfoFetched) {

            val productsList = productDetails?.subscriptionOfferDetails
            isInfoFetched = productsList.isNullOrEmpty().not()
            if (!productsList.isNullOrEmpty()) {

                // Price and period come from the first offer's first pricing phase; any other
                // offers or phases are ignored.
                val pricingPhase = productsList.first().pricingPhases.pricingPhaseList.first()
                val price = pricingPhase.formattedPrice
                val period = pricingPhase.billingPeriod

                Timber.d("price = price, period = period")

                updateState { copy(price = price, period = period) }
            } else {

                Timber.e("Empty products list")

                showError(R.string.subscription_error_no_products)
                sender.send("subscription_error_no_products")
            }
        } else {

            Timber.e("Can't fetch products list")

            // The event carries the response code and debug message, for example "3: message", for
            // diagnosing fetch failures.
            showError(R.string.subscription_error_products_list)
            sender.send(
                "subscription_error_products_list",
                mapOf(ANALYTICS_PARAMS_NAME to "${billingResult.responseCode}: ${billingResult.debugMessage}")
            )
        }

        // Every failed branch above has already shown its error, so the screen is left only after
        // the user has been told why.
        if (isInfoFetched.not()) {

            Timber.e("Close subscriptions")

            navigateUp()
        }
    }

    /**
     * Only reports to analytics; the screen stays open, so the user can retry.
     */
    internal fun onPurchaseError(error: SubscriptionsHelper.PurchaseError, message: String) {

        sender.send(
            "subscription_error_purchase",
            mapOf(ANALYTICS_PARAMS_NAME to "$error: $message")
        )
    }

    /**
     * Any update delivered here closes the screen; the purchase state is only recorded, not
     * checked.
     */
    internal fun onPurchaseSuccess(purchase: Purchase) {

        sender.send(
            "subscription_purchase_success",
            mapOf("state" to purchase.purchaseState.toString())
        )

        navigateUp()
    }

    fun onCloseClick() {

        sender.send("subscription_close_click")

        navigateUp()
    }

    fun onPurchaseClick(activity: Activity?) {
        // With a null activity nothing is started and nothing is reported.
        activity?.let {

            subscriptionsHelper.purchase(
                activity = it,
                productId = "subscription_melon_mods",
                onResult = { error, message ->

                    val errorMessage = "Purchase error ($error): $message"

                    showError(errorMessage)
                    sender.send(
                        "subscription_error",
                        mapOf(ANALYTICS_PARAMS_NAME to errorMessage)
                    )

                    Timber.d(errorMessage)
                }
            )
        }
    }
}
