/*
 * Builds MainScreenViewModel objects from a shared event flow and a DeepLinksHandler, both taken
 * from the graph. get resolves the two providers on each call and newInstance passes them to the
 * constructor in that order.
 */
package melon.mods.feature.main.presentation;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.flow.MutableSharedFlow;

import melon.mods.core.presentation.event.Event;

public final class MainScreenViewModel_Factory implements Factory<MainScreenViewModel> {
  /**
   * The provider is keyed on the full generic type, so the graph needs a binding for exactly
   * MutableSharedFlow<Event>, not for a plain flow or another element type.
   */
  private final Provider<MutableSharedFlow<Event>> appSharedEventsProvider;

  private final Provider<DeepLinksHandler> deepLinksHandlerProvider;

  public MainScreenViewModel_Factory(
      Provider<MutableSharedFlow<Event>> appSharedEventsProvider,
      Provider<DeepLinksHandler> deepLinksHandlerProvider) {
    this.appSharedEventsProvider = appSharedEventsProvider;
    this.deepLinksHandlerProvider = deepLinksHandlerProvider;
  }

  @Override
  public MainScreenViewModel get() {
    // If the flow is bound as a single instance, every view model built here receives that same
    // flow object.
    return newInstance(appSharedEventsProvider.get(), deepLinksHandlerProvider.get());
  }

  public static MainScreenViewModel_Factory create(
      Provider<MutableSharedFlow<Event>> appSharedEventsProvider,
      Provider<DeepLinksHandler> deepLinksHandlerProvider) {
    return new MainScreenViewModel_Factory(appSharedEventsProvider, deepLinksHandlerProvider);
  }

  public static MainScreenViewModel newInstance(MutableSharedFlow<Event> appSharedEvents,
      DeepLinksHandler deepLinksHandler) {
    // Argument order must match the constructor: the flow first, then the handler.
    return new MainScreenViewModel(appSharedEvents, deepLinksHandler);
  }
}
