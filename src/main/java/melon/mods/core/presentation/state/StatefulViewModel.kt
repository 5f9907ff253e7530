package melon.mods.core.presentation.state

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * A [BaseViewModel] holding the screen state [S].
 */
abstract class StatefulViewModel<S>(initialState: S) : BaseViewModel() {
    private val mutableStateFlow = MutableStateFlow(initialState)

    val stateFlow: StateFlow<S> = mutableStateFlow.asStateFlow()

    val state: S
        get() = mutableStateFlow.value

    /**
     * The new state is built from the current one, which is both the receiver and the argument.
     */
    fun updateState(update: S.(S) -> S) {
        mutableStateFlow.update { it.update(it) }
    }
}
