package melon.mods.core.domain.lce

/**
 * 将 [Lce] 转换为 Result 类型的扩展函数。
 *
 * 状态映射：
 *
 * - [Lce.Loading] → `null`
 * - [Lce.Error]<T> → [Result.failure]<T>
 * - [Lce.Content]<T> → [Result.success]<T>
 *
 * @return [Result]<T> | null
 *   - null：表示 Loading 状态
 *   - [Result.success]：表示 Content 状态
 *   - [Result.failure]：表示 Error 状态
 *
 * @see toLceState 从 [Result] 转换为 [LceState]
 * @see Result 标准库 Result 类型
 */
inline fun <T> Lce<T>.toResultOrNull(): Result<T>? = when (this) {
    is Lce.Loading -> null
    is Lce.Error -> Result.failure(error)
    is Lce.Content -> Result.success(value)
}

/**
 * 将 [LceState] 转换为 Result 类型的扩展函数。
 *
 * 状态映射：
 *
 * - [LceState.Loading] → `null`
 * - [LceState.Error] → [Result.failure]<[Unit]>，保留其中的异常
 * - [LceState.Content] → [Result.success]<[Unit]>
 *
 * @return [Result]<[Unit]> | null
 *   - null：表示 Loading 状态
 *   - [Result.success]<[Unit]>：表示 Content 状态
 *   - [Result.failure]<[Unit]>：表示 Error 状态
 *
 * @see LceState 操作结果的状态表示
 * @see toLceState 从 [Result] 转换为 [LceState]
 */
inline fun LceState.toResultOrNull(): Result<Unit>? = when (this) {
    is LceState.Loading -> null
    is LceState.Error -> Result.failure(error)
    is LceState.Content -> Result.success(Unit)
}

/**
 * 将 [Result] 转换为 [LceState] 的扩展函数。
 *
 * - [Result.failure] → [LceState.Error]，保留其中的异常
 * - [Result.success] → [LceState.Content]，丢弃原有的数据值
 *
 * @return [LceState]
 *   - [LceState.Content]：表示 Result 成功
 *   - [LceState.Error]：表示 Result 失败
 *
 * @see toResultOrNull 从 [LceState] 转换为 Result
 * @see Result 标准库 Result 类型
 */
fun Result<*>.toLceState(): LceState {
    // Any success value, including null, becomes Content and the value is dropped. A failure keeps
    // the same Throwable instance. Converting back with LceState.toResultOrNull gives
    // Result<Unit>, not the original type.
    return fold(
        onSuccess = { LceState.Content },
        onFailure = { error -> LceState.Error(error) }
    )
}
