/*
 * Creates InstallModDelegate objects wired to an AnalyticsSender and an EventQueue. The factory
 * stores a provider for each. get() resolves the sender first, then the event queue, and hands
 * both to newInstance for a fresh delegate.
 */
package melon.mods.feature.main.domain;

import dagger.internal.Factory;

import javax.inject.Provider;

import melon.mods.core.analytics.AnalyticsSender;
import melon.mods.core.presentation.event.EventQueue;

public final class InstallModDelegate_Factory implements Factory<InstallModDelegate> {
  private final Provider<AnalyticsSender> senderProvider;

  private final Provider<EventQueue> eventsProvider;

  public InstallModDelegate_Factory(Provider<AnalyticsSender> senderProvider,
      Provider<EventQueue> eventsProvider) {
    this.senderProvider = senderProvider;
    this.eventsProvider = eventsProvider;
  }

  @Override
  public InstallModDelegate get() {
    return newInstance(senderProvider.get(), eventsProvider.get());
  }

  public static InstallModDelegate_Factory create(Provider<AnalyticsSender> senderProvider,
      Provider<EventQueue> eventsProvider) {
    return new InstallModDelegate_Factory(senderProvider, eventsProvider);
  }

  /**
   * Parameter order matches the InstallModDelegate constructor, sender then events. Swapping them
   * would not compile, since the two types differ.
   */
  public static InstallModDelegate newInstance(AnalyticsSender sender, EventQueue events) {
    return new InstallModDelegate(sender, events);
  }
}
