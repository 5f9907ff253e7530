/*
 * Supplies a DispatcherProvider by calling AppModule.dispatcherProvider() and rejecting a null
 * result. The instance get() and the static helpers all end in that one module call.
 */
package melon.mods.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import melon.mods.core.di.DispatcherProvider;

public final class AppModule_DispatcherProviderFactory implements Factory<DispatcherProvider> {
  private final AppModule module;

  public AppModule_DispatcherProviderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public DispatcherProvider get() {
    // No instance is cached here, so each get() asks the module again.
    return dispatcherProvider(module);
  }

  public static AppModule_DispatcherProviderFactory create(AppModule module) {
    return new AppModule_DispatcherProviderFactory(module);
  }

  public static DispatcherProvider dispatcherProvider(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.dispatcherProvider());
  }
}
