/*
 * Wraps one named Preferences DataStore so that subclasses can read and write typed keys
 * synchronously. Each read takes the first snapshot of the data flow, and each write runs an edit.
 * Both block the calling thread through runBlocking. String keys can also be observed as LiveData,
 * which follows the flow.
 */
package melon.mods.core.persist.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import melon.mods.core.extension.precacheInMemory

/**
 * Base preferences, which can be used to store small amounts of key-value based data (eg. settings) on
 * disk using DataStore.
 */
abstract class BasePreferences(context: Context, name: String) {

    /**
     * Must be declared before dataStore, because property initializers run in order and
     * getDataStore reads this delegate.
     */
    private val dataStoreDelegate = preferencesDataStore(name = name)
    private val dataStore: DataStore<Preferences> = getDataStore(context)

    init {
        // Try to keep the entire file in memory, allowing preferences to be
        // fetched quickly.
        dataStore.precacheInMemory()
    }

    private fun getDataStore(context: Context): DataStore<Preferences> =
        dataStoreDelegate.getValue(context, ::dataStore)

    protected fun getDataStore() = dataStore

    protected operator fun <T> get(key: Preferences.Key<T>, defaultValue: T): T {
        // A missing key falls back, so get(key, 0) on an empty store returns 0.
        return getOrNull(key) ?: defaultValue
    }

    protected fun <T> getOrNull(key: Preferences.Key<T>): T? {
        return runBlocking { dataStore.data.first() }[key]
    }

    /**
     * Keys are reduced to their names, and the map reflects one snapshot only, not later writes.
     */
    protected fun getAll(): Map<String, Any> = runBlocking {
        dataStore.data.first()
            .asMap()
            .map { it.key.name to it.value }
            .toMap()
    }

    protected fun getStringLiveData(key: String) = getLiveData(stringPreferencesKey(key))

    /**
     * Emits null whenever the key is absent or removed.
     */
    private fun <T : Any> getLiveData(key: Preferences.Key<T>) = dataStore.data.map { it[key] }.asLiveData()

    protected operator fun <T> set(key: Preferences.Key<T>, value: T) {
        // runBlocking waits for edit, so this returns only after the change has been persisted.
        runBlocking { dataStore.edit { prefs -> prefs[key] = value } }
    }

    protected fun <T : Any> remove(key: Preferences.Key<T>) {
        runBlocking { dataStore.edit { prefs -> prefs.remove(key) } }
    }

    protected fun clear() {
        runBlocking { dataStore.edit { prefs -> prefs.clear() } }
    }
}
