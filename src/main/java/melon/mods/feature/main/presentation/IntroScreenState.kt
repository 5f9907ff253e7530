/*
 * A fieldless singleton serving as IntroViewModel's only screen state.
 */
package melon.mods.feature.main.presentation

object IntroScreenState
