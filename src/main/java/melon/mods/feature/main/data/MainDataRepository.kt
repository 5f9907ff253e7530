/*
 * Serves main-screen data from the remote API and keeps categories and mods in the shared
 * ModsStorage, so later calls return the stored copy once a fetch has returned a non-empty result.
 * Single mods, videos, downloads, uploads and mod requests go to the API on every call. Localized
 * calls send the device's language code.
 */
package melon.mods.feature.main.data

import java.io.File
import java.io.InputStream
import java.util.Locale
import javax.inject.Inject
import melon.mods.core.extension.toMultiBodyPart
import melon.mods.core.extension.toRequestBody
import melon.mods.feature.add.data.UploadResponse
import melon.mods.feature.main.domain.MainRepository
import melon.mods.feature.main.domain.ModsStorage
import melon.mods.feature.request.data.RequestModResponse

class MainDataRepository @Inject constructor(
    private val mainApi: MainApi,
    private val modsStorage: ModsStorage,
) : MainRepository {

    override suspend fun fetchCategories(): Map<String, String> {
        // An empty map counts as not loaded, so if the server returns no categories, the next call
        // fetches them again.
        if (modsStorage.categories.isEmpty()) {
            val locale = getLocale()
            modsStorage.categories = mainApi.getCategories(locale).categories
        }
        return modsStorage.categories
    }

    private fun getLocale() = Locale.getDefault().language

    override suspend fun fetchMods(): List<ItemsResponseEntity> {
        if (modsStorage.mods.isEmpty()) {
            val locale = getLocale()
            modsStorage.mods = mainApi.getMods(locale).items
        }
        return modsStorage.mods
    }

    /**
     * This result is not cached, so each call asks the API again.
     */
    override suspend fun fetchMod(id: Int): ItemsResponseEntity {
        val locale = getLocale()
        return mainApi.getMod(id, locale)
    }

    override suspend fun downloadMod(url: String): InputStream {
        return mainApi.downloadMod(url).byteStream()
    }

    override suspend fun addMod(
        name: String,
        description: String,
        screenshot1: File,
        mod: File
    ): UploadResponse {
        // The content types are fixed here, so the screenshot is always sent as JPEG and the mod
        // as ZIP, whatever the files hold.
        return mainApi.addMod(
            name.toRequestBody(),
            description.toRequestBody(),
            screenshot1.toMultiBodyPart("screenshot1", "image/jpeg"),
            mod.toMultiBodyPart("mod", "application/zip")
        )
    }

    override suspend fun fetchVideos(): List<VideosResponseEntity> {
        return mainApi.getVideos().videos
    }

    override suspend fun requestMod(text: String, token: String?): RequestModResponse {
        return mainApi.requestMod(text, token)
    }
}
