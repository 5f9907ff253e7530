package melon.mods.core.domain.lce

sealed class Lce<out C> : LceState {

    override val isLoading get() = this is Loading
    override val isContent get() = this is Content
    override val isError get() = this is Error

    /**
     * Being Lce<Nothing> with covariant C lets this one object stand for any Lce<C>.
     */
    object Loading : Lce<Nothing>(), LceState.Loading {
        override fun toString() = "Loading"
    }

    data class Content<out C>(val value: C) : Lce<C>(), LceState.Content
    data class Error(override val error: Throwable) : Lce<Nothing>(), LceState.Error

    /**
     * Also returns null when a Content holds a null value, so null alone doesn't mean not loaded.
     */
    fun contentOrNull(): C? = (this as? Content<C>)?.value
    override fun errorOrNull(): Throwable? = (this as? Error)?.error

    companion object {
        fun <C> of(content: C): Lce<C> = Content(content)
    }

}

/**
 * Loading and Error hold no value of T, so they pass through unchanged; only Content calls map.
 */
inline fun <T, R> Lce<T>.mapContent(crossinline map: (T) -> R): Lce<R> = when (val lce = this) {
    is Lce.Content -> Lce.of(map(lce.value))
    is Lce.Loading -> lce
    is Lce.Error -> lce
}

inline fun <T> Lce<T>.mapError(crossinline map: (Throwable) -> Throwable): Lce<T> = when (this) {
    is Lce.Error -> Lce.Error(map(error))
    else -> this
}

/**
 * Exactly one branch runs, and because the function is inline, the lambdas may return from the
 * caller.
 */
inline fun <T, R> Lce<T>.fold(
    onLoading: () -> R,
    onError: (Throwable) -> R,
    onContent: (T) -> R,
): R = when (this) {
    is Lce.Loading -> onLoading()
    is Lce.Error -> onError(error)
    is Lce.Content -> onContent(value)
}

/**
 * 恢复失败状态的便捷扩展函数。
 *
 * 在 [Lce.Error] 状态下将异常交给 [recover]，并用 [Lce.of] 包装其返回值。
 * 若 [recover] 返回 null，则保持原状态不变。[Lce.Loading] 与 [Lce.Content] 原样返回。
 *
 * @param T 目标类型
 * @param recover 错误恢复函数。接收错误异常，返回替代值
 * @return 恢复后的 [Lce]，否则返回原状态
 *
 * @see recoverCatching 捕获恢复过程中异常的版本
 */
inline fun <T> Lce<T>.recover(recover: (Throwable) -> T?): Lce<T> =
    errorOrNull()?.let { error -> recover(error)?.let { Lce.of(it) } } ?: this

/**
 * 恢复失败状态（带异常捕获）的便捷扩展函数。
 *
 * 在 [Lce.Error] 状态下调用 [recover]，并将返回值包装为 [Lce.Content]；
 * 若 [recover] 抛出异常，则返回包含该异常的 [Lce.Error]。
 * [Lce.Loading] 与 [Lce.Content] 原样返回。
 *
 * @param T 目标类型
 * @param recover 错误恢复函数。接收错误异常，返回替代值。可以抛出异常
 * @return [Lce] 实例。恢复成功时返回 [Lce.Content]，恢复失败时返回 [Lce.Error]，否则返回原状态
 *
 * @see recover 简化版本，不捕获异常
 */
fun <T> Lce<T>.recoverCatching(recover: (Throwable) -> T): Lce<T> =
    errorOrNull()?.let {
        // An exception thrown by recover becomes a new Error that replaces the original one.
        runCatching {
            Lce.Content(recover(it))
        }.getOrElse {
            Lce.Error(it)
        }
    } ?: this
