/*
 * Exposes boolean feature switches read from Firebase Remote Config, each with a hard-coded
 * default. The first use of Features runs its initializer, which sets the minimum fetch interval
 * to zero and starts an asynchronous fetch-and-activate. Every getter reads Remote Config again on
 * each access. Reads made before activation finishes, or for keys the server never sent, return
 * the default.
 */
package melon.mods.core

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings

/**
 * Every key is looked up with this prepended, so search is read as mm_search.
 */
private const val PREFIX = "mm_"

object Features {
    val search get() = getBoolean("search", true)
    val rater  get() = getBoolean("rater", true)
    val updater get() = getBoolean("updater", true)
    val videos get() = getBoolean("videos", false)
    val subscriptionOnLaunch get() = getBoolean("subscription_on_launch", false)
    val ads get() = getBoolean("ads", true)
    val interstitialIfFailed get() = getBoolean("interstitial_if_failed", true)

    init {
        Firebase.remoteConfig.run {
            setConfigSettingsAsync(remoteConfigSettings {
                minimumFetchIntervalInSeconds = 0
            })
            fetchAndActivate()
        }
    }

    private fun getBoolean(id: String, defValue: Boolean): Boolean = get(id, defValue) { rc, name ->
        rc.getBoolean(name)
    }

    /**
     * onExists runs only when the key holds a server value, so it never sees Remote Config's
     * static fallbacks.
     */
    private fun <T> get(id: String, defValue: T, onExists: (FirebaseRemoteConfig, String) -> T): T {
        val name = PREFIX + id
        val rc = Firebase.remoteConfig
        val value = rc.getValue(name)

        // Only values that came from the server override the local default
        return when (value.source) {
            FirebaseRemoteConfig.VALUE_SOURCE_REMOTE -> onExists(rc, name)

            else -> defValue
        }
    }

}
