package melon.mods

import android.content.ContentProvider
import android.content.pm.PackageManager
import androidx.compose.runtime.CompositionLocal
import melon.mods.core.di.DI
import melon.mods.core.di.viewmodel.LocalViewModelFactory
import melon.mods.core.di.module.NetworkModule
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import android.os.Environment
import android.os.Process
import android.os.storage.StorageManager
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.StorageVolumeBuilder
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A local mods server for the tests: answers MainApi's paths from [routes] and records requests.
 * Points the app at itself and makes DI build a fresh component for the next application.
 */
class TestServer(routes: Map<String, String> = DEFAULT_ROUTES) {
    val routes = routes.toMutableMap()
    val requests = CopyOnWriteArrayList<RecordedRequest>()
    val server: MockWebServer = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests += request
                val path = request.path!!.substringBefore('?')
                val key = if (path == "/v1/items.php" && request.requestUrl?.queryParameter("id") != null) {
                    "/v1/items.php?id=" + request.requestUrl!!.queryParameter("id")
                } else path
                val body = this@TestServer.routes[key] ?: return MockResponse().setResponseCode(404)
                return MockResponse().setBody(body.replace("{base}", base))
            }
        }
        start()
    }

    /** Read once: url() waits for a lock that shutdown() holds while a request is answered. */
    private val base = url("").trimEnd('/')

    init {
        NetworkModule.baseUrl = url("/")
        resetDi()
        installProviders()
        addPrimaryStorage()
    }

    fun url(path: String): String = server.url(path).toString()

    fun close() = server.shutdown()

    companion object {
        const val CATEGORIES = """{"categories":{"new":"New","weapons":"Weapons","articles":"Articles"}}"""
        const val RIFLE = """{"id":1,"category":"weapons","added":"2024","name":"Plasma Rifle","description":"Glowing rifle","mod":{"url":"{base}/files/mod1.zip"},"screenshot1":{"url":"{base}/files/a.png"}}"""
        const val TRUCK = """{"id":2,"category":"weapons","added":"2024","name":"Monster Truck","description":"Huge wheels","mod":{"url":"{base}/files/mod2.zip"},"screenshot1":{"url":"{base}/files/b.png"},"is_premium":true}"""
        const val GUIDE = """{"id":3,"category":"articles","added":"2024","name":"How to install","description":"A guide","mod":{"url":"{base}/files/mod3.zip"},"screenshot1":{"url":"{base}/files/c.png"}}"""
        val DEFAULT_ROUTES = mapOf(
            "/v1/categories.php" to CATEGORIES,
            "/v1/items.php" to """{"items":[$RIFLE,$TRUCK,$GUIDE]}""",
            "/v1/items.php?id=1" to RIFLE,
            "/v1/items.php?id=3" to GUIDE,
            "/v1/videos.php" to """{"videos":[]}""",
            "/v1/request.php" to "{}",
            "/v1/add.php" to """{"errorCode":0}""",
        )

        /** DI keeps its component for the process; each test's application needs its own. */
        fun resetDi() {
            val field = DI::class.java.getDeclaredField("component\$delegate")
            val unsafe = sun.misc.Unsafe::class.java.getDeclaredField("theUnsafe")
                .apply { isAccessible = true }.get(null) as sun.misc.Unsafe
            val component = lazy { melon.mods.core.di.DaggerAppComponent.factory().create(app(), DI.config) }
            unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), component)
            // Compose keeps a composition local's default for the process: point it at the new one.
            val holder = CompositionLocal::class.java.getDeclaredField("defaultValueHolder").apply { isAccessible = true }
            holder.set(LocalViewModelFactory, holder.get(LocalViewModelFactory).javaClass
                .getConstructor(Function0::class.java).newInstance({ DI.viewModelsInjector.viewModelFactory }))
        }

        /**
         * Android creates the manifest's content providers (Firebase's init provider among them)
         * when the process starts; Robolectric does not, so this does it, in init order.
         */
        fun installProviders() {
            val app = app()
            app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
                .sortedByDescending { it.initOrder }
                .forEach { info ->
                    @Suppress("UNCHECKED_CAST")
                    val type = Class.forName(info.name) as Class<ContentProvider>
                    Robolectric.buildContentProvider(type).create(info)
                }
        }

        /** A phone has a primary storage volume (the mod screen and folder picker read it); Robolectric has none. */
        fun addPrimaryStorage() {
            val volume = StorageVolumeBuilder(
                "primary", Environment.getExternalStorageDirectory(), "Internal storage",
                Process.myUserHandle(), Environment.MEDIA_MOUNTED,
            ).setIsPrimary(true).setIsEmulated(true).build()
            shadowOf(app().getSystemService(StorageManager::class.java)).addStorageVolume(volume)
        }

        private fun app(): android.app.Application {
            val field = DI::class.java.getDeclaredField("application")
            field.isAccessible = true
            return field.get(DI) as android.app.Application
        }
    }
}
