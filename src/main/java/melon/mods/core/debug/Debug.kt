/*
 * Gives injected code an extension that turns an OkHttp builder into a client by calling build().
 */
package melon.mods.core.debug

import android.content.Context
import javax.inject.Inject
import okhttp3.OkHttpClient

class Debug @Inject constructor() {
    fun OkHttpClient.Builder.addDebuggingAndBuild(context: Context): OkHttpClient {
        return build()
    }
}
