/*
 * Hands out the MutableSharedFlow of Event objects that AppModule.provideSharedEvents builds. It
 * needs no input beyond the module itself and checks that the flow is not null.
 */
package melon.mods.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.flow.MutableSharedFlow;

import melon.mods.core.presentation.event.Event;

public final class AppModule_ProvideSharedEventsFactory implements Factory<MutableSharedFlow<Event>> {
  private final AppModule module;

  public AppModule_ProvideSharedEventsFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public MutableSharedFlow<Event> get() {
    // Whether callers share one flow depends on what the module returns, since this method calls
    // it anew each time.
    return provideSharedEvents(module);
  }

  public static AppModule_ProvideSharedEventsFactory create(AppModule module) {
    return new AppModule_ProvideSharedEventsFactory(module);
  }

  public static MutableSharedFlow<Event> provideSharedEvents(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSharedEvents());
  }
}
