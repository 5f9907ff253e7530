/*
 * Wraps Google Play Billing for subscription products: it starts a purchase flow for a product id,
 * looks up product details, and reports owned subscriptions. Each billing operation goes through
 * connect, which runs the work at once when already connected and otherwise only after setup
 * returns OK. Purchase-flow updates and purchase queries both end in handlePurchaseResult, which
 * passes each purchase or a mapped PurchaseError to the callbacks stored by setCallback. Results
 * that arrive before setCallback is called reach only the no-op defaults.
 */
package melon.mods.core.util

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import javax.inject.Inject
import javax.inject.Singleton
import melon.mods.core.util.SubscriptionsHelper.PurchaseError
import timber.log.Timber

@Singleton
class SubscriptionsHelper @Inject constructor(context: Context) {
    /**
     * Set true only when setup returns OK and back to false on disconnect, so connect knows
     * whether to start a new connection.
     */
    private var isConnected = false

    enum class PurchaseError {
        FEATURE_NOT_SUPPORTED, SERVICE_DISCONNECTED, SERVICE_UNAVAILABLE, BILLING_UNAVAILABLE, ITEM_UNAVAILABLE,
        DEVELOPER_ERROR, ERROR, ITEM_ALREADY_OWNED, ITEM_NOT_OWNED, NETWORK_ERROR, OFFER_ERROR, UNKNOWN
    }

    /**
     * Declared before billingClient because property initializers run in order, and the builder
     * below needs this listener to exist already.
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        onPurchasesUpdated(billingResult, purchases)
    }
    /**
     * Holds a single pair of callbacks, so a later call replaces the earlier pair for all further
     * results.
     */
    fun setCallback(
        onPurchaseUpdated: (Purchase) -> Unit,
        onPurchaseError: (PurchaseError, String) -> Unit
    ) {
        this.onPurchaseUpdated = onPurchaseUpdated
        this.onPurchaseError = onPurchaseError
    }
    private var onPurchaseUpdated: (Purchase) -> Unit = {}
    private var onPurchaseError: (PurchaseError, String) -> Unit = { _, _ -> }

    /**
     * Built once per instance with the listener above, so every launched billing flow reports its
     * outcome through handlePurchaseResult.
     */
    internal var billingClient: BillingClient = BillingClient.newBuilder(context)
        .setListener(purchasesUpdatedListener)
        .enablePendingPurchases()
        .build()

    /**
     * onResult is called only on failure, and a successful purchase arrives later through
     * onPurchaseUpdated. getProductInfo calls connect again, which then runs immediately because
     * the flag is already set.
     */
    fun purchase(activity: Activity, productId: String, onResult: (PurchaseError, String) -> Unit) {
        connect {
            getProductInfo(productId) { billingResult: BillingResult, productDetails: ProductDetails? ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && productDetails != null) {

                    // Only the first subscription offer of the product is used for the flow.
                    val offer = productDetails.subscriptionOfferDetails?.firstOrNull()
                    if (offer == null) {
                        onResult(PurchaseError.OFFER_ERROR, "Offer not found")
                        return@getProductInfo
                    }

                    val productDetailsParamsList = listOf(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .setOfferToken(offer.offerToken)
                            .build()
                    )

                    val billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .setIsOfferPersonalized(true)
                        .build()

                    // The returned result only says whether the flow could start, and an OK result
                    // is not passed to onResult.
                    billingClient.launchBillingFlow(activity, billingFlowParams).also {
                        if (it.responseCode != BillingClient.BillingResponseCode.OK) {
                            onResult(it.responseCode.toPurchaseError(), "launchBillingFlow: ${it.debugMessage}")
                        }
                    }
                } else  {
                    // This branch also covers an OK response with no matching product: OK is not
                    // in the mapping, so the caller gets UNKNOWN.
                    onResult(billingResult.responseCode.toPurchaseError(), "getProductInfo: ${billingResult.debugMessage}")
                }
            }
        }
    }

    fun getProductInfo(productId: String, onResult: (BillingResult, ProductDetails?) -> Unit) {
        connect {
            val products = ArrayList<QueryProductDetailsParams.Product>()
            products.add(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            )
            billingClient.queryProductDetailsAsync(
                QueryProductDetailsParams.newBuilder().setProductList(products).build()
            ) { billingResult, productDetailsList ->
                Timber.d("queryProductDetailsAsync: ${billingResult.debugMessage}; $productDetailsList")
                // Only the first details entry is passed on, and an empty list yields null.
                onResult(billingResult, productDetailsList.firstOrNull())
            }
        }
    }

    /**
     * When setup returns a code other than OK, onConnected is not run and the flag stays false.
     */
    private fun connect(onConnected: () -> Unit) {
        if (isConnected) {
            onConnected()
            return
        }
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    isConnected = true
                    onConnected()
                }
            }
            override fun onBillingServiceDisconnected() {
                // Clearing the flag makes the next operation start a new connection instead of
                // using the dropped one.
                isConnected = false
            }
        })
    }

    private fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        handlePurchaseResult(billingResult, purchases)
    }

    private fun handlePurchaseResult(billingResult: BillingResult, purchases: List<Purchase>?) {
        // An OK code with a null list falls to the last branch and maps to UNKNOWN. An empty list
        // calls nothing.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                onPurchaseUpdated(purchase)
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            // A cancelled purchase is only logged and never reaches onPurchaseError.
            Timber.d("Payment cancelled")
        } else {
            onPurchaseError(billingResult.responseCode.toPurchaseError(), billingResult.debugMessage)
        }
    }

    fun fetchPurchases() {
        connect {
            billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
            ) { billingResult, purchases ->
                Timber.d("queryPurchasesAsync: ${billingResult.debugMessage}; $purchases")
                // Owned subscriptions go through the same path as new purchases, so callers see
                // them through onPurchaseUpdated.
                handlePurchaseResult(billingResult, purchases)
            }
        }
    }
}

/**
 * Codes missing from the table, including OK and USER_CANCELED, become UNKNOWN. OFFER_ERROR is
 * never produced here and comes only from purchase.
 */
private fun Int.toPurchaseError(): PurchaseError {
    return when (this) {
        BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> PurchaseError.FEATURE_NOT_SUPPORTED
        BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> PurchaseError.SERVICE_DISCONNECTED
        BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> PurchaseError.SERVICE_UNAVAILABLE
        BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> PurchaseError.BILLING_UNAVAILABLE
        BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> PurchaseError.ITEM_UNAVAILABLE
        BillingClient.BillingResponseCode.DEVELOPER_ERROR -> PurchaseError.DEVELOPER_ERROR
        BillingClient.BillingResponseCode.ERROR -> PurchaseError.ERROR
        BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> PurchaseError.ITEM_ALREADY_OWNED
        BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> PurchaseError.ITEM_NOT_OWNED
        BillingClient.BillingResponseCode.NETWORK_ERROR -> PurchaseError.NETWORK_ERROR
        else -> PurchaseError.UNKNOWN
    }
}
