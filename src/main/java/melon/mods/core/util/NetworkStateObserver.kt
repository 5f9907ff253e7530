/*
 * Tracks whether a Wi-Fi network is available and reports changes to one listener. On construction
 * it asks the connectivity service for a Wi-Fi network; the callback sets isConnected and notifies
 * the listener when one is set. observe stores the listener, replacing any earlier one, and calls
 * it at once with the current state, so a caller also learns of a connection that came up before
 * it subscribed.
 */
package melon.mods.core.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class NetworkStateObserver @Inject constructor(context: Context) {
    private var listener: ((Boolean) -> Unit)? = null
    var isConnected: Boolean = false

    init {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkRequest = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .build()
        connectivityManager.requestNetwork(networkRequest, object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                isConnected = true
                listener?.invoke(true)
            }

            override fun onLost(network: Network) {
                isConnected = false
                listener?.invoke(false)
            }
        })
    }

    fun observe(onWiFiStateChange: (Boolean) -> Unit) {
        listener = onWiFiStateChange
        onWiFiStateChange(isConnected)
    }
}
