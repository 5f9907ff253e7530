/*
 * An activity extending this checks for a Play update while it is being created. onCreate, gated
 * by a feature flag, asks the update manager for update info. The update flow starts only when an
 * update is available and the flexible type is allowed, and it runs through the launcher
 * registered at construction. A failed query is only logged.
 */
package melon.mods.core.ui.activity

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import melon.mods.core.Features
import timber.log.Timber

/**
 * Asks Play's in-app update service, when [Features.updater] is on, whether a newer version is
 * available, and starts its update flow if so. Without an answer the app simply runs on.
 */
abstract class BaseUpdateCheckActivity : ComponentActivity() {
    /**
     * Registered as a field initializer, before the activity reaches STARTED, as
     * registerForActivityResult requires; registering inside the success listener would throw.
     */
    private val updateLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
        // The result is only logged, so a declined or failed update leaves the activity running as
        // before.
        Timber.d("Update flow result: ${it.resultCode}")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on each onCreate, so a recreation such as a rotation repeats the check.
        if (Features.updater) checkForUpdate()
    }

    private fun checkForUpdate() {
        val manager = AppUpdateManagerFactory.create(this)
        // The query is asynchronous: onCreate returns at once and one of the listeners runs later.
        manager.appUpdateInfo
            .addOnSuccessListener { info ->
                if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                    info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
                ) {
                    // FLEXIBLE lets the user keep using the app while the update downloads.
                    manager.startUpdateFlowForResult(
                        info,
                        updateLauncher,
                        AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build(),
                    )
                }
            }
            .addOnFailureListener { Timber.d(it, "Update check failed") }
    }
}
