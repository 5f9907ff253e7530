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
