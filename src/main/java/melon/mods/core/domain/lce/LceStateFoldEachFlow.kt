/*
 * Folds each LceState from upstream into one R value and emits it downstream, in the same order.
 * It works like LceFoldEachFlow, but the state carries no payload, so onContent takes no argument.
 */
package melon.mods.core.domain.lce

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LceStateFoldEachFlow<T : Any, R : Any>(
	private val upstream: Flow<LceState>,
	private val onLoading: suspend () -> R,
	private val onError: suspend (Throwable) -> R,
	private val onContent: suspend () -> R
) : Flow<R> {

	override suspend fun collect(collector: FlowCollector<R>) {
		// T cannot be inferred from any argument here, so it is passed to Collector explicitly.
		upstream.collect(
			Collector<T, R>(
				collector,
				onLoading,
				onError,
				onContent
			)
		)
	}

	class Collector<T, R>(
		private val collector: FlowCollector<R>,
		private val onLoading: suspend () -> R,
		private val onError: suspend (Throwable) -> R,
		private val onContent: suspend () -> R,
	) : FlowCollector<LceState> where T : Any, R : Any {

		override suspend fun emit(value: LceState) {
			collector.emit(
				when (value) {
					is LceState.Loading -> onLoading()
					is LceState.Error   -> onError(value.error)
					is LceState.Content -> onContent()
				}
			)
		}
	}

}
