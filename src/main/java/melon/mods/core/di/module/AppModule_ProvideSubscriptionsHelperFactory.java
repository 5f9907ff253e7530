/*
 * Supplies a SubscriptionsHelper by passing a Context from its provider to
 * AppModule.provideSubscriptionsHelper and rejecting a null result.
 */
package melon.mods.core.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import melon.mods.core.util.SubscriptionsHelper;

public final class AppModule_ProvideSubscriptionsHelperFactory implements Factory<SubscriptionsHelper> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideSubscriptionsHelperFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SubscriptionsHelper get() {
    // The Context is resolved when get() is called, not in the constructor, so creating this
    // factory does not touch the Context provider.
    return provideSubscriptionsHelper(module, contextProvider.get());
  }

  public static AppModule_ProvideSubscriptionsHelperFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideSubscriptionsHelperFactory(module, contextProvider);
  }

  public static SubscriptionsHelper provideSubscriptionsHelper(AppModule instance, Context context) {
    // Throws instead of returning null when the module method yields null.
    return Preconditions.checkNotNullFromProvides(instance.provideSubscriptionsHelper(context));
  }
}
