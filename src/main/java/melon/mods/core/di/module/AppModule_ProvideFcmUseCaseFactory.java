/*
 * Produces an FcmUseCase by taking a MainPreference from its provider and handing it to
 * AppModule.provideFcmUseCase. The instance and static paths both end in that call with a null
 * check.
 */
package melon.mods.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import melon.mods.core.persist.preferences.MainPreference;
import melon.mods.feature.main.domain.FcmUseCase;

public final class AppModule_ProvideFcmUseCaseFactory implements Factory<FcmUseCase> {
  private final AppModule module;

  private final Provider<MainPreference> mainPreferenceProvider;

  public AppModule_ProvideFcmUseCaseFactory(AppModule module,
      Provider<MainPreference> mainPreferenceProvider) {
    this.module = module;
    this.mainPreferenceProvider = mainPreferenceProvider;
  }

  @Override
  public FcmUseCase get() {
    // The MainPreference provider is queried on every get(), so whether the same preference object
    // is reused depends on that provider, not on this class.
    return provideFcmUseCase(module, mainPreferenceProvider.get());
  }

  public static AppModule_ProvideFcmUseCaseFactory create(AppModule module,
      Provider<MainPreference> mainPreferenceProvider) {
    return new AppModule_ProvideFcmUseCaseFactory(module, mainPreferenceProvider);
  }

  public static FcmUseCase provideFcmUseCase(AppModule instance,
      MainPreference mainPreference) {
    return Preconditions.checkNotNullFromProvides(instance.provideFcmUseCase(mainPreference));
  }
}
