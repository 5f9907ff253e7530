package melon.mods.core.domain.lce

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach

/**
 * Emits Loading, then each upstream value as Content; an upstream failure ends the flow with Error.
 */
fun <T> Flow<T>.mapToLce(): Flow<Lce<T>> = flow<Lce<T>> {
    emit(Lce.Loading)
    collect(MapToLceCollector(this))
}.catch { emit(Lce.Error(it)) }

fun <T> Flow<Lce<T>>.onEachContent(action: suspend (T) -> Unit): Flow<Lce<T>> = onEach {
    if (it is Lce.Content) action(it.value)
}

fun <T> Flow<Lce<T>>.onEachError(action: suspend (Throwable) -> Unit): Flow<Lce<T>> = onEach {
    if (it is Lce.Error) action(it.error)
}

/**
 * Content loses its value; Loading and Error stay as they are.
 */
fun ignoreContent(lce: Lce<*>): LceState = if (lce is Lce.Content) LceState.Content else lce
