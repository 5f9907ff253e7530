/*
 * Wraps an inset type so any of its four sides can be pinned to a fixed value, while every other
 * member still reads through to the wrapped instance.
 */
package melon.mods.core.ui.view

import com.google.accompanist.insets.Insets
import com.google.accompanist.insets.WindowInsets

internal class InsetsTypeWrapper(
    private val delegate: WindowInsets.Type,
    private val overrideLeft: Int? = null,
    private val overrideTop: Int? = null,
    private val overrideRight: Int? = null,
    private val overrideBottom: Int? = null,
) : WindowInsets.Type {

    /**
     * Each side returns its override when one is set, else the delegate's live value; e.g.
     * overrideTop = 0 gives top 0 whatever the delegate reports.
     */
    override val left: Int
        get() = overrideLeft ?: delegate.left

    override val top: Int
        get() = overrideTop ?: delegate.top

    override val right: Int
        get() = overrideRight ?: delegate.right

    override val bottom: Int
        get() = overrideBottom ?: delegate.bottom

    /**
     * copy, minus and plus go straight to the delegate, so their results start from its sides, not
     * from the overrides.
     */
    override fun copy(left: Int, top: Int, right: Int, bottom: Int): Insets =
        delegate.copy(left, top, right, bottom)

    override val animatedInsets: Insets
        get() = delegate.animatedInsets
    override val animationFraction: Float
        get() = delegate.animationFraction
    override val animationInProgress: Boolean
        get() = delegate.animationInProgress
    override val layoutInsets: Insets
        get() = delegate.layoutInsets

    override val isVisible: Boolean
        get() = delegate.isVisible

    override fun minus(other: Insets): Insets = delegate.minus(other)

    override fun plus(other: Insets): Insets = delegate.plus(other)
}
