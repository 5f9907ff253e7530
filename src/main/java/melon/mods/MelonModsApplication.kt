/*
 * Sets up app-wide services when the process starts and holds state shared across screens.
 * onCreate builds the config, hands it to DI and then initializes analytics from DI. After that it
 * starts the ad mediation manager. The companion keeps Compose state for dynamic colors and dark
 * mode, which MainActivity reads. A flow records whether ad initialization has finished. The ad
 * completion listener sets that flow to true, and anything collecting isAdSettingsConfirmedState
 * sees the change.
 */
package melon.mods

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.cleversolutions.ads.AdType
import com.cleversolutions.ads.InitialConfiguration
import com.cleversolutions.ads.MediationManager
import com.cleversolutions.ads.android.CAS
import kotlinx.coroutines.flow.MutableStateFlow
import melon.mods.core.MelonModsBuilder
import melon.mods.core.data.preferences.DarkModeSettings
import melon.mods.core.di.DI
import timber.log.Timber

class MelonModsApplication : Application() {
    companion object {
        val isDynamicColorsEnabled: MutableState<Boolean> = mutableStateOf(false)
        val darkMode: MutableState<DarkModeSettings> = mutableStateOf(DarkModeSettings.SYSTEM)
        /**
         * Starts false, and in this class only the ad completion listener sets it, always to true.
         */
        val isAdSettingsConfirmedState: MutableStateFlow<Boolean> = MutableStateFlow(false)

        private val isAdSettingsConfirmed: Boolean
            get() = isAdSettingsConfirmedState.value

        private fun setAdSettingsConfirmed(confirmed: Boolean) {
            isAdSettingsConfirmedState.value = confirmed
        }
    }

    override fun onCreate() {
        super.onCreate()
        val config = MelonModsBuilder().build()
        // DI is initialized before DI.analytics is read on the next line.
        DI.init(this, config)
        DI.analytics.init(this)
        getAdManager()

        CAS.settings.isDebugMode = false
    }

    fun getAdManager(): MediationManager {
        return CAS.buildManager().apply {
            withCasId("melon.mods")
            // Success is judged only by a null error in the InitialConfiguration passed to the
            // listener.
            withCompletionListener { config: InitialConfiguration ->
                val success = config.error == null

                Timber.d("CompletionListener successful=$success; error=${config.error}")
                // Marked as confirmed whether or not initialization succeeded
                setAdSettingsConfirmed(true)
            }
            // Only interstitial and rewarded ad formats are requested from the mediation manager.
            withAdTypes(AdType.Interstitial, AdType.Rewarded)
            withTestAdMode(false)
        }.initialize(this)
    }
}
