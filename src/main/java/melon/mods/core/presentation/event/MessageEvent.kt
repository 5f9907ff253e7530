package melon.mods.core.presentation.event

import android.content.res.Resources
import androidx.annotation.StringRes

/**
 * Represents a message event.
 *
 * @property isError Indicates whether the message is an error.
 * @property message The message value.
 * @property resId The resource ID of the message value.
 */
class MessageEvent(
    val isError: Boolean = false,
    private val message: String? = null,
    @StringRes private val resId: Int? = null,
    private vararg val args: Any,
) : Event {
    /**
     * Get the message value.
     *
     * @param resources The resources to use for obtaining the message value.
     * @return The message value.
     */
    fun getValue(resources: Resources): String {
        // A literal message takes precedence, and resId is used only when message is null. If both
        // are null, checkNotNull throws IllegalStateException.
        return message ?: resources.getString(checkNotNull(resId), *args)
    }
}
