/*
 * Flow wrapper that routes each collection of the upstream flow through RecoverCatchingCollector,
 * so its Error values become recovered Content or a new Error.
 */
package melon.mods.core.domain.lce

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Suppress("unused")
class RecoverCatchingFlow<T>(
    private val flow: Flow<Lce<T>>,
    private val recover: suspend (Throwable) -> T,
) : Flow<Lce<T>> {
    override suspend fun collect(collector: FlowCollector<Lce<T>>) {
        flow.collect(RecoverCatchingCollector(collector, recover))
    }
}
