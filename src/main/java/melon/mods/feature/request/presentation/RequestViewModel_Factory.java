/*
 * Supplies RequestViewModel instances for dependency injection: create wraps an analytics sender
 * provider and a mods use case provider, and each get call reads both providers again and passes
 * their values to newInstance, which calls the constructor.
 */
package melon.mods.feature.request.presentation;

import dagger.internal.Factory;

import javax.inject.Provider;

import melon.mods.core.analytics.AnalyticsSender;
import melon.mods.feature.main.domain.ModsUseCase;

public final class RequestViewModel_Factory implements Factory<RequestViewModel> {
  private final Provider<AnalyticsSender> senderProvider;

  private final Provider<ModsUseCase> useCaseProvider;

  public RequestViewModel_Factory(Provider<AnalyticsSender> senderProvider,
      Provider<ModsUseCase> useCaseProvider) {
    this.senderProvider = senderProvider;
    this.useCaseProvider = useCaseProvider;
  }

  @Override
  public RequestViewModel get() {
    return newInstance(senderProvider.get(), useCaseProvider.get());
  }

  public static RequestViewModel_Factory create(Provider<AnalyticsSender> senderProvider,
      Provider<ModsUseCase> useCaseProvider) {
    return new RequestViewModel_Factory(senderProvider, useCaseProvider);
  }

  /**
   * The sender comes before the use case here, matching the constructor, and get passes them in
   * that order.
   */
  public static RequestViewModel newInstance(AnalyticsSender sender, ModsUseCase useCase) {
    return new RequestViewModel(sender, useCase);
  }
}
