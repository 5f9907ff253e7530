// Stand-in for the ad SDK entry point com.cleversolutions.ads.android.CAS (not served by any
// registry): only the members the app calls; initialize() completes at once with no error and
// no network. One manager is kept per CAS id, so building again returns the same manager.
package com.cleversolutions.ads.android

import android.content.Context
import com.cleversolutions.ads.AdType
import com.cleversolutions.ads.InitialConfiguration
import com.cleversolutions.ads.MediationManager

object CAS {
    class Settings {
        var isDebugMode: Boolean = false
    }

    val settings: Settings = Settings()

    private val managers = HashMap<String, MediationManager>()

    fun buildManager(): ManagerBuilder = ManagerBuilder()

    internal fun managerFor(casId: String): MediationManager =
        synchronized(managers) { managers.getOrPut(casId) { MediationManager(casId) } }
}

fun interface InitializationListener {
    fun onCASInitialized(config: InitialConfiguration)
}

class ManagerBuilder internal constructor() {
    private var casId: String = ""
    private var listener: InitializationListener? = null

    fun withCasId(casId: String): ManagerBuilder = apply { this.casId = casId }

    fun withCompletionListener(listener: InitializationListener): ManagerBuilder =
        apply { this.listener = listener }

    fun withAdTypes(vararg types: AdType): ManagerBuilder = this

    fun withTestAdMode(enabled: Boolean): ManagerBuilder = this

    fun initialize(context: Context): MediationManager {
        val manager = CAS.managerFor(casId)
        listener?.onCASInitialized(InitialConfiguration(error = null, manager = manager))
        return manager
    }
}
