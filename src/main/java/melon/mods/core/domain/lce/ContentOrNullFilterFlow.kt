package melon.mods.core.domain.lce

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * [Flow] 实现：过滤掉非 [Lce.Content] 的项，仅发出 [Lce.Content]。
 *
 * - 遇到 [Lce.Loading] 和 [Lce.Error] 时不 emit；
 * - 只把 [Lce.Content] 向下游传递；
 * - 上游抛出的异常会继续向下游传播。
 */
class ContentOrNullFilterFlow<T : Any>(
	private val upstream: Flow<Lce<T>>
) : Flow<Lce<T>> {

	/**
	 * Upstream is collected in the caller's coroutine, so filtered items arrive in upstream order.
	 */
	override suspend fun collect(collector: FlowCollector<Lce<T>>) {
		upstream.collect(Collector(collector))
	}

	class Collector<T>(
		private val collector: FlowCollector<Lce<T>>
	) : FlowCollector<Lce<T>> {

		override suspend fun emit(value: Lce<T>) {
			// Upstream that never reaches Content completes without emitting anything.
			if (value is Lce.Content) {
				collector.emit(value)
			}
		}
	}

}
