// Stand-in for the ad SDK com.cleversolutions.ads (not served by any registry): only the types and
// members the app calls; ads "load" at once and "show" then close, no network, no UI.
// The entry point CAS lives in com/cleversolutions/ads/android/CAS.kt.
package com.cleversolutions.ads

import android.app.Activity
import java.util.concurrent.CopyOnWriteArrayList

enum class AdType {
    Interstitial,
    Rewarded,
}

/** Passed to [AdCallback.onShown]; the app only prints it. */
class AdStatusHandler internal constructor(val adType: AdType) {
    override fun toString(): String = "AdStatusHandler(adType=$adType)"
}

interface AdLoadCallback {
    fun onAdLoaded(type: AdType) {}
    fun onAdFailedToLoad(type: AdType, error: String?) {}
}

interface AdCallback {
    fun onShown(ad: AdStatusHandler) {}
    fun onShowFailed(message: String) {}
    fun onClicked() {}
    fun onComplete() {}
    fun onClosed() {}
}

/** Result handed to the completion listener of the manager builder. */
class InitialConfiguration internal constructor(
    val error: String?,
    val manager: MediationManager,
)

class MediationManager internal constructor(val casId: String) {
    /** Load listeners; the app calls clear() and add(). */
    val onAdLoadEvent: MutableList<AdLoadCallback> = CopyOnWriteArrayList()

    @Volatile private var interstitialLoaded = false
    @Volatile private var rewardedLoaded = false

    fun loadInterstitial() {
        interstitialLoaded = true
        notifyLoaded(AdType.Interstitial)
    }

    fun loadRewardedAd() {
        rewardedLoaded = true
        notifyLoaded(AdType.Rewarded)
    }

    fun isInterstitialReady(): Boolean = interstitialLoaded

    fun isRewardedAdReady(): Boolean = rewardedLoaded

    fun showInterstitial(activity: Activity?, callback: AdCallback?) {
        if (!interstitialLoaded) {
            callback?.onShowFailed("Interstitial ad is not ready")
            return
        }
        interstitialLoaded = false
        callback?.onShown(AdStatusHandler(AdType.Interstitial))
        callback?.onClosed()
    }

    fun showRewardedAd(activity: Activity?, callback: AdCallback?) {
        if (!rewardedLoaded) {
            callback?.onShowFailed("Rewarded ad is not ready")
            return
        }
        rewardedLoaded = false
        callback?.onShown(AdStatusHandler(AdType.Rewarded))
        callback?.onComplete()
        callback?.onClosed()
    }

    private fun notifyLoaded(type: AdType) {
        // Snapshot, so a listener that clears/adds listeners does not disturb the loop.
        for (listener in onAdLoadEvent.toList()) listener.onAdLoaded(type)
    }
}
