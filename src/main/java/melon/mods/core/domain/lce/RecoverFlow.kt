/*
 * Flow wrapper that routes each collection through RecoverCollector, so an Error is replaced via
 * Lce.of when recover returns non-null and is kept otherwise.
 */
package melon.mods.core.domain.lce

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Suppress("unused")
class RecoverFlow<T>(
    private val flow: Flow<Lce<T>>,
    private val recover: suspend (Throwable) -> T?,
) : Flow<Lce<T>> {
    override suspend fun collect(collector: FlowCollector<Lce<T>>) {
        flow.collect(RecoverCollector(collector, recover))
    }
}
