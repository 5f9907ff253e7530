/*
 * Builds SuccessSheetViewModel from a single AnalyticsSender. get() pulls the sender from the
 * stored provider and passes it to newInstance, which makes a new view model on each call.
 */
package melon.mods.feature.add.presentation;

import dagger.internal.Factory;

import javax.inject.Provider;

import melon.mods.core.analytics.AnalyticsSender;

public final class SuccessSheetViewModel_Factory implements Factory<SuccessSheetViewModel> {
  private final Provider<AnalyticsSender> senderProvider;

  public SuccessSheetViewModel_Factory(Provider<AnalyticsSender> senderProvider) {
    this.senderProvider = senderProvider;
  }

  @Override
  public SuccessSheetViewModel get() {
    return newInstance(senderProvider.get());
  }

  public static SuccessSheetViewModel_Factory create(Provider<AnalyticsSender> senderProvider) {
    return new SuccessSheetViewModel_Factory(senderProvider);
  }

  /**
   * Usable without a provider when an AnalyticsSender is already at hand.
   */
  public static SuccessSheetViewModel newInstance(AnalyticsSender sender) {
    return new SuccessSheetViewModel(sender);
  }
}
