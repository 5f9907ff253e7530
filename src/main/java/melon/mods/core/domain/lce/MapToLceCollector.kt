package melon.mods.core.domain.lce

import kotlinx.coroutines.flow.FlowCollector

internal class MapToLceCollector<in T>(
    private val collector: FlowCollector<Lce<T>>,
) : FlowCollector<T> {
    /**
     * Every upstream value, including null, becomes Content; this collector never emits Loading
     * or Error.
     */
    override suspend fun emit(value: T) {
        collector.emit(Lce.Content(value))
    }
}
