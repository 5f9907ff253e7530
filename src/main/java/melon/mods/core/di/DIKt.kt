/*
 * Shared message for the checks that fail when DI is uninitialized.
 */
package melon.mods.core.di

internal const val INIT_MISSING_ERROR = "Make sure you've called App.init on application start."
