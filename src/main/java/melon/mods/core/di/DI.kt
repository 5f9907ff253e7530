/*
 * Holds the process-wide AppComponent: init stores the application and config, and the graph is
 * built from them on first access, so init must run before any getter is read.
 */
package melon.mods.core.di

import android.app.Application
import melon.mods.core.analytics.AnalyticsSender
import melon.mods.core.debug.Debug
import melon.mods.core.debug.MelonModsConfig
import melon.mods.core.di.viewmodel.ViewModelsInjector
import melon.mods.feature.main.domain.FcmUseCase

/**
 * Dependency provider for application-level singleton access
 */
object DI {
  private var _config: MelonModsConfig? = null
  private var application: Application? = null

  val config: MelonModsConfig
    get() = checkNotNull(_config) { INIT_MISSING_ERROR }

  /**
   * Reading this before init throws IllegalStateException, and a later read after init still
   * succeeds; calling init again after the first build leaves the existing graph in place.
   */
  val component: AppComponent by lazy {
    val app = checkNotNull(this.application) { INIT_MISSING_ERROR }
    DaggerAppComponent
      .factory()
      .create(app, config)
  }

  val viewModelsInjector: ViewModelsInjector
    get() = component.viewModelsInjector

  val debug: Debug
    get() = component.debug

  val analytics: AnalyticsSender
    get() = component.analytics

  suspend fun fcmUseCase(): FcmUseCase {
    return component.fcmUseCase
  }

  fun init(
    application: Application,
    config: MelonModsConfig,
  ) {
    this.application = application
    this._config = config
  }
}
