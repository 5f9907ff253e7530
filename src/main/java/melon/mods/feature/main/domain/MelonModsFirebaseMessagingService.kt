/*
 * Receives refreshed push tokens and stores them in main preferences on a background coroutine,
 * through the use case taken from the DI holder.
 */
package melon.mods.feature.main.domain

import com.google.firebase.messaging.FirebaseMessagingService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import melon.mods.core.di.DI
import timber.log.Timber

class MelonModsFirebaseMessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        Timber.d("Refreshed FCM token: $token")
        CoroutineScope(Dispatchers.IO).launch { DI.fcmUseCase().saveFcmToken(token) }
    }
}
