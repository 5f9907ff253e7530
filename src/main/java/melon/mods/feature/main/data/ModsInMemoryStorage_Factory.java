/*
 * Makes ModsInMemoryStorage objects with no dependencies. create() returns one shared factory, yet
 * each get() still calls new ModsInMemoryStorage, so the storage itself is not reused.
 */
package melon.mods.feature.main.data;

import dagger.internal.Factory;

public final class ModsInMemoryStorage_Factory implements Factory<ModsInMemoryStorage> {
  @Override
  public ModsInMemoryStorage get() {
    return newInstance();
  }

  public static ModsInMemoryStorage_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ModsInMemoryStorage newInstance() {
    return new ModsInMemoryStorage();
  }

  private static final class InstanceHolder {
    private static final ModsInMemoryStorage_Factory INSTANCE = new ModsInMemoryStorage_Factory();
  }
}
