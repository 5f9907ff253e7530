/*
 * Produces ModsUseCase instances from a MainRepository and a MainPreference. get() resolves the
 * repository provider, then the preference provider, and newInstance passes both to the use case
 * constructor, which gives a new object on each call.
 */
package melon.mods.feature.main.domain;

import dagger.internal.Factory;

import javax.inject.Provider;

import melon.mods.core.persist.preferences.MainPreference;

public final class ModsUseCase_Factory implements Factory<ModsUseCase> {
  /**
   * Declared as MainRepository, so which implementation arrives depends on the binding behind this
   * provider.
   */
  private final Provider<MainRepository> repositoryProvider;

  private final Provider<MainPreference> mainPreferenceProvider;

  public ModsUseCase_Factory(Provider<MainRepository> repositoryProvider,
      Provider<MainPreference> mainPreferenceProvider) {
    this.repositoryProvider = repositoryProvider;
    this.mainPreferenceProvider = mainPreferenceProvider;
  }

  @Override
  public ModsUseCase get() {
    return newInstance(repositoryProvider.get(), mainPreferenceProvider.get());
  }

  public static ModsUseCase_Factory create(Provider<MainRepository> repositoryProvider,
      Provider<MainPreference> mainPreferenceProvider) {
    return new ModsUseCase_Factory(repositoryProvider, mainPreferenceProvider);
  }

  public static ModsUseCase newInstance(MainRepository repository, MainPreference mainPreference) {
    return new ModsUseCase(repository, mainPreference);
  }
}
