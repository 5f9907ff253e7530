/*
 * Replaces each Error with the Lce that recover builds from its throwable, which can be any state,
 * and passes other values through unchanged.
 */
package melon.mods.core.domain.lce

import kotlinx.coroutines.flow.FlowCollector

internal class MapLceErrorCollector(
    private val collector: FlowCollector<Lce<Any?>>,
    private val recover: suspend (Throwable) -> Lce<Any?>,
) : FlowCollector<Lce<*>> {
    override suspend fun emit(value: Lce<*>) {
        val result = when (value) {
            is Lce.Error -> recover(value.error)
            else -> value
        }
        collector.emit(result)
    }
}
