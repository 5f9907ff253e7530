/*
 * Builds FcmUseCase from a MainPreference. get() resolves the preference provider on every call
 * and passes the value to newInstance, which makes a new use case.
 */
package melon.mods.feature.main.domain;

import dagger.internal.Factory;

import javax.inject.Provider;

import melon.mods.core.persist.preferences.MainPreference;

public final class FcmUseCase_Factory implements Factory<FcmUseCase> {
  private final Provider<MainPreference> mainPreferenceProvider;

  public FcmUseCase_Factory(Provider<MainPreference> mainPreferenceProvider) {
    this.mainPreferenceProvider = mainPreferenceProvider;
  }

  @Override
  public FcmUseCase get() {
    return newInstance(mainPreferenceProvider.get());
  }

  public static FcmUseCase_Factory create(Provider<MainPreference> mainPreferenceProvider) {
    return new FcmUseCase_Factory(mainPreferenceProvider);
  }

  /**
   * Direct construction path that bypasses the provider and takes an already resolved
   * MainPreference.
   */
  public static FcmUseCase newInstance(MainPreference mainPreference) {
    return new FcmUseCase(mainPreference);
  }
}
