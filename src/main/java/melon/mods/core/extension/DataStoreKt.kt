package melon.mods.core.extension

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import timber.log.Timber

/**
 * App-wide scope for fire-and-forget warm-up reads; it is never cancelled.
 */
private val precacheScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

/**
 * Starts reading this DataStore in the background without blocking the caller. DataStore keeps the
 * latest snapshot in memory after the first read, so later blocking lookups return quickly.
 * A failed read is only logged.
 */
fun <T> DataStore<T>.precacheInMemory() {
    precacheScope.launch {
        try {
            data.first()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.w(e, "DataStore precache failed")
        }
    }
}

/**
 * Blocks the calling thread until the current snapshot is read and returns the value stored under
 * [key], or null when it is absent.
 */
fun <T> DataStore<Preferences>.getOrNull(key: Preferences.Key<T>): T? {
    return runBlocking { data.first()[key] }
}
