/*
 * Supplies a NotificationManagerCompat by passing a Context from its provider to
 * SystemModule.provideNotificationManager and checking that the result is not null.
 */
package melon.mods.core.di.module;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemModule_ProvideNotificationManagerFactory implements Factory<NotificationManagerCompat> {
  private final SystemModule module;

  private final Provider<Context> contextProvider;

  public SystemModule_ProvideNotificationManagerFactory(SystemModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationManagerCompat get() {
    // The Context provider is consulted on each call, not at construction, so the factory can be
    // built before it is ever asked for a Context.
    return provideNotificationManager(module, contextProvider.get());
  }

  public static SystemModule_ProvideNotificationManagerFactory create(SystemModule module,
      Provider<Context> contextProvider) {
    return new SystemModule_ProvideNotificationManagerFactory(module, contextProvider);
  }

  public static NotificationManagerCompat provideNotificationManager(SystemModule instance,
      Context context) {
    // A null from the module surfaces as a NullPointerException here, not later where the value is
    // injected.
    return Preconditions.checkNotNullFromProvides(instance.provideNotificationManager(context));
  }
}
