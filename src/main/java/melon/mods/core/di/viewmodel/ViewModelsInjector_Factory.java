/*
 * Creates ViewModelsInjector instances from a ViewModelFactory and a map from classes to object
 * providers, both resolved from their providers when get() is called. Unlike the module factories,
 * it calls the ViewModelsInjector constructor directly and performs no null check.
 */
package melon.mods.core.di.viewmodel;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class ViewModelsInjector_Factory implements Factory<ViewModelsInjector> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  private final Provider<Map<Class<?>, Provider<Object>>> factoriesProvider;

  public ViewModelsInjector_Factory(Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<Map<Class<?>, Provider<Object>>> factoriesProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.factoriesProvider = factoriesProvider;
  }

  @Override
  public ViewModelsInjector get() {
    return newInstance(viewModelFactoryProvider.get(), factoriesProvider.get());
  }

  public static ViewModelsInjector_Factory create(
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<Map<Class<?>, Provider<Object>>> factoriesProvider) {
    return new ViewModelsInjector_Factory(viewModelFactoryProvider, factoriesProvider);
  }

  public static ViewModelsInjector newInstance(ViewModelFactory viewModelFactory,
      Map<Class<?>, Provider<Object>> factories) {
    // The raw Map cast drops the generic parameters at compile time. The entries are not
    // inspected, so the map is passed through as is.
    return new ViewModelsInjector(viewModelFactory, (Map) factories);
  }
}
