/*
 * Map key for factory bindings; Dagger turns the KClass into a Class key, matching the key type of
 * the map ViewModelsInjector reads.
 */
package melon.mods.core.di.viewmodel

import dagger.MapKey
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target
import kotlin.reflect.KClass

@MapKey
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class ViewModelFactoryKey(val value: KClass<out Any>)
