/*
 * Finds assisted factories by exact class in an injected map and exposes the shared
 * ViewModelFactory.
 */
package melon.mods.core.di.viewmodel

import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

@Singleton
class ViewModelsInjector
@Inject
constructor(
  val viewModelFactory: ViewModelFactory,
  private val factories: Map<Class<out Any>, @JvmSuppressWildcards Provider<Any>>,
) {
  inline fun <reified T : Any> assistedViewModelFactory(): T {
    return assistedViewModelFactory(T::class.java)
  }

  fun <T : Any> assistedViewModelFactory(factoryClass: Class<T>): T {
    // A missing key throws IllegalArgumentException; the cast is unchecked, and each call asks the
    // Provider anew.
    return requireNotNull(factories[factoryClass]) { "Binding for $factoryClass not found." }.get() as T
  }
}
