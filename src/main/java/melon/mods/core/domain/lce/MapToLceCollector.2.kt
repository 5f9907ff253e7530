package melon.mods.core.domain.lce

import kotlinx.coroutines.flow.FlowCollector

class MapToLceCollector<in T>(
    private val collector: FlowCollector<Lce<Unit>>,
) : FlowCollector<T> {
    /**
     * Every upstream value, whatever it holds, is emitted as Content(Unit).
     */
    override suspend fun emit(value: T) {
        collector.emit(Lce.Content(Unit))
    }
}
