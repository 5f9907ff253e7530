/*
 * SubscriptionKit lets tests reach the current Dagger component by reflection and build billing
 * library objects from JSON. It can also swap the app's billing client for FakeBilling, which
 * answers synchronously on the caller's thread. FakeBilling's launchBillingFlow passes its new
 * purchase straight to the helper's private purchases listener, as the store's callback would.
 * installFakeBilling must run after TestServer has rebuilt DI, because it writes into that
 * component's SubscriptionsHelper. SubscriptionRulesTest uses the kit to check preview locking,
 * the restored video state, product info handling, and that only a purchased purchase unlocks
 * premium.
 */
package melon.mods

import android.app.Activity
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModel
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.*
import com.android.billingclient.api.BillingClient.BillingResponseCode.ERROR
import com.android.billingclient.api.BillingClient.BillingResponseCode.OK
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import melon.mods.SubscriptionKit.installFakeBilling
import melon.mods.SubscriptionKit.productDetails
import melon.mods.SubscriptionKit.purchase
import melon.mods.SubscriptionKit.result
import melon.mods.SubscriptionKit.subscriptionStorage
import melon.mods.core.di.DI
import melon.mods.core.di.viewmodel.LocalViewModelFactory
import melon.mods.core.persist.preferences.MainPreference
import melon.mods.core.presentation.event.MessageEvent
import melon.mods.core.presentation.event.NavigationEvent
import melon.mods.core.util.SubscriptionsHelper
import melon.mods.feature.main.data.VideosResponseEntity
import melon.mods.feature.main.domain.SubscriptionStorage
import melon.mods.feature.main.presentation.ModsListViewModel
import melon.mods.feature.main.presentation.SubscriptionScreenViewModel
import melon.mods.feature.youtube.presentation.Content
import melon.mods.feature.youtube.presentation.VideosListScreenState
import melon.mods.feature.youtube.presentation.VideosListViewModel
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Helpers the video and subscription tests share. */
internal object SubscriptionKit {
    /** A singleton of the current test's app component (no accessor reaches these). */
    inline fun <reified T> singleton(field: String): T {
        // Reads one of the generated component's provider fields by name, so the names passed in
        // must match that generated class.
        val component = DI.component
        val provider = component.javaClass.getDeclaredField(field).apply { isAccessible = true }.get(component)
        // The kit relies on get() returning the instance the app itself uses, since
        // installFakeBilling and the storage checks act on it.
        return (provider as javax.inject.Provider<*>).get() as T
    }

    /** LocalViewModelFactory's default is computed once per JVM: make it read this test's component. */
    fun subscriptionsHelper(): SubscriptionsHelper = singleton("provideSubscriptionsHelperProvider")
    fun subscriptionStorage(): SubscriptionStorage = singleton("bindSubscriptionStorageProvider")
    fun mainPreference(): MainPreference = singleton("provideMainPreferenceStorageProvider")

    /**
     * Builds a result that carries only a response code, with no debug message.
     */
    fun result(code: Int): BillingResult = BillingResult.newBuilder().setResponseCode(code).build()

    /** JSON purchaseState 4 is PENDING, anything else PURCHASED. */
    fun purchase(state: Int) =
        Purchase("""{"productId":"subscription_melon_mods","purchaseToken":"t","purchaseState":$state}""", "s")

    fun productDetails(withOffer: Boolean): ProductDetails {
        // One weekly base plan with a single pricing phase, whose formatted price is what the
        // screen shows. 1990000 micros is 1.99.
        val offer = ""","subscriptionOfferDetails":[{"basePlanId":"week","offerIdToken":"token","pricingPhases":
            [{"formattedPrice":"1.99 USD","priceAmountMicros":1990000,"priceCurrencyCode":"USD","billingPeriod":"P1W"}]}]"""
        val json = """{"productId":"subscription_melon_mods","type":"subs","title":"Premium"${if (withOffer) offer else ""}}"""
        // The JSON constructor is not public, so it is called through reflection.
        return ProductDetails::class.java.getDeclaredConstructor(String::class.java)
            .apply { isAccessible = true }.newInstance(json)
    }

