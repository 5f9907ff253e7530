/*
 * Forwards every analytics call to the enabled senders and logs calls through Timber. The sender
 * list is fixed at construction from the injected config: it holds Firebase only when
 * firebaseAnalyticsEnabled is true and is otherwise empty.
 */
package melon.mods.core.analytics

import android.app.Application
import javax.inject.Inject
import melon.mods.core.debug.MelonModsConfig
import timber.log.Timber

class Analytics @Inject constructor(
    private val config: MelonModsConfig
) : AnalyticsSender {

    /**
     * takeIf yields null when Firebase analytics is disabled, and listOfNotNull drops it, leaving
     * an empty list.
     */
    private val senders = listOfNotNull(
        FirebaseAnalyticsSender.takeIf { config.firebaseAnalyticsEnabled }
    )

    override fun init(application: Application) = allServices { init(application) }

    override fun initUser(userId: String, propertiesMap: Map<String, *>?) {
        Timber.d("Analytics: init user with id = $userId")
        allServices { initUser(userId, propertiesMap) }
    }

    override fun resetUser() = allServices { resetUser() }

    override fun send(eventName: String, paramsMap: Map<String, *>?) {
        allServices { send(eventName, paramsMap) }
        // Runs after dispatch, so if a sender throws, this log line is skipped.
        Timber.d("Logged event: $eventName ${paramsMap?.toString().orEmpty()}")
    }

    override fun sendScreenView(screen: AnalyticsScreen, paramsMap: Map<String, *>?) {
        allServices { sendScreenView(screen, paramsMap) }
        Timber.d("Screen view: $screen ${paramsMap?.toString().orEmpty()}")
    }

    private fun allServices(block: AnalyticsSender.() -> Unit) = senders.forEach(block)
}
