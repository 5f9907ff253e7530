/*
 * Writes text or byte ranges to an output stream, silently skipping a null stream.
 */
package melon.mods.core.extension

import java.io.OutputStream

fun OutputStream?.writeAndLog(data: String) {
    if (this != null) write(data.toByteArray())
}

fun OutputStream?.writeAndLog(bytes: ByteArray, offset: Int, length: Int) {
    if (this != null) write(bytes, offset, length)
}
