@file:JvmName("MessageEventKt")

package melon.mods.core.presentation.event

import androidx.annotation.StringRes

import melon.mods.core.extension.getErrorText

/**
 * Show a general message event with the given message.
 *
 * @param message The message to show.
 */
fun EventsDispatcher.showMessage(message: String) {
    // isError keeps its default of false, so this is shown as a general message, not an error.
    offerEvent(MessageEvent(message = message))
}

/**
 * Show a general message event with the given resource ID.
 *
 * @param resId The resource ID of the message to show.
 */
fun EventsDispatcher.showMessage(
    @StringRes resId: Int,
    vararg args: Any,
) {
    // The spread passes each argument into the constructor's vararg, so they reach getString as
    // separate format arguments rather than as one array.
    offerEvent(MessageEvent(resId = resId, args = *args))
}

/**
 * Show an error event with the given error message.
 *
 * @param message The error message to show.
 */
fun EventsDispatcher.showError(message: String) {
    offerEvent(MessageEvent(isError = true, message = message))
}

/**
 * Show an error event with the given error resource ID.
 *
 * @param resId The resource ID of the error message to show.
 */
fun EventsDispatcher.showError(
    @StringRes resId: Int,
    vararg args: Any,
) {
    offerEvent(MessageEvent(isError = true, resId = resId, args = *args))
}

/**
 * Show an error event with the given throwable error.
 *
 * @param error The throwable error to show.
 */
fun EventsDispatcher.showError(error: Throwable?) {
    offerEvent(MessageEvent(isError = true, message = error.getErrorText()))
}

/**
 * Show a to-do event.
 */
fun EventsDispatcher.showTodo(vararg params: Any) {
    // This is sent as a plain message, not an error, and one of the three texts is picked at
    // random on every call.
    showMessage(
        message =
        listOf(
            "Sorry, this feature is not implemented yet \uD83D\uDE43",
            "We are working on this feature, stay tuned \uD83D\uDC40",
            "This feature will be available soon \uD83C\uDFC3",
        ).random(),
    )
}
