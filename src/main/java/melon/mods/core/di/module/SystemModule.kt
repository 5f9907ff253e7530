/*
 * Exposes Android system services, resources and the main preferences DataStore to the graph; the
 * service providers are unscoped, so every injection looks them up again from the Context.
 */
package melon.mods.core.di.module

import android.content.ClipboardManager
import android.content.Context
import android.content.res.Resources
import android.net.ConnectivityManager
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.datastore.core.DataStore
import androidx.datastore.dataStoreFile
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class SystemModule {
  @Provides
  fun provideClipboardManager(context: Context): ClipboardManager {
    // Fails with IllegalStateException at injection time if the system returns no
    // ClipboardManager.
    return checkNotNull(
      ContextCompat.getSystemService(context, ClipboardManager::class.java),
    )
  }

  @Provides
  fun provideNotificationManager(context: Context): NotificationManagerCompat {
    return NotificationManagerCompat.from(context)
  }

  @Provides
  fun provideResources(context: Context): Resources {
    return context.resources
  }

  @Provides
  fun provideConnectivityManager(context: Context): ConnectivityManager {
    return checkNotNull(ContextCompat.getSystemService(context, ConnectivityManager::class.java))
  }

  /**
   * Singleton scope matters because DataStore allows only one active instance per file; the file
   * lands at datastore/main under the app's files directory.
   */
  @Provides
  @Singleton
  fun provideMainPreferencesDataStore(context: Context): DataStore<Preferences> {
    return PreferenceDataStoreFactory.create(
      produceFile = {
        context.dataStoreFile("main")
      },
    )
  }
}
