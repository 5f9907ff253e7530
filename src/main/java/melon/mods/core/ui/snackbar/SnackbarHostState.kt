package melon.mods.core.ui.snackbar

import androidx.compose.material3.SnackbarDuration
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Wraps the material3 host state; snackbars are shown through [delegate], which the visible
 * snackbar host reads.
 */
@Stable
class SnackbarHostState(val delegate: androidx.compose.material3.SnackbarHostState) {

    /**
     * Extra bottom padding requested by the current screen, see [SnackbarPaddingEffect].
     */
    val padding: Dp get() = paddingState.value

    // A plain State rather than a delegated var, so no property setter clashes with setPadding.
    private val paddingState = mutableStateOf(0.dp)

    /**
     * Suspends until the snackbar is dismissed or its duration ends.
     */
    suspend fun showSnackbar(message: String, style: SnackbarStyle = SnackbarStyle.Default) {
        delegate.showSnackbar(
            StyledSnackbarVisuals(
                message = message,
                actionLabel = null,
                duration = SnackbarDuration.Short,
                withDismissAction = false,
            )
        )
    }

    fun setPadding(value: Dp) {
        paddingState.value = value
    }

    fun resetPadding() {
        paddingState.value = 0.dp
    }
}
