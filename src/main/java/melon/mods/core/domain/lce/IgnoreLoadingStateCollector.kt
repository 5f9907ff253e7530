package melon.mods.core.domain.lce

import kotlinx.coroutines.flow.FlowCollector

/**
 * A [FlowCollector] that emits the [Result] of each [LceState], skipping states that have none.
 */
internal class IgnoreLoadingStateCollector(
    private val collector: FlowCollector<Result<Unit>>,
) : FlowCollector<LceState> {
    /**
     * Suspends until the downstream collector accepts the result, so backpressure reaches the
     * upstream flow.
     */
    override suspend fun emit(value: LceState) {
        value.toResultOrNull()
            ?.let { result -> collector.emit(result) }
    }
}
