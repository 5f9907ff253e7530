/*
 * Lets the dependency graph build PermissionChecker objects: create wraps a Context provider, and
 * get() takes a Context from it and hands it to newInstance, which calls the constructor.
 */
package melon.mods.core.ui.permission;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The Context provider is queried once per get() call; two get() calls yield two checkers.
 */
public final class PermissionChecker_Factory implements Factory<PermissionChecker> {
  private final Provider<Context> contextProvider;

  public PermissionChecker_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PermissionChecker get() {
    return newInstance(contextProvider.get());
  }

  public static PermissionChecker_Factory create(Provider<Context> contextProvider) {
    return new PermissionChecker_Factory(contextProvider);
  }

  /**
   * Callable directly with a Context, without going through a provider.
   */
  public static PermissionChecker newInstance(Context context) {
    return new PermissionChecker(context);
  }
}
