/*
 * Binds Analytics as the AnalyticsSender implementation, scoped so every injection shares one
 * instance.
 */
package melon.mods.core.di.module

import dagger.Binds
import dagger.Module
import javax.inject.Singleton
import melon.mods.core.analytics.Analytics
import melon.mods.core.analytics.AnalyticsSender

@Module
interface AnalyticsModule {
  @Binds
  @Singleton
  fun bindAnalyticsSender(analytics: Analytics): AnalyticsSender
}
