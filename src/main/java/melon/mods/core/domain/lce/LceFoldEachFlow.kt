/*
 * Turns each Lce item from the upstream flow into exactly one R value. collect wraps the
 * downstream collector in Collector, whose emit chooses the handler for the item's case and emits
 * that handler's result, so output order matches input order.
 */
package melon.mods.core.domain.lce

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LceFoldEachFlow<T : Any, R : Any>(
	private val upstream: Flow<Lce<T>>,
	private val onLoading: suspend () -> R,
	private val onError: suspend (Throwable) -> R,
	private val onContent: suspend (T) -> R
) : Flow<R> {

	override suspend fun collect(collector: FlowCollector<R>) {
		upstream.collect(
			Collector(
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
		private val onContent: suspend (T) -> R
	) : FlowCollector<Lce<T>> where T : Any, R : Any {

		/**
		 * A handler runs in the collecting coroutine, so an exception it throws propagates out of
		 * upstream.collect and ends collection.
		 */
		override suspend fun emit(value: Lce<T>) {
			collector.emit(
				when (value) {
					is Lce.Loading      -> onLoading()
					is Lce.Error        -> onError(value.error)
					is Lce.Content<T> -> onContent(value.value)
				}
			)
		}
	}

}
