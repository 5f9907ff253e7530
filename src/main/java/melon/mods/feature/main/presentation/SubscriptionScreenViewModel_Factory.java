/*
 * Builds SubscriptionScreenViewModel objects from an AnalyticsSender and a SubscriptionsHelper
 * that come from the graph. create stores both providers. get resolves them on each call and
 * newInstance passes them to the constructor, sender first. Every get yields a new view model, and
 * any sharing of the two dependencies comes from their bindings.
 */
package melon.mods.feature.main.presentation;

import dagger.internal.Factory;

import javax.inject.Provider;

import melon.mods.core.analytics.AnalyticsSender;
import melon.mods.core.util.SubscriptionsHelper;

public final class SubscriptionScreenViewModel_Factory implements Factory<SubscriptionScreenViewModel> {
  private final Provider<AnalyticsSender> senderProvider;

  private final Provider<SubscriptionsHelper> subscriptionsHelperProvider;

  public SubscriptionScreenViewModel_Factory(Provider<AnalyticsSender> senderProvider,
      Provider<SubscriptionsHelper> subscriptionsHelperProvider) {
    this.senderProvider = senderProvider;
    this.subscriptionsHelperProvider = subscriptionsHelperProvider;
  }

  @Override
  public SubscriptionScreenViewModel get() {
    // Both providers are queried again on every call; the factory itself caches nothing.
    return newInstance(senderProvider.get(), subscriptionsHelperProvider.get());
  }

  public static SubscriptionScreenViewModel_Factory create(
      Provider<AnalyticsSender> senderProvider,
      Provider<SubscriptionsHelper> subscriptionsHelperProvider) {
    return new SubscriptionScreenViewModel_Factory(senderProvider, subscriptionsHelperProvider);
  }

  /**
   * Argument order must match the constructor: sender first, then the subscriptions helper.
   */
  public static SubscriptionScreenViewModel newInstance(AnalyticsSender sender,
      SubscriptionsHelper subscriptionsHelper) {
    return new SubscriptionScreenViewModel(sender, subscriptionsHelper);
  }
}
