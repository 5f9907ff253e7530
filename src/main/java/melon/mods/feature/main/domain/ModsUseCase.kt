/*
 * Each method wraps one repository call in a cold flow that emits a single result and passes it
 * through mapToLce, so callers collect Lce values. Nothing runs until a flow is collected, and
 * each new collection repeats the request. downloadMod also writes the response stream to a file
 * in the given cache directory.
 */
package melon.mods.feature.main.domain

import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import melon.mods.core.domain.lce.Lce
import melon.mods.core.domain.lce.mapToLce
import melon.mods.core.persist.preferences.MainPreference
import melon.mods.feature.add.data.UploadResponse
import melon.mods.feature.main.data.ItemsResponseEntity
import melon.mods.feature.main.data.VideosResponseEntity
import melon.mods.feature.request.data.RequestModResponse
import timber.log.Timber

class ModsUseCase @Inject constructor(private val repository: MainRepository,
                                      private val mainPreference: MainPreference) {

    fun fetchCategories(): Flow<Lce<Map<String, String>>> = flow {
        emit(repository.fetchCategories())
    }.mapToLce()

    fun fetchMods(): Flow<Lce<List<ItemsResponseEntity>>> = flow {
        emit(repository.fetchMods())
    }.mapToLce()

    fun fetchMod(id: Int): Flow<Lce<ItemsResponseEntity>> = flow {
        emit(repository.fetchMod(id))
    }.mapToLce()

    fun downloadMod(cacheDirectory: File, url: String): Flow<Lce<File>> = flow {
        repository.downloadMod(url).use { byteStream ->
            val modFile = File(cacheDirectory, "mod.zip")
            modFile.outputStream().use {
                val copied = byteStream.copyTo(it)
                Timber.d("Downloaded and saved bytes: $copied")
                // A zero-byte copy throws IllegalStateException here, so an empty response never
                // emits a file.
                check(copied > 0) { "File not downloaded" }
                emit(modFile)
            }
        }
    }.mapToLce()

    fun uploadMod(name: String, description: String, mod: File, screenshot1: File): Flow<Lce<UploadResponse>> = flow {
        // addMod takes the screenshot before the mod file, the reverse of this method's parameter
        // order.
        emit(repository.addMod(name, description, screenshot1, mod))
    }.mapToLce()

    fun fetchVideos(): Flow<Lce<List<VideosResponseEntity>>> = flow {
        emit(repository.fetchVideos())
    }.mapToLce()

    fun requestMod(text: String): Flow<Lce<RequestModResponse>> = flow {
        // The token is read at collection time, so each request sends the currently stored value.
        val token = mainPreference.fcmToken
        emit(repository.requestMod(text, token))
    }.mapToLce()

}
