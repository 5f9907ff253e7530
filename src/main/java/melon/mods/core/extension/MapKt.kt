package melon.mods.core.extension

import android.os.Bundle

/**
 * Converts this map into a [Bundle] (used for analytics event parameters).
 *
 * Whole numbers are stored as Long and fractional numbers as Double (the numeric types analytics
 * accepts), null as a null String, and any other value as its toString().
 */
fun Map<String, *>.toBundle(): Bundle {
    val bundle = Bundle(size)
    for ((key, value) in this) {
        when (value) {
            null -> bundle.putString(key, null)
            is String -> bundle.putString(key, value)
            is Int -> bundle.putLong(key, value.toLong())
            is Long -> bundle.putLong(key, value)
            is Double -> bundle.putDouble(key, value)
            is Float -> bundle.putDouble(key, value.toDouble())
            else -> bundle.putString(key, value.toString())
        }
    }
    return bundle
}
