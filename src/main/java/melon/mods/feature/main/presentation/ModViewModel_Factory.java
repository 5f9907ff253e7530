/*
 * Builds ModViewModel objects from a mod id and an install-button flag chosen by the caller, plus
 * five graph dependencies: a Context, an analytics sender, a mods use case, a permission checker
 * and subscription storage. ModViewModel_Factory_Impl holds one instance and forwards each request
 * to get. get resolves the providers and passes everything to newInstance, with the call-time
 * values first and the dependencies after.
 */
package melon.mods.feature.main.presentation;

import android.content.Context;

import javax.inject.Provider;

import melon.mods.core.analytics.AnalyticsSender;
import melon.mods.core.ui.permission.PermissionChecker;
import melon.mods.feature.main.domain.ModsUseCase;
import melon.mods.feature.main.domain.SubscriptionStorage;

/**
 * Mixes call-time values (id, showInstallButton) with injected dependencies. There is no
 * no-argument get(), so this cannot serve as a plain Factory.
 */
public final class ModViewModel_Factory {
  /**
   * Whatever Context the graph binds for this type is handed on unchanged to every view model
   * built here.
   */
  private final Provider<Context> contextProvider;

  private final Provider<AnalyticsSender> senderProvider;

  private final Provider<ModsUseCase> useCaseProvider;

  private final Provider<PermissionChecker> permissionCheckerProvider;

  private final Provider<SubscriptionStorage> subscriptionStorageProvider;

  public ModViewModel_Factory(Provider<Context> contextProvider,
      Provider<AnalyticsSender> senderProvider, Provider<ModsUseCase> useCaseProvider,
      Provider<PermissionChecker> permissionCheckerProvider,
      Provider<SubscriptionStorage> subscriptionStorageProvider) {
    this.contextProvider = contextProvider;
    this.senderProvider = senderProvider;
    this.useCaseProvider = useCaseProvider;
    this.permissionCheckerProvider = permissionCheckerProvider;
    this.subscriptionStorageProvider = subscriptionStorageProvider;
  }

  /**
   * All five providers are queried on each call. id and the install button flag are passed
   * through unchecked.
   */
  public ModViewModel get(int id, boolean showInstallButton) {
    return newInstance(id, showInstallButton, contextProvider.get(), senderProvider.get(), useCaseProvider.get(), permissionCheckerProvider.get(), subscriptionStorageProvider.get());
  }

  /**
   * create only stores the five providers; no dependency is resolved until get runs.
   */
  public static ModViewModel_Factory create(Provider<Context> contextProvider,
      Provider<AnalyticsSender> senderProvider, Provider<ModsUseCase> useCaseProvider,
      Provider<PermissionChecker> permissionCheckerProvider,
      Provider<SubscriptionStorage> subscriptionStorageProvider) {
    return new ModViewModel_Factory(contextProvider, senderProvider, useCaseProvider, permissionCheckerProvider, subscriptionStorageProvider);
  }

  /**
   * Parameter order must match the ModViewModel constructor. For example, newInstance(7, true,
   * ...) builds a view model with id 7 and showInstallButton set to true, and the five
   * dependencies follow in field order.
   */
  public static ModViewModel newInstance(int id, boolean showInstallButton, Context context,
      AnalyticsSender sender, ModsUseCase useCase, PermissionChecker permissionChecker,
      SubscriptionStorage subscriptionStorage) {
    return new ModViewModel(id, showInstallButton, context, sender, useCase, permissionChecker, subscriptionStorage);
  }
}
