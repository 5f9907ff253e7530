/*
 * Adapts a collector of LceState to accept Lce values, forwarding each one after passing it
 * through ignoreContent.
 */
package melon.mods.core.domain.lce

import kotlinx.coroutines.flow.FlowCollector

internal class IgnoreContentCollector(
    private val collector: FlowCollector<LceState>,
) : FlowCollector<Lce<*>> {
    override suspend fun emit(value: Lce<*>) {
        collector.emit(ignoreContent(value))
    }
}
