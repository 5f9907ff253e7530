package melon.mods.core.extension

import android.content.Intent
import android.os.Build
import android.os.Parcelable

/**
 * Reads a Parcelable extra of type [clazz]: the typed API on 33+ and the deprecated untyped call
 * below it. Returns null when the extra is missing or of another type.
 */
fun <T : Parcelable> Intent.getParcelableExtraSafely(name: String, clazz: Class<T>): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelableExtra(name, clazz)
    } else {
        @Suppress("DEPRECATION")
        val value: Parcelable? = getParcelableExtra(name)
        if (clazz.isInstance(value)) clazz.cast(value) else null
    }
}

/**
 * Reads a Parcelable ArrayList extra with elements of type [clazz]: the typed API on 33+ and the
 * deprecated untyped call below it (elements of other types are dropped there). Returns null when
 * the extra is missing.
 */
fun <T : Parcelable> Intent.getParcelableArrayListExtraSafely(name: String, clazz: Class<T>): ArrayList<T>? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelableArrayListExtra(name, clazz)
    } else {
        @Suppress("DEPRECATION")
        val list: ArrayList<Parcelable> = getParcelableArrayListExtra(name) ?: return null
        list.filterIsInstanceTo(ArrayList<T>(list.size), clazz)
    }
}
