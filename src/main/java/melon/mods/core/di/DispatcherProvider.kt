package melon.mods.core.di

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Provides common [CoroutineDispatcher]s in order to use the most appropriate one.
 */
class DispatcherProvider {
    /**
     * Each getter reads Dispatchers on access instead of caching, so a replaced Main dispatcher is
     * picked up.
     */
    val io: CoroutineDispatcher
        get() = Dispatchers.IO
    val default: CoroutineDispatcher
        get() = Dispatchers.Default
    val main: CoroutineDispatcher
        get() = Dispatchers.Main
}
