/*
 * Creates a MainPreference by calling AppModule.provideMainPreferenceStorage with a Context drawn
 * from the injected provider, and rejects a null result.
 */
package melon.mods.core.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import melon.mods.core.persist.preferences.MainPreference;

public final class AppModule_ProvideMainPreferenceStorageFactory implements Factory<MainPreference> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideMainPreferenceStorageFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MainPreference get() {
    // Each call looks up the Context and calls the module again; this class holds only the module
    // and the provider, with no stored result.
    return provideMainPreferenceStorage(module, contextProvider.get());
  }

  public static AppModule_ProvideMainPreferenceStorageFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideMainPreferenceStorageFactory(module, contextProvider);
  }

  public static MainPreference provideMainPreferenceStorage(AppModule instance, Context context) {
    // A null return from the module becomes an exception here.
    return Preconditions.checkNotNullFromProvides(instance.provideMainPreferenceStorage(context));
  }
}
