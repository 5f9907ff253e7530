package melon.mods.core.extension

import android.content.Context
import android.content.ContextWrapper
import androidx.activity.ComponentActivity

/**
 * Walks the [ContextWrapper.getBaseContext] chain until an activity is found.
 *
 * The result is typed [ComponentActivity] because callers hand it to APIs that need one
 * (e.g. AdHelper.show); every activity of this app is a ComponentActivity. Returns null when the
 * context is not backed by such an activity (application context, service, ...).
 */
fun Context.findActivity(): ComponentActivity? {
    var context: Context? = this
    while (context != null) {
        if (context is ComponentActivity) return context
        context = (context as? ContextWrapper)?.baseContext
    }
    return null
}
