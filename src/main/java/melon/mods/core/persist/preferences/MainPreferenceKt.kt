/*
 * Declares the store name and the keys that MainPreference reads and writes; each key's type fixes
 * the type of the value stored under it.
 */
@file:JvmName("MainPreferenceKt")

package melon.mods.core.persist.preferences

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

internal const val NAME = "main_preferences"

internal val IS_FIRST_LAUNCH = booleanPreferencesKey("is_first_launch")
/**
 * Holds a DarkModeSettings name string, not a boolean.
 */
internal val DARK_MODE = stringPreferencesKey("is_dark_mode_enabled")
internal val IS_DYNAMIC_COLORS_ENABLED = booleanPreferencesKey("is_dynamic_colors_enabled")
internal val VIEWED_YOUTUBE_IDS = stringPreferencesKey("viewed_youtube_ids")
internal val FCM_TOKEN = stringPreferencesKey("fcm_token")
