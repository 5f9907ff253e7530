/*
 * Shows a Material 3 confirmation dialog with a message, an OK button and a cancel button. The
 * resource-ID overload resolves each text with stringResource and passes it to the String
 * overload, which builds the dialog.
 */
package melon.mods.core.ui.view

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import melon.mods.R

/**
 * Parameters are string resource IDs, and the cancel text defaults to R.string.cancel.
 */
@Composable
fun AlertDialog(
    message: Int,
    onOkClick: () -> Unit,
    onDismiss: () -> Unit,
    okButtonText: Int,
    cancelButtonText: Int = R.string.cancel,
) = AlertDialog(
    stringResource(message),
    onOkClick,
    onDismiss,
    stringResource(okButtonText),
    stringResource(cancelButtonText)
)

@Composable
fun AlertDialog(
    message: String,
    onOkClick: () -> Unit,
    onDismiss: () -> Unit,
    okButtonText: String,
    cancelButtonText: String = stringResource(R.string.cancel),
) = AlertDialog(
    onDismissRequest = onDismiss,
    confirmButton = {
        TextButton(onClick = onOkClick) {
            Text(okButtonText)
        }
    },
    dismissButton = {
        TextButton(onClick = onDismiss) {
            Text(cancelButtonText)
        }
    },
    text = {
        Text(
            message,
            color = MaterialTheme.colorScheme.onPrimaryContainer
        )
    }
)
