/*
 * Declares the suspend operations the main feature needs from its data source. These cover listing
 * and fetching mods, videos and categories, downloading a mod as a stream, sending a mod request,
 * and uploading a new mod with one screenshot.
 */
package melon.mods.feature.main.domain

import java.io.File
import java.io.InputStream
import melon.mods.feature.add.data.UploadResponse
import melon.mods.feature.main.data.ItemsResponseEntity
import melon.mods.feature.main.data.VideosResponseEntity
import melon.mods.feature.request.data.RequestModResponse

/**
 * requestMod accepts a null token.
 */
interface MainRepository {
    suspend fun fetchMods(): List<ItemsResponseEntity>
    suspend fun fetchVideos(): List<VideosResponseEntity>
    suspend fun fetchMod(id: Int): ItemsResponseEntity
    suspend fun fetchCategories(): Map<String, String>

    suspend fun downloadMod(url: String): InputStream
    suspend fun requestMod(text: String, token: String?): RequestModResponse
    suspend fun addMod(
        name: String,
        description: String,
        screenshot1: File,
        mod: File
    ): UploadResponse
}
