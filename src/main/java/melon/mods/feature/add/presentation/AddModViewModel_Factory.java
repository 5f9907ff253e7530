/*
 * Builds AddModViewModel from two dependencies, an AnalyticsSender and a ModsUseCase, each held as
 * a provider. get() resolves both providers on each call, sender first, and passes them to
 * newInstance, which calls the view model constructor in that same argument order.
 */
package melon.mods.feature.add.presentation;

import dagger.internal.Factory;

import javax.inject.Provider;

import melon.mods.core.analytics.AnalyticsSender;
import melon.mods.feature.main.domain.ModsUseCase;

public final class AddModViewModel_Factory implements Factory<AddModViewModel> {
  private final Provider<AnalyticsSender> senderProvider;

  private final Provider<ModsUseCase> useCaseProvider;

  public AddModViewModel_Factory(Provider<AnalyticsSender> senderProvider,
      Provider<ModsUseCase> useCaseProvider) {
    this.senderProvider = senderProvider;
    this.useCaseProvider = useCaseProvider;
  }

  @Override
  public AddModViewModel get() {
    // Both providers are resolved anew on every call, so each view model gets whatever those
    // providers return at that moment.
    return newInstance(senderProvider.get(), useCaseProvider.get());
  }

  public static AddModViewModel_Factory create(Provider<AnalyticsSender> senderProvider,
      Provider<ModsUseCase> useCaseProvider) {
    return new AddModViewModel_Factory(senderProvider, useCaseProvider);
  }

  public static AddModViewModel newInstance(AnalyticsSender sender, ModsUseCase useCase) {
    return new AddModViewModel(sender, useCase);
  }
}
