/*
 * Supplies DisclaimerViewModel instances wired with an AnalyticsSender and a SubscriptionStorage.
 * The factory holds one provider for each. get() resolves the sender, then the storage, and
 * forwards both to newInstance, which builds a new view model. The static create mirrors the
 * constructor, so callers can get the factory without using new.
 */
package melon.mods.feature.info.presentation;

import dagger.internal.Factory;

import javax.inject.Provider;

import melon.mods.core.analytics.AnalyticsSender;
import melon.mods.feature.main.domain.SubscriptionStorage;

public final class DisclaimerViewModel_Factory implements Factory<DisclaimerViewModel> {
  private final Provider<AnalyticsSender> senderProvider;

  private final Provider<SubscriptionStorage> subscriptionStorageProvider;

  public DisclaimerViewModel_Factory(Provider<AnalyticsSender> senderProvider,
      Provider<SubscriptionStorage> subscriptionStorageProvider) {
    this.senderProvider = senderProvider;
    this.subscriptionStorageProvider = subscriptionStorageProvider;
  }

  @Override
  public DisclaimerViewModel get() {
    return newInstance(senderProvider.get(), subscriptionStorageProvider.get());
  }

  public static DisclaimerViewModel_Factory create(Provider<AnalyticsSender> senderProvider,
      Provider<SubscriptionStorage> subscriptionStorageProvider) {
    return new DisclaimerViewModel_Factory(senderProvider, subscriptionStorageProvider);
  }

  /**
   * Argument order matches the view model constructor: sender first, storage second.
   */
  public static DisclaimerViewModel newInstance(AnalyticsSender sender,
      SubscriptionStorage subscriptionStorage) {
    return new DisclaimerViewModel(sender, subscriptionStorage);
  }
}
