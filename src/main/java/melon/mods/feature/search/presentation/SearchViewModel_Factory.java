/*
 * Supplies SearchViewModel instances for dependency injection from three providers: mods use case,
 * subscription storage and analytics sender. The create method only stores the providers. Each get
 * call reads all three and hands the values to newInstance, which calls the constructor directly.
 */
package melon.mods.feature.search.presentation;

import dagger.internal.Factory;

import javax.inject.Provider;

import melon.mods.core.analytics.AnalyticsSender;
import melon.mods.feature.main.domain.ModsUseCase;
import melon.mods.feature.main.domain.SubscriptionStorage;

public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  private final Provider<ModsUseCase> modsUseCaseProvider;

  private final Provider<SubscriptionStorage> subscriptionStorageProvider;

  private final Provider<AnalyticsSender> senderProvider;

  public SearchViewModel_Factory(Provider<ModsUseCase> modsUseCaseProvider,
      Provider<SubscriptionStorage> subscriptionStorageProvider,
      Provider<AnalyticsSender> senderProvider) {
    this.modsUseCaseProvider = modsUseCaseProvider;
    this.subscriptionStorageProvider = subscriptionStorageProvider;
    this.senderProvider = senderProvider;
  }

  /**
   * All three providers are read on every call, so each view model gets whatever they return at
   * that moment. No view model is kept here.
   */
  @Override
  public SearchViewModel get() {
    return newInstance(modsUseCaseProvider.get(), subscriptionStorageProvider.get(), senderProvider.get());
  }

  public static SearchViewModel_Factory create(Provider<ModsUseCase> modsUseCaseProvider,
      Provider<SubscriptionStorage> subscriptionStorageProvider,
      Provider<AnalyticsSender> senderProvider) {
    return new SearchViewModel_Factory(modsUseCaseProvider, subscriptionStorageProvider, senderProvider);
  }

  /**
   * The argument order is use case, storage, sender, and get passes values in that same order.
   */
  public static SearchViewModel newInstance(ModsUseCase modsUseCase, SubscriptionStorage subscriptionStorage,
      AnalyticsSender sender) {
    return new SearchViewModel(modsUseCase, subscriptionStorage, sender);
  }
}
