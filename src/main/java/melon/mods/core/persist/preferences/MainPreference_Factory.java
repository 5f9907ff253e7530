/*
 * Builds MainPreference objects for Dagger. get() pulls a Context from the stored provider on each
 * call and hands it to newInstance, so every call yields a fresh MainPreference.
 */
package melon.mods.core.persist.preferences;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainPreference_Factory implements Factory<MainPreference> {
  /**
   * Resolved on each get() call, not at construction.
   */
  private final Provider<Context> contextProvider;

  public MainPreference_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MainPreference get() {
    return newInstance(contextProvider.get());
  }

  public static MainPreference_Factory create(Provider<Context> contextProvider) {
    return new MainPreference_Factory(contextProvider);
  }

  public static MainPreference newInstance(Context context) {
    return new MainPreference(context);
  }
}
