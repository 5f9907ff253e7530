/*
 * Wraps a downstream collector so each Error it receives is replaced by Content holding the
 * recover result, while Loading and Content pass through unchanged.
 */
package melon.mods.core.domain.lce

import kotlinx.coroutines.flow.FlowCollector

class RecoverCatchingCollector<T>(
    private val collector: FlowCollector<Lce<T>>,
    private val recover: suspend (Throwable) -> T,
) : FlowCollector<Lce<T>> {

    override suspend fun emit(value: Lce<T>) {
        collector.emit(value.errorOrNull()?.let {
            // If recover itself throws, that exception is emitted as a new Error instead of
            // escaping emit.
            runCatching {
                Lce.Content(recover(it))
            }.getOrElse {
                Lce.Error(it)
            }
        } ?: value)
    }

}
