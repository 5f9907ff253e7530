/*
 * Builds ActivityViewModel objects from a DeepLinksHandler and a MainPreference that Dagger
 * supplies through two providers. create stores the providers, get resolves both on each call, and
 * newInstance calls the constructor with them.
 */
package melon.mods.feature.main.presentation;

import dagger.internal.Factory;

import javax.inject.Provider;

import melon.mods.core.persist.preferences.MainPreference;

public final class ActivityViewModel_Factory implements Factory<ActivityViewModel> {
  private final Provider<DeepLinksHandler> deepLinksHandlerProvider;

  private final Provider<MainPreference> mainPreferenceProvider;

  public ActivityViewModel_Factory(Provider<DeepLinksHandler> deepLinksHandlerProvider,
      Provider<MainPreference> mainPreferenceProvider) {
    this.deepLinksHandlerProvider = deepLinksHandlerProvider;
    this.mainPreferenceProvider = mainPreferenceProvider;
  }

  @Override
  public ActivityViewModel get() {
    // Each call asks both providers again, so whether two view models share a handler or
    // preference depends only on how those types are bound, not on this factory.
    return newInstance(deepLinksHandlerProvider.get(), mainPreferenceProvider.get());
  }

  public static ActivityViewModel_Factory create(Provider<DeepLinksHandler> deepLinksHandlerProvider,
      Provider<MainPreference> mainPreferenceProvider) {
    return new ActivityViewModel_Factory(deepLinksHandlerProvider, mainPreferenceProvider);
  }

  /**
   * Argument order must match the ActivityViewModel constructor: handler first, preference second.
   */
  public static ActivityViewModel newInstance(DeepLinksHandler deepLinksHandler,
      MainPreference mainPreference) {
    return new ActivityViewModel(deepLinksHandler, mainPreference);
  }
}
