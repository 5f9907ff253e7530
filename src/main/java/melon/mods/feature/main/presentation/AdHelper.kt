/*
 * Loads and shows a rewarded ad through the mediation manager held by the application object, with
 * an interstitial fallback when that feature flag is set. load registers a listener and requests a
 * rewarded ad, and if that fails with the fallback enabled it retries as an interstitial. The text
 * of the last failure is kept in lastLoadError, reset on any successful load, and reported by show
 * when neither ad is ready, so show is meant to run after load. Both public methods return at once
 * when the ads feature flag is off.
 */
package melon.mods.feature.main.presentation

import android.content.Context
import androidx.activity.ComponentActivity
import com.cleversolutions.ads.AdCallback
import com.cleversolutions.ads.AdLoadCallback
import com.cleversolutions.ads.AdStatusHandler
import com.cleversolutions.ads.AdType
import com.cleversolutions.ads.MediationManager
import melon.mods.MelonModsApplication
import melon.mods.core.Features
import timber.log.Timber

object AdHelper {

    /**
     * Shared by every caller because this is a singleton object; it stays null until a load fails
     * and goes back to null after any successful load.
     */
    private var lastLoadError: String? = null

    fun load(context: Context) {
        if (!Features.ads) return
        Timber.d("load")

        getAdManager(context).let {
            load(
                adManager = it,
                isInterstitial = false,
                onSuccess = { lastLoadError = null },
                onError = { reason ->
                    // Falls back to an interstitial when the rewarded ad fails to load
                    if (Features.interstitialIfFailed) {
                        // Reuses the same manager; this nested call clears the rewarded-ad
                        // listener before adding its own, so from then on only the fallback's
                        // callbacks react to load events.
                        load(
                            adManager = it,
                            isInterstitial = true,
                            onSuccess = { lastLoadError = null },
                            onError = { lastLoadError = "reason: $it" }
                        )
                    } else {
                        lastLoadError = "reason: $reason"
                    }
                }
            )
        }
    }

    private fun load(
        adManager: MediationManager,
        isInterstitial: Boolean,
        onSuccess: () -> Unit,
        onError: (String) -> Unit
    ) {
        // Drops all earlier load listeners on this manager, so callbacks from a previous call
        // cannot update lastLoadError for this load.
        adManager.onAdLoadEvent.clear()
        adManager.onAdLoadEvent.add(object : AdLoadCallback {
            override fun onAdLoaded(type: AdType) {
                Timber.d("Ad loaded: $type")
                onSuccess()
            }

            override fun onAdFailedToLoad(type: AdType, error: String?) {
                Timber.d("Ad loading error: $type, $error")
                onError("reason: $error")
            }
        })
        if (isInterstitial) {
            Timber.d("loadInterstitial")
            adManager.loadInterstitial()
        } else {
            Timber.d("loadRewardedAd")
            adManager.loadRewardedAd()
        }
    }

    /**
     * onClose gets null after the ad is closed, or a message when showing fails or no ad is ready;
     * it is never called when ads are disabled or the activity is null.
     */
    fun show(
        activity: ComponentActivity?,
        onClose: (errorMessage: String?) -> Unit
    ) {
        if (!Features.ads) return
        Timber.d("show")

        activity?.let {
            val adManager = getAdManager(it)
            val adCallback = object : AdCallback {
                override fun onShown(ad: AdStatusHandler) {
                    Timber.d("Ad shown: $ad")
                }

                override fun onShowFailed(message: String) {
                    Timber.d("Ad show error: $message")
                    onClose(message)
                }

                override fun onClicked() {
                    Timber.d("Ad clicked")
                }

                override fun onComplete() {
                    Timber.d("Ad complete")
                }

                override fun onClosed() {
                    Timber.d("Ad closed")
                    onClose(null)
                }
            }
            // The rewarded ad always takes priority; the interstitial is tried only when the
            // fallback flag is set, matching the order load uses.
            if (adManager.isRewardedAdReady()) {
                Timber.d("isRewardedAdReady")
                adManager.showRewardedAd(activity, adCallback)
            } else if (Features.interstitialIfFailed && adManager.isInterstitialReady()) {
                Timber.d("isInterstitialReady")
                adManager.showInterstitial(activity, adCallback)
            } else {
                Timber.e("Can't show ad, it wasn't loaded")
                onClose("Ad not loaded ($lastLoadError)")
            }
        }
    }

    private fun getAdManager(context: Context): MediationManager {
        // The cast requires the application to be MelonModsApplication; any other Application type
        // makes it throw ClassCastException.
        return (context.applicationContext as MelonModsApplication).getAdManager()
    }
}
