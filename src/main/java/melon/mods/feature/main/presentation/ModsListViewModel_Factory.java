/*
 * Builds ModsListViewModel objects from six graph dependencies covering analytics, preferences,
 * subscriptions, permissions and the mods use case. The factory keeps no state beyond six final
 * provider fields set once by the constructor. On each get it resolves every provider, in the
 * order the constructor takes them, and passes the results to newInstance.
 */
package melon.mods.feature.main.presentation;

import dagger.internal.Factory;

import javax.inject.Provider;

import melon.mods.core.analytics.AnalyticsSender;
import melon.mods.core.persist.preferences.MainPreference;
import melon.mods.core.ui.permission.PermissionChecker;
import melon.mods.core.util.SubscriptionsHelper;
import melon.mods.feature.main.domain.ModsUseCase;
import melon.mods.feature.main.domain.SubscriptionStorage;

public final class ModsListViewModel_Factory implements Factory<ModsListViewModel> {
  /**
   * All six provider fields are final and assigned only in the constructor, so their set never
   * changes after the factory is built.
   */
  private final Provider<AnalyticsSender> senderProvider;

  private final Provider<MainPreference> mainPreferenceProvider;

  /**
   * SubscriptionsHelper and SubscriptionStorage are different types with separate providers; both
   * are passed to the view model.
   */
  private final Provider<SubscriptionsHelper> subscriptionsHelperProvider;

  private final Provider<SubscriptionStorage> subscriptionStorageProvider;

  private final Provider<PermissionChecker> permissionCheckerProvider;

  private final Provider<ModsUseCase> useCaseProvider;

  public ModsListViewModel_Factory(Provider<AnalyticsSender> senderProvider,
      Provider<MainPreference> mainPreferenceProvider,
      Provider<SubscriptionsHelper> subscriptionsHelperProvider,
      Provider<SubscriptionStorage> subscriptionStorageProvider,
      Provider<PermissionChecker> permissionCheckerProvider,
      Provider<ModsUseCase> useCaseProvider) {
    this.senderProvider = senderProvider;
    this.mainPreferenceProvider = mainPreferenceProvider;
    this.subscriptionsHelperProvider = subscriptionsHelperProvider;
    this.subscriptionStorageProvider = subscriptionStorageProvider;
    this.permissionCheckerProvider = permissionCheckerProvider;
    this.useCaseProvider = useCaseProvider;
  }

  @Override
  public ModsListViewModel get() {
    // Providers are resolved in constructor order: sender, main preference, subscriptions helper,
    // subscription storage, permission checker, use case. Each call asks all six again, so the
    // binding scopes decide what view models share.
    return newInstance(senderProvider.get(), mainPreferenceProvider.get(), subscriptionsHelperProvider.get(), subscriptionStorageProvider.get(), permissionCheckerProvider.get(), useCaseProvider.get());
  }

  public static ModsListViewModel_Factory create(Provider<AnalyticsSender> senderProvider,
      Provider<MainPreference> mainPreferenceProvider,
      Provider<SubscriptionsHelper> subscriptionsHelperProvider,
      Provider<SubscriptionStorage> subscriptionStorageProvider,
      Provider<PermissionChecker> permissionCheckerProvider,
      Provider<ModsUseCase> useCaseProvider) {
    // Argument order here must match the constructor's, because several parameters are providers
    // of unrelated types and no names are used when arguments are passed.
    return new ModsListViewModel_Factory(senderProvider, mainPreferenceProvider, subscriptionsHelperProvider, subscriptionStorageProvider, permissionCheckerProvider, useCaseProvider);
  }

  /**
   * The last parameter is named modsUseCase but is fed from useCaseProvider; it is the same
   * ModsUseCase value under a different name.
   */
  public static ModsListViewModel newInstance(AnalyticsSender sender,
      MainPreference mainPreference, SubscriptionsHelper subscriptionsHelper,
      SubscriptionStorage subscriptionStorage, PermissionChecker permissionChecker,
      ModsUseCase modsUseCase) {
    return new ModsListViewModel(sender, mainPreference, subscriptionsHelper, subscriptionStorage, permissionChecker, modsUseCase);
  }
}
