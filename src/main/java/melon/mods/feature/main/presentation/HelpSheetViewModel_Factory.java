/*
 * Builds HelpSheetViewModel objects from one AnalyticsSender taken from the graph: create stores
 * the provider, and get resolves it and passes it to newInstance.
 */
package melon.mods.feature.main.presentation;

import dagger.internal.Factory;

import javax.inject.Provider;

import melon.mods.core.analytics.AnalyticsSender;

public final class HelpSheetViewModel_Factory implements Factory<HelpSheetViewModel> {
  private final Provider<AnalyticsSender> senderProvider;

  public HelpSheetViewModel_Factory(Provider<AnalyticsSender> senderProvider) {
    this.senderProvider = senderProvider;
  }

  @Override
  public HelpSheetViewModel get() {
    // The sender is looked up again on every get rather than cached, so the binding's scope
    // decides whether view models share one sender.
    return newInstance(senderProvider.get());
  }

  public static HelpSheetViewModel_Factory create(Provider<AnalyticsSender> senderProvider) {
    return new HelpSheetViewModel_Factory(senderProvider);
  }

  public static HelpSheetViewModel newInstance(AnalyticsSender sender) {
    return new HelpSheetViewModel(sender);
  }
}
