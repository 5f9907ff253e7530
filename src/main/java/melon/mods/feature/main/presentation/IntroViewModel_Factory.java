/*
 * Builds IntroViewModel objects from one AnalyticsSender taken from the graph. create stores the
 * provider, and get resolves it on each call and passes it to newInstance, which calls the
 * constructor directly.
 */
package melon.mods.feature.main.presentation;

import dagger.internal.Factory;

import javax.inject.Provider;

import melon.mods.core.analytics.AnalyticsSender;

public final class IntroViewModel_Factory implements Factory<IntroViewModel> {
  private final Provider<AnalyticsSender> senderProvider;

  public IntroViewModel_Factory(Provider<AnalyticsSender> senderProvider) {
    this.senderProvider = senderProvider;
  }

  @Override
  public IntroViewModel get() {
    // A new view model comes back on every call; only the sender's binding decides whether
    // anything is shared.
    return newInstance(senderProvider.get());
  }

  public static IntroViewModel_Factory create(Provider<AnalyticsSender> senderProvider) {
    return new IntroViewModel_Factory(senderProvider);
  }

  public static IntroViewModel newInstance(AnalyticsSender sender) {
    return new IntroViewModel(sender);
  }
}
