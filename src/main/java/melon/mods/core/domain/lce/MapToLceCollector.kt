package melon.mods.core.domain.lce

import kotlinx.coroutines.flow.FlowCollector

internal class MapToLceCollector(
    private val collector: FlowCollector<Lce<Any?>>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Every value, including null, becomes Content; this collector never emits Loading or
        // Error.
        collector.emit(Lce.Content(value))
    }
}
