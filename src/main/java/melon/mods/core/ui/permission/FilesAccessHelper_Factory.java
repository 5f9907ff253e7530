/*
 * Supplies FilesAccessHelper instances through Dagger's Factory interface. The static create wraps
 * a Context provider, and each get() resolves that provider and builds a new helper via
 * newInstance.
 */
package melon.mods.core.ui.permission;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FilesAccessHelper_Factory implements Factory<FilesAccessHelper> {
  private final Provider<Context> contextProvider;

  public FilesAccessHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FilesAccessHelper get() {
    return newInstance(contextProvider.get());
  }

  public static FilesAccessHelper_Factory create(Provider<Context> contextProvider) {
    return new FilesAccessHelper_Factory(contextProvider);
  }

  /**
   * Builds the helper directly from a Context, without any provider lookup.
   */
  public static FilesAccessHelper newInstance(Context context) {
    return new FilesAccessHelper(context);
  }
}
