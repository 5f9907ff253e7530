package melon.mods.core.domain.lce

/**
 * The state of an operation without its value: loading, done, or failed with an error.
 */
sealed interface LceState {
    val isLoading: Boolean get() = this is Loading
    val isContent: Boolean get() = this is Content
    val isError: Boolean get() = this is Error

    fun errorOrNull(): Throwable? = (this as? Error)?.error

    sealed interface Loading : LceState

    sealed interface Content : LceState {
        companion object : Content {
            override fun toString() = "Content"
        }
    }

    sealed interface Error : LceState {
        val error: Throwable

        companion object {
            operator fun invoke(error: Throwable): Error = Lce.Error(error)
        }
    }
}
