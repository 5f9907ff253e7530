package melon.mods.core.analytics;

import dagger.internal.Factory;

import javax.inject.Provider;

import melon.mods.core.debug.MelonModsConfig;

/**
 * Builds Analytics from the config, fetched on every get(); unscoped, so each get() is a new one.
 */
public final class Analytics_Factory implements Factory<Analytics> {
  private final Provider<MelonModsConfig> configProvider;

  public Analytics_Factory(Provider<MelonModsConfig> configProvider) {
    this.configProvider = configProvider;
  }

  @Override
  public Analytics get() {
    return newInstance(configProvider.get());
  }

  public static Analytics_Factory create(Provider<MelonModsConfig> configProvider) {
    return new Analytics_Factory(configProvider);
  }

  public static Analytics newInstance(MelonModsConfig config) {
    return new Analytics(config);
  }
}
