/*
 * Creates MainDataRepository objects from a MainApi and a ModsStorage. Each get() resolves the API
 * provider and then the storage provider, and newInstance passes both to the repository
 * constructor. The repository's dependencies therefore come entirely from whatever bindings feed
 * these two providers.
 */
package melon.mods.feature.main.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import melon.mods.feature.main.domain.ModsStorage;

public final class MainDataRepository_Factory implements Factory<MainDataRepository> {
  private final Provider<MainApi> mainApiProvider;

  /**
   * Declared with the domain-layer ModsStorage type, so any binding of that type can feed the
   * repository.
   */
  private final Provider<ModsStorage> modsStorageProvider;

  public MainDataRepository_Factory(Provider<MainApi> mainApiProvider,
      Provider<ModsStorage> modsStorageProvider) {
    this.mainApiProvider = mainApiProvider;
    this.modsStorageProvider = modsStorageProvider;
  }

  @Override
  public MainDataRepository get() {
    return newInstance(mainApiProvider.get(), modsStorageProvider.get());
  }

  public static MainDataRepository_Factory create(Provider<MainApi> mainApiProvider,
      Provider<ModsStorage> modsStorageProvider) {
    return new MainDataRepository_Factory(mainApiProvider, modsStorageProvider);
  }

  public static MainDataRepository newInstance(MainApi mainApi, ModsStorage modsStorage) {
    return new MainDataRepository(mainApi, modsStorage);
  }
}
