package melon.mods.feature.youtube.presentation;

import dagger.internal.Factory;

import javax.inject.Provider;

import melon.mods.core.analytics.AnalyticsSender;
import melon.mods.core.persist.preferences.MainPreference;
import melon.mods.feature.main.domain.ModsUseCase;
import melon.mods.feature.main.domain.SubscriptionStorage;

/**
 * Builds a VideosListViewModel from the main preference, a mods use case, an analytics sender and
 * the subscription storage.
 */
public final class VideosListViewModel_Factory implements Factory<VideosListViewModel> {
  private final Provider<MainPreference> mainPreferenceProvider;

  private final Provider<ModsUseCase> useCaseProvider;

  private final Provider<AnalyticsSender> senderProvider;

  private final Provider<SubscriptionStorage> subscriptionStorageProvider;

  public VideosListViewModel_Factory(Provider<MainPreference> mainPreferenceProvider,
      Provider<ModsUseCase> useCaseProvider, Provider<AnalyticsSender> senderProvider,
      Provider<SubscriptionStorage> subscriptionStorageProvider) {
    this.mainPreferenceProvider = mainPreferenceProvider;
    this.useCaseProvider = useCaseProvider;
    this.senderProvider = senderProvider;
    this.subscriptionStorageProvider = subscriptionStorageProvider;
  }

  @Override
  public VideosListViewModel get() {
    // All four providers are read again on each call, so the view model gets whatever they return
    // at that moment. No view model is kept here.
    return newInstance(mainPreferenceProvider.get(), useCaseProvider.get(), senderProvider.get(),
        subscriptionStorageProvider.get());
  }

  public static VideosListViewModel_Factory create(Provider<MainPreference> mainPreferenceProvider,
      Provider<ModsUseCase> useCaseProvider, Provider<AnalyticsSender> senderProvider,
      Provider<SubscriptionStorage> subscriptionStorageProvider) {
    return new VideosListViewModel_Factory(mainPreferenceProvider, useCaseProvider, senderProvider, subscriptionStorageProvider);
  }

  /**
   * The parameter order matches the constructor: preference, use case, sender, storage.
   */
  public static VideosListViewModel newInstance(MainPreference mainPreference, ModsUseCase useCase,
      AnalyticsSender sender, SubscriptionStorage subscriptionStorage) {
    return new VideosListViewModel(mainPreference, useCase, sender, subscriptionStorage);
  }
}