    /** A store that answers at once; a test's own call puts it in the app's SubscriptionsHelper. */
    class FakeBilling(var details: ProductDetails?, var owned: List<Purchase>) : BillingClient() {
        /**
         * Set once the billing flow has been launched.
         */
        var launched = false
        /**
         * Reports OK at once, so the helper's queries run synchronously inside the caller's call.
         */
        override fun startConnection(listener: BillingClientStateListener) = listener.onBillingSetupFinished(result(OK))
        override fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) =
            listener.onProductDetailsResponse(result(if (details == null) ERROR else OK), listOfNotNull(details))
        override fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) =
            listener.onQueryPurchasesResponse(result(OK), owned)
        override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
            launched = true
            // The purchase becomes owned, so later purchase queries also return it.
            owned = listOf(purchase(0))
            val helper = subscriptionsHelper()
            // The helper keeps its listener in a private field, so it is read through reflection
            // and called directly.
            val updates = SubscriptionsHelper::class.java.getDeclaredField("purchasesUpdatedListener")
                .apply { isAccessible = true }.get(helper) as PurchasesUpdatedListener
            updates.onPurchasesUpdated(result(OK), owned)
            return result(OK)
        }
        override fun isReady() = true
        override fun getConnectionState() = ConnectionState.CONNECTED
        override fun endConnection() = Unit
        override fun isFeatureSupported(feature: String) = TODO()
        override fun showAlternativeBillingOnlyInformationDialog(a: Activity, l: AlternativeBillingOnlyInformationDialogListener) = TODO()
        override fun showExternalOfferInformationDialog(a: Activity, l: ExternalOfferInformationDialogListener) = TODO()
        override fun showInAppMessages(a: Activity, p: InAppMessageParams, l: InAppMessageResponseListener) = TODO()
        override fun acknowledgePurchase(p: AcknowledgePurchaseParams, l: AcknowledgePurchaseResponseListener) = TODO()
        override fun consumeAsync(p: ConsumeParams, l: ConsumeResponseListener) = TODO()
        override fun createAlternativeBillingOnlyReportingDetailsAsync(l: AlternativeBillingOnlyReportingDetailsListener) = TODO()
        override fun createExternalOfferReportingDetailsAsync(l: ExternalOfferReportingDetailsListener) = TODO()
        override fun getBillingConfigAsync(p: GetBillingConfigParams, l: BillingConfigResponseListener) = TODO()
        override fun isAlternativeBillingOnlyAvailableAsync(l: AlternativeBillingOnlyAvailabilityListener) = TODO()
        override fun isExternalOfferAvailableAsync(l: ExternalOfferAvailabilityListener) = TODO()
        override fun queryPurchaseHistoryAsync(p: QueryPurchaseHistoryParams, l: PurchaseHistoryResponseListener) = TODO()
        override fun queryPurchaseHistoryAsync(t: String, l: PurchaseHistoryResponseListener) = TODO()
        override fun queryPurchasesAsync(t: String, l: PurchasesResponseListener) = TODO()
        override fun querySkuDetailsAsync(p: SkuDetailsParams, l: SkuDetailsResponseListener) = TODO()
    }

    /**
     * By default the fake offers no product details and owns nothing.
     */
    fun installFakeBilling(details: ProductDetails? = null, owned: List<Purchase> = emptyList()) =
        FakeBilling(details, owned).also { subscriptionsHelper().billingClient = it }
}

@RunWith(RobolectricTestRunner::class)
class SubscriptionRulesTest {
    private val server = TestServer()

    @get:Rule
    val rule = createComposeRule()

    @After
    fun tearDown() = server.close()

