/*
 * Supplies SubscriptionInMemoryStorage with no inputs. create() hands out a single factory kept in
 * InstanceHolder, made when that class is first loaded, while every get() builds a fresh storage
 * object.
 */
package melon.mods.feature.main.data;

import dagger.internal.Factory;

public final class SubscriptionInMemoryStorage_Factory implements Factory<SubscriptionInMemoryStorage> {
  @Override
  public SubscriptionInMemoryStorage get() {
    return newInstance();
  }

  public static SubscriptionInMemoryStorage_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SubscriptionInMemoryStorage newInstance() {
    return new SubscriptionInMemoryStorage();
  }

  private static final class InstanceHolder {
    private static final SubscriptionInMemoryStorage_Factory INSTANCE = new SubscriptionInMemoryStorage_Factory();
  }
}
