/*
 * Builds a short device name from manufacturer and model, with the first letter upper-cased and
 * the result cut to fifteen characters.
 */
package melon.mods.core.util

import android.os.Build
import android.text.TextUtils
import java.util.Locale

private const val MAX_DEVICE_NAME_LENGTH = 15

object ApplicationUtils {
    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val deviceName =
            if (TextUtils.isEmpty(manufacturer)) {
                manufacturer + " " + Build.MODEL
            } else {
                manufacturer
                    .substring(0, 1)
                    .uppercase(Locale.ROOT) + manufacturer.substring(1) + " " + Build.MODEL
            }.let {
                // E.g. "xyz" and "ABC-12345678" give "Xyz ABC-12345678", 16 characters, cut to
                // "Xyz ABC-1234567".
                if (it.length > MAX_DEVICE_NAME_LENGTH) {
                    it.substring(0, MAX_DEVICE_NAME_LENGTH)
                } else {
                    it
                }
            }
        return deviceName
    }
}
