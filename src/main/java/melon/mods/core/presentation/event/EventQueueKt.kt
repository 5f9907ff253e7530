package melon.mods.core.presentation.event

import android.content.res.Resources
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import melon.mods.core.ui.snackbar.SnackbarHostState
import melon.mods.core.ui.snackbar.SnackbarStyle
import melon.mods.core.ui.theme.MelonModsTypography

/**
 * Composable function to observe the [events] queue.
 * [onEvent] is called when an event is received.
 * [lifecycleOwner] is the owner of the lifecycle to observe the events; if `null`,
 * events are observed regardless of any lifecycle.
 * [minActiveState] is the minimum state to observe the events.
 */
@Composable
fun ObserveEvents(
    events: EventQueue,
    onEvent: (CoroutineScope, Event) -> Unit,
    lifecycleOwner: LifecycleOwner? = LocalLifecycleOwner.current,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED
) {
    // Keyed on Unit, so the effect starts once and is never restarted: later changes to events,
    // onEvent, lifecycleOwner or minActiveState are ignored, and the onEvent from the first
    // composition stays in use until the effect leaves composition.
    LaunchedEffect(Unit) {
        events.flow
            .let { flow ->
                if (lifecycleOwner != null) {
                    // Collects only while the lifecycle is at least minActiveState, and cancels
                    // upstream collection when it drops below.
                    flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
                } else {
                    flow
                }
            }
            .onEach { event -> onEvent(this, event) }
            .launchIn(this)
    }
}

/**
 * Composable function to observe the [events] queue.
 * Each received event is first handled with [tryHandleCommonEvent];
 * if it is not handled there, [onEvent] is called.
 * [onEvent] returns `true` if it handled the event, `false` otherwise.
 * [lifecycleOwner] is the owner of the lifecycle to observe the events.
 * [minActiveState] is the minimum state to observe the events.
 */
@Composable
fun ObserveEvents(
    events: EventQueue,
    snackbarHostState: SnackbarHostState,
    navController: NavController,
    resources: Resources = LocalContext.current.resources,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    onEvent: (Event) -> Boolean = { false }
) {
    ObserveEvents(
        events = events,
        onEvent = { scope, event ->
            if (!scope.tryHandleCommonEvent(event, snackbarHostState, resources, navController)) {
                // Reached only when common handling returned false; the Boolean that onEvent
                // returns is discarded here.
                onEvent(event)
            }
        },
        lifecycleOwner = lifecycleOwner,
        minActiveState = minActiveState
    )
}

/**
 * Try to handle the [event] with common event handling.
 * If the event is handled, return `true`.
 * If the event is not handled, return `false`.
 */
fun CoroutineScope.tryHandleCommonEvent(
    event: Event,
    snackbarHostState: SnackbarHostState,
    resources: Resources,
    navController: NavController
): Boolean {
    // The || short-circuits, so a MessageEvent never reaches navigation handling.
    return tryHandleMessageEvent(event, snackbarHostState, resources) ||
            tryHandleNavigationEvent(event, navController)
}

/**
 * If [event] is a [MessageEvent], show a snackbar with the message.
 * If the event is handled, return `true`.
 * If the event is not handled, return `false`.
 */
fun CoroutineScope.tryHandleMessageEvent(
    event: Event,
    snackbarHostState: SnackbarHostState,
    resources: Resources,
): Boolean {
    if (event is MessageEvent) {
        val style = if (event.isError) SnackbarStyle.Error else SnackbarStyle.Default
        // Runs in its own child coroutine of the receiver scope, so this returns true at once
        // without waiting for the snackbar, and the snackbar is cancelled along with that scope.
        launch {
            snackbarHostState.showSnackbar(
                message = event.getValue(resources),
                style = style
            )
        }
        return true
    }
    return false
}

/**
 * If [event] is a [NavigationEvent], navigate with the [NavController].
 * If the event is handled, return `true`.
 * If the event is not handled, return `false`.
 */
fun tryHandleNavigationEvent(
    event: Event,
    navController: NavController
): Boolean {
    return if (event is NavigationEvent) {
        // The result comes from navigate, so a NavigationEvent can still report false and fall
        // through to onEvent.
        event.navigate(navController)
    } else {
        false
    }
}

@Preview
@Composable
private fun ObserveEventsPreview() {
    data class SimpleEvent(val value: Int) : Event

    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        var counter by remember { mutableStateOf(0) }
        var text by remember { mutableStateOf("[Click the button]") }
        // Remembered so recomposition keeps the same queue the effect is observing.
        val events = remember { EventQueue() }
        ObserveEvents(
            events = events,
            onEvent = { _, event ->
                text = event.toString()
            },
            lifecycleOwner = null
        )
        Text(
            text = text,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = MelonModsTypography.titleLarge
        )
        Row(horizontalArrangement = Arrangement.Center) {
            // counter++ posts the current value before incrementing, so the first click shows
            // "SimpleEvent(value=0)", the next "SimpleEvent(value=1)".
            Button(
                onClick = {
                    events.offerEvent(SimpleEvent(counter++))
                },
                content = {
                    Text(text = "Click me")
                }
            )
        }
    }
}
