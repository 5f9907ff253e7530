/*
 * Contract for an analytics backend. Each vararg overload converts its pairs to a map and forwards
 * to the map overload, so implementers only write the map versions.
 */
package melon.mods.core.analytics

import android.app.Application

interface AnalyticsSender {
    fun init(application: Application)

    fun initUser(userId: String, propertiesMap: Map<String, *>?)

    fun initUser(userId: String, vararg params: Pair<String, Any?>) {
        // No pairs gives null instead of an empty map, and for duplicate keys toMap keeps the last
        // value.
        initUser(userId, params.toMap().takeIf(Map<String, *>::isNotEmpty))
    }

    fun resetUser()

    fun send(eventName: String, paramsMap: Map<String, *>?)

    fun send(eventName: String, vararg params: Pair<String, Any?>) {
        send(eventName, params.toMap().takeIf(Map<String, *>::isNotEmpty))
    }

    fun sendScreenView(screen: AnalyticsScreen, paramsMap: Map<String, *>?)

    fun sendScreenView(screen: AnalyticsScreen, vararg params: Pair<String, Any?>) {
        sendScreenView(screen, params.toMap().takeIf(Map<String, *>::isNotEmpty))
    }
}
