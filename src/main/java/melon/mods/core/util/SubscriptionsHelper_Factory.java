/*
 * Provides SubscriptionsHelper instances to Dagger by resolving the held Context provider inside
 * get() and building a fresh helper each time. create and the constructor are two equal ways to
 * build the factory.
 */
package melon.mods.core.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubscriptionsHelper_Factory implements Factory<SubscriptionsHelper> {
  private final Provider<Context> contextProvider;

  public SubscriptionsHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SubscriptionsHelper get() {
    return newInstance(contextProvider.get());
  }

  public static SubscriptionsHelper_Factory create(Provider<Context> contextProvider) {
    return new SubscriptionsHelper_Factory(contextProvider);
  }

  public static SubscriptionsHelper newInstance(Context context) {
    return new SubscriptionsHelper(context);
  }
}
