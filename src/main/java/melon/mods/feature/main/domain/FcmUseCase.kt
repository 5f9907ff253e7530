/*
 * Stores a push messaging token in main preferences, replacing any token saved before.
 */
package melon.mods.feature.main.domain

import javax.inject.Inject
import melon.mods.core.persist.preferences.MainPreference

class FcmUseCase @Inject constructor(
    private val mainPreference: MainPreference
) {
    fun saveFcmToken(token: String) {
        mainPreference.fcmToken = token
    }
}
