/*
 * Declares the singleton Dagger graph built from five modules and exposes the four objects callers
 * read from it directly; the Context and MelonModsConfig passed to the factory become bindings
 * that any module can inject.
 */
package melon.mods.core.di

import android.content.Context
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton
import melon.mods.core.analytics.AnalyticsSender
import melon.mods.core.debug.Debug
import melon.mods.core.debug.MelonModsConfig
import melon.mods.core.di.module.AnalyticsModule
import melon.mods.core.di.module.AppModule
import melon.mods.core.di.module.NetworkModule
import melon.mods.core.di.module.SystemModule
import melon.mods.core.di.viewmodel.ViewModelsInjector
import melon.mods.feature.main.di.MainScreenModule
import melon.mods.feature.main.domain.FcmUseCase

@Singleton
@Component(
  modules = [
    AppModule::class,
    SystemModule::class,
    AnalyticsModule::class,
    MainScreenModule::class,
    NetworkModule::class,
  ],
)
interface AppComponent {
  val viewModelsInjector: ViewModelsInjector
  val debug: Debug
  val analytics: AnalyticsSender
  val fcmUseCase: FcmUseCase

  @Component.Factory
  interface Factory {
    /**
     * Both arguments are bound as instances, so create must receive them; DI.component is the
     * caller.
     */
    fun create(
      @BindsInstance context: Context,
      @BindsInstance config: MelonModsConfig,
    ): AppComponent
  }
}
