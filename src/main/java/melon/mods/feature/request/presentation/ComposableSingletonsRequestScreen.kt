package melon.mods.feature.request.presentation

import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

// Text showing the request label string.
@Suppress("UnusedVariable", "PropertyName")
@JvmField
val `lambda-1` = @Composable { Text(stringResource(melon.mods.R.string.request_text_label)) }

// Request screen content with default state and no-op callbacks.
@Suppress("UnusedVariable", "PropertyName")
@JvmField
val `lambda-2` = @Composable { RequestScreenContent(RequestScreenState(), {}, {}, {}) }

// The same request screen content placed inside a Surface.
@Suppress("UnusedVariable", "PropertyName")
@JvmField
val `lambda-3` = @Composable { Surface { RequestScreenContent(RequestScreenState(), {}, {}, {}) } }
