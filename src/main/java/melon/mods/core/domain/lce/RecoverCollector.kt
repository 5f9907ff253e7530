package melon.mods.core.domain.lce

import kotlinx.coroutines.flow.FlowCollector

class RecoverCollector<T>(
    private val collector: FlowCollector<Lce<T>>,
    private val recover: suspend (Throwable) -> T?,
) : FlowCollector<Lce<T>> {

    override suspend fun emit(value: Lce<T>) {
        // If recover yields null, the original Error is emitted. Loading and Content pass through
        // unchanged.
        collector.emit(value.errorOrNull()?.let { error -> recover(error)?.let { Lce.of(it) } ?: value } ?: value)
    }

}
