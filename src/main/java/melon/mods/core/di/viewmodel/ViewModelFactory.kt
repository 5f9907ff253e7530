/*
 * Returns whatever the provider stored under the requested view model class yields; a class with
 * no entry fails at once.
 */
package melon.mods.core.di.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

/**
 * Creates any view model bound into the map by its class.
 */
@Singleton
class ViewModelFactory @Inject constructor(
    private val providers: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The lookup uses the exact class as key, so a subclass of a bound view model finds
        // nothing and gets an IllegalArgumentException naming the class.
        val provider = requireNotNull(providers[modelClass]) { "Binding for $modelClass not found." }
        // Unchecked: relies on each map entry's provider producing an instance of its key class.
        return provider.get() as T
    }
}
