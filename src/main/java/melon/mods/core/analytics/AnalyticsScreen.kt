/*
 * Identifies a screen by category and name; the companion factories fix the category to main,
 * add_mod or videos.
 */
package melon.mods.core.analytics

data class AnalyticsScreen(val category: String, val name: String) {

    companion object {
        fun main(name: String) = AnalyticsScreen("main", name)
        fun addMod(name: String) = AnalyticsScreen("add_mod", name)
        fun videos(name: String) = AnalyticsScreen("videos", name)
    }
}
