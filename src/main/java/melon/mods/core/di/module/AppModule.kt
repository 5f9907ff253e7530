/*
 * Supplies app-wide objects built from the bound Context; all of them except FcmUseCase are scoped
 * singletons, so each is created once per component and shared.
 */
package melon.mods.core.di.module

import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import melon.mods.core.di.DispatcherProvider
import melon.mods.core.persist.database.MelonModsDatabase
import melon.mods.core.persist.preferences.MainPreference
import melon.mods.core.presentation.event.Event
import melon.mods.core.util.SubscriptionsHelper
import melon.mods.feature.main.domain.FcmUseCase

@Module
class AppModule {
  @Provides
  @Singleton
  fun provideSharedEvents(): MutableSharedFlow<Event> {
    // Default settings give no replay or buffer: emit suspends until every current collector takes
    // the event, and events emitted with no collectors are lost.
    return MutableSharedFlow()
  }

  @Provides
  @Singleton
  fun provideDatabase(context: Context): MelonModsDatabase {
    return MelonModsDatabase.create(context)
  }

  @Provides
  @Singleton
  fun dispatcherProvider(): DispatcherProvider {
    return DispatcherProvider()
  }

  @Provides
  @Singleton
  fun provideMainPreferenceStorage(context: Context): MainPreference {
    return MainPreference(context)
  }

  @Provides
  @Singleton
  fun provideSubscriptionsHelper(context: Context): SubscriptionsHelper {
    return SubscriptionsHelper(context)
  }

  /**
   * Unscoped, so each request builds a new FcmUseCase around the shared MainPreference.
   */
  @Provides
  fun provideFcmUseCase(mainPreference: MainPreference): FcmUseCase {
    return FcmUseCase(mainPreference)
  }
}
