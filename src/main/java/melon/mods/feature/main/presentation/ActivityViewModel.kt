/*
 * Holds activity-level logic: on creation it copies the stored dynamic-color preference into the
 * application-wide flag, and it hands each new intent to the shared deep-link handler so observers
 * of that handler can react.
 */
package melon.mods.feature.main.presentation

import android.content.Intent
import javax.inject.Inject
import melon.mods.MelonModsApplication
import melon.mods.core.persist.preferences.MainPreference
import melon.mods.core.presentation.state.BaseViewModel
import timber.log.Timber

class ActivityViewModel @Inject constructor(
    private val deepLinksHandler: DeepLinksHandler,
    private val mainPreference: MainPreference,
) : BaseViewModel() {

    init {
        MelonModsApplication.isDynamicColorsEnabled.value = mainPreference.isDynamicColorEnabled
    }

    fun onNewIntent(intent: Intent) {
        // The intent is passed as is; any filtering of non-link intents is left to observers of
        // the handler.
        deepLinksHandler.handleDeepLink(intent)
    }

    fun onActivityFinish() {
        Timber.d("onActivityFinish")
    }
}
