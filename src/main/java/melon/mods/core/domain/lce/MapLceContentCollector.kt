/*
 * Applies a suspending transform to the value of each Content item while forwarding Loading and
 * Error unchanged.
 */
package melon.mods.core.domain.lce

import kotlinx.coroutines.flow.FlowCollector

internal class MapLceContentCollector(
    private val collector: FlowCollector<Lce<Any?>>,
    private val transform: suspend (Any?) -> Any?,
) : FlowCollector<Lce<*>> {
    override suspend fun emit(value: Lce<*>) {
        // Only Content goes through the transform, and its output is wrapped again with Lce.of.
        val mappedLce = when (value) {
            is Lce.Loading -> value
            is Lce.Error -> value
            is Lce.Content -> Lce.of(transform(value.value))
        }
        collector.emit(mappedLce)
    }
}
