package melon.mods.core.extension

import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Wraps this file into a multipart form part named [name], using the file's own name as the
 * part's filename and [mediaType] (e.g. "image/jpeg") as its content type.
 */
fun File.toMultiBodyPart(name: String, mediaType: String): MultipartBody.Part {
    val body = asRequestBody(mediaType.toMediaTypeOrNull())
    return MultipartBody.Part.createFormData(name, this.name, body)
}
