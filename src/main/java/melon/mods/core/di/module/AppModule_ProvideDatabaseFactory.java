/*
 * Builds the MelonModsDatabase through AppModule.provideDatabase. Each get() takes a Context from
 * its provider and passes both to the static provideDatabase, which fails on a null result.
 */
package melon.mods.core.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import melon.mods.core.persist.database.MelonModsDatabase;

public final class AppModule_ProvideDatabaseFactory implements Factory<MelonModsDatabase> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideDatabaseFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MelonModsDatabase get() {
    // The Context is fetched on each call, before the module method runs, and nothing is cached,
    // so repeated get() calls run provideDatabase again.
    return provideDatabase(module, contextProvider.get());
  }

  public static AppModule_ProvideDatabaseFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideDatabaseFactory(module, contextProvider);
  }

  public static MelonModsDatabase provideDatabase(AppModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideDatabase(context));
  }
}
