/*
 * Forwards the Result that toResultOrNull gives for each Lce value; values that give null are
 * dropped without emitting anything.
 */
package melon.mods.core.domain.lce

import kotlinx.coroutines.flow.FlowCollector

internal class IgnoreLoadingCollector(
    private val collector: FlowCollector<Result<Any?>>,
) : FlowCollector<Lce<*>> {
    override suspend fun emit(value: Lce<*>) {
        value.toResultOrNull()?.let { collector.emit(it) }
    }
}
