/*
 * Supplies DeepLinksHandler objects, which need no dependencies, through one shared factory
 * object.
 */
package melon.mods.feature.main.presentation;

import dagger.internal.Factory;

public final class DeepLinksHandler_Factory implements Factory<DeepLinksHandler> {
  @Override
  public DeepLinksHandler get() {
    // The factory is shared, but each get builds a new handler.
    return newInstance();
  }

  public static DeepLinksHandler_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DeepLinksHandler newInstance() {
    return new DeepLinksHandler();
  }

  /**
   * The holder class creates INSTANCE only when create first reads it, and JVM class
   * initialization runs that once.
   */
  private static final class InstanceHolder {
    private static final DeepLinksHandler_Factory INSTANCE = new DeepLinksHandler_Factory();
  }
}
