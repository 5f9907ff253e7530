/*
 * Builds a Flow that applies the transform to Content values. Each collect call collects the
 * source again, through a new MapLceContentCollector.
 */
package melon.mods.core.domain.lce

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MapLceContentFlow(
    private val source: Flow<Lce<*>>,
    private val transform: suspend (Any?) -> Any?,
) : Flow<Lce<Any?>> {
    override suspend fun collect(collector: FlowCollector<Lce<Any?>>) {
        source.collect(MapLceContentCollector(collector, transform))
    }
}
