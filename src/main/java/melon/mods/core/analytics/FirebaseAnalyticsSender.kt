/*
 * Sends analytics to Firebase Analytics, fetching its instance lazily on first use. Custom events
 * get an MM_ prefix. Screen views are logged as Firebase's SCREEN_VIEW event with the category as
 * screen class and the name as screen name. User property values are sent as strings.
 */
package melon.mods.core.analytics

import android.app.Application
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import melon.mods.core.extension.toBundle
import timber.log.Timber

object FirebaseAnalyticsSender : AnalyticsSender {

    private const val EVENT_PREFIX = "MM_"

    private val analytics by lazy { Firebase.analytics }

    override fun init(application: Application) {
        // Do nothing
    }

    override fun initUser(userId: String, propertiesMap: Map<String, *>?) {
        Timber.d("initUser($userId, $propertiesMap)")

        analytics.setUserId(userId)
        // Null values are passed as null; every other value is sent as its toString.
        propertiesMap?.forEach { (name, value) ->
            analytics.setUserProperty(name, value?.toString())
        }
    }

    override fun resetUser() {
        Timber.d("resetUser()")

        // Only the user id is cleared; properties set in initUser are left in place.
        analytics.setUserId(null)
    }

    override fun send(eventName: String, paramsMap: Map<String, *>?) {
        Timber.d("send($eventName, $paramsMap)")

        // For example send("open") logs MM_open; a null paramsMap sends a null bundle.
        val eventNameWithPrefix = "$EVENT_PREFIX$eventName"
        analytics.logEvent(eventNameWithPrefix, paramsMap?.toBundle())
    }

    override fun sendScreenView(screen: AnalyticsScreen, paramsMap: Map<String, *>?) {
        Timber.d("sendScreenView($screen, $paramsMap)")

        // Map plus keeps the right-hand value on clashes, so caller params with the same keys
        // override the screen class and name.
        val params = screenViewParameters(screen) + paramsMap.orEmpty()
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params.toBundle())
    }

    private fun screenViewParameters(screen: AnalyticsScreen): Map<String, Any?> = mapOf(
        FirebaseAnalytics.Param.SCREEN_CLASS to screen.category,
        FirebaseAnalytics.Param.SCREEN_NAME to screen.name
    )
}
