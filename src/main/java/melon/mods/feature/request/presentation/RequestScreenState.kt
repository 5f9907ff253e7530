/*
 * Request screen state: a loading flag and the typed message.
 */
package melon.mods.feature.request.presentation

data class RequestScreenState(
    val isLoading: Boolean = false,
    val text: String = "",
)