    /**
     * Four videos with ids v1 to v4, whose preview images are served by the test server.
     */
    private val videos = (1..4).map { VideosResponseEntity(it, server.url("/p$it.png"), "v$it") }

    /**
     * Built from the app's factory without collecting its events.
     */
    private inline fun <reified T : ViewModel> viewModel(): T =
        DI.viewModelsInjector.viewModelFactory.create(T::class.java)

    @Test
    fun previewsAreFreeUnlockedByAnAdOrLocked() {
        val opened = mutableListOf<String>()
        // Held as snapshot state, so reassigning it makes Content recompose with the new state.
        var state by mutableStateOf(VideosListScreenState(videos = videos))
        rule.setContent { Content(state) { opened += it.youtubeVideoId } }
        fun openAll(): List<String> {
            opened.clear()
            // Clicks the clickables in order, one per video, relying on the list showing them in
            // video order.
            repeat(videos.size) { rule.onAllNodes(hasClickAction())[it].performClick() }
            rule.waitForIdle()
            return opened.toList()
        }
        // The first is free, the next one opens after the (stand-in) ad, the rest stay locked.
        assertEquals(listOf("v1", "v2"), openAll())
        // With v2 already viewed, the next locked video, v3, opens after the ad, and v4 stays
        // locked.
        state = VideosListScreenState(videos = videos, viewedIds = mutableListOf("v2"))
        assertEquals(listOf("v1", "v2", "v3"), openAll())
        // A subscription opens all four videos.
        state = VideosListScreenState(videos = videos, hasSubscription = true)
        assertEquals(listOf("v1", "v2", "v3", "v4"), openAll())
    }

    @Test
    fun theNextPreviewListRestoresViewedIdsAndTheSubscription() {
        // Clicking v3 records it as viewed in the shared storage.
        viewModel<VideosListViewModel>().onItemClick(videos[2])
        subscriptionStorage().hasSubscription = true
        val next = viewModel<VideosListViewModel>()
        // A new model from the same component restores the viewed id and the subscription flag.
        assertEquals(listOf("v3"), next.state.viewedIds)
        assertTrue(next.state.hasSubscription)
    }

    @Test
    fun productInfoShowsThePriceOrReportsAndCloses() {
        val model = viewModel<SubscriptionScreenViewModel>()
        model.onProductInfoFetched(result(OK), productDetails(withOffer = true))
        // With an offer, the price is the formatted price of its first phase.
        assertEquals("1.99 USD", model.state.price)
        // No offers, or a failed fetch, each emit a message followed by navigating up.
        model.onProductInfoFetched(result(OK), productDetails(withOffer = false))
        model.onProductInfoFetched(result(ERROR), null)
        // The events are read only after all three calls, so the flow must hold them. take(4) ends
        // collection once both message and Up pairs have arrived.
        val events = runBlocking { model.events.flow.take(4).toList() }
        val resources = ApplicationProvider.getApplicationContext<android.content.Context>().resources
        assertEquals("No subscription offers", (events[0] as MessageEvent).getValue(resources))
        assertEquals("Subscription info could not be loaded", (events[2] as MessageEvent).getValue(resources))
        assertTrue(events[1] is NavigationEvent.Up && events[3] is NavigationEvent.Up)
    }

    @Test
    fun onlyAPurchasedPurchaseUnlocksPremium() {
        // Owns only a pending purchase.
        val billing = installFakeBilling(owned = listOf(purchase(4)))
        val model = viewModel<ModsListViewModel>()
        // onResume queries purchases, and FakeBilling answers synchronously, so the state is
        // settled when the call returns.
        model.onResume()
        assertFalse(model.state.hasSubscription || subscriptionStorage().hasSubscription)
        // State 0 counts as purchased, so the next resume unlocks premium in both the model and
        // the storage.
        billing.owned = listOf(purchase(0))
        model.onResume()
        assertTrue(model.state.hasSubscription && subscriptionStorage().hasSubscription)
    }
}
