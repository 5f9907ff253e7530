/*
 * Declares the Retrofit suspend calls for listings, a single item, videos, mod requests, uploads
 * and downloads. Each call except the download decodes its body into a typed response.
 */
package melon.mods.feature.main.data

import melon.mods.feature.add.data.UploadResponse
import melon.mods.feature.request.data.RequestModResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

interface MainApi {

    @GET("v1/categories.php")
    suspend fun getCategories(
        @Query("locale") locale: String,
    ): CategoriesResponse

    @GET("v1/items.php")
    suspend fun getMods(
        @Query("locale") locale: String,
    ): ItemsResponse

    /**
     * This uses the same endpoint as getMods, and adding the id query returns a single
     * ItemsResponseEntity.
     */
    @GET("v1/items.php")
    suspend fun getMod(
        @Query("id") id: Int,
        @Query("locale") locale: String,
    ): ItemsResponseEntity

    @GET("v1/videos.php")
    suspend fun getVideos(): VideosResponse

    /**
     * Retrofit drops a null token, so the form then carries only text.
     */
    @POST("v1/request.php")
    @FormUrlEncoded
    suspend fun requestMod(
        @Field("text") text: String,
        @Field("token") token: String?,
    ): RequestModResponse

    /**
     * The file parts have no name here, so each MultipartBody.Part must carry its own form-data
     * name.
     */
    @Multipart
    @POST("v1/add.php")
    suspend fun addMod(
        @Part("name") name: RequestBody,
        @Part("description") description: RequestBody,
        @Part screenshot1: MultipartBody.Part,
        @Part mod: MultipartBody.Part,
    ): UploadResponse

    /**
     * Streaming leaves the body unbuffered, so callers must read and close it. An absolute url
     * bypasses the base URL.
     */
    @Streaming
    @GET
    suspend fun downloadMod(@Url url: String): ResponseBody
}
