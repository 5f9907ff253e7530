package melon.mods.core.extension

/**
 * A null throwable or null message yields the generic text.
 */
fun Throwable?.getErrorText(): String {
    return if (this?.message == null) "Something went wrong..."
    else "ERROR: ${this.message}"
}
