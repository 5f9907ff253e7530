/*
 * Provides the DataStore<Preferences> for main preferences by calling
 * SystemModule.provideMainPreferencesDataStore with a Context from the injected provider. It
 * throws if that call returns null.
 */
package melon.mods.core.di.module;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemModule_ProvideMainPreferencesDataStoreFactory implements Factory<DataStore<Preferences>> {
  private final SystemModule module;

  private final Provider<Context> contextProvider;

  public SystemModule_ProvideMainPreferencesDataStoreFactory(SystemModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DataStore<Preferences> get() {
    // Nothing is stored between calls, so each get() asks the module again. Whether callers see
    // one shared DataStore is decided by the module or by whatever wraps this factory.
    return provideMainPreferencesDataStore(module, contextProvider.get());
  }

  public static SystemModule_ProvideMainPreferencesDataStoreFactory create(SystemModule module,
      Provider<Context> contextProvider) {
    return new SystemModule_ProvideMainPreferencesDataStoreFactory(module, contextProvider);
  }

  public static DataStore<Preferences> provideMainPreferencesDataStore(SystemModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideMainPreferencesDataStore(context));
  }
}
