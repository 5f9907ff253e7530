/*
 * Wraps a result launcher and its intent as a no-argument callback, so a composable can launch the
 * intent by simply invoking it.
 */
package melon.mods.feature.main.presentation

import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import timber.log.Timber

class LaunchFileAccess(
    private val launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val intent: Intent
) : () -> Unit {
    override fun invoke() {
        try {
            launcher.launch(intent)
        } catch (ex: ActivityNotFoundException) {
            Timber.e(ex)
        }
    }
}
