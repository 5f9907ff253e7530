package melon.mods.feature.youtube.presentation;

import dagger.internal.Factory;

import javax.inject.Provider;

import melon.mods.core.analytics.AnalyticsSender;
import melon.mods.core.persist.preferences.MainPreference;
import melon.mods.feature.main.domain.ModsUseCase;

/**
 * Builds a VideosListViewModel from the main preference, a mods use case and an analytics sender.
 */
public final class VideosListViewModel_Factory implements Factory<VideosListViewModel> {
  private final Provider<MainPreference> mainPreferenceProvider;

  private final Provider<ModsUseCase> useCaseProvider;

  private final Provider<AnalyticsSender> senderProvider;

  public VideosListViewModel_Factory(Provider<MainPreference> mainPreferenceProvider,
      Provider<ModsUseCase> useCaseProvider, Provider<AnalyticsSender> senderProvider) {
    this.mainPreferenceProvider = mainPreferenceProvider;
    this.useCaseProvider = useCaseProvider;
    this.senderProvider = senderProvider;
  }

  @Override
  public VideosListViewModel get() {
    // All three providers are read again on each call, so the view model gets whatever they return
    // at that moment. No view model is kept here.
    return newInstance(mainPreferenceProvider.get(), useCaseProvider.get(), senderProvider.get());
  }

  public static VideosListViewModel_Factory create(Provider<MainPreference> mainPreferenceProvider,
      Provider<ModsUseCase> useCaseProvider, Provider<AnalyticsSender> senderProvider) {
    return new VideosListViewModel_Factory(mainPreferenceProvider, useCaseProvider, senderProvider);
  }

  /**
   * The parameter order matches the constructor: preference, use case, sender.
   */
  public static VideosListViewModel newInstance(MainPreference preference, ModsUseCase muc,
      AnalyticsSender sender) {
    return new VideosListViewModel(preference, muc, sender);
  }
}
