/*
 * Shows a fixed error dialog, built from string resources, saying a survey response was not saved;
 * the caller controls visibility through show and gets dismissal through onDismiss.
 */
package io.garriren.sleepwatch.view.pages.update.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.view.components.GenericInfoDialog

@Composable
fun SurveySubmitFailedDialog(show: Boolean, onDismiss: () -> Unit) {
    // With show false nothing is composed, so the dialog stays until the caller clears show.
    if(show) {

        GenericInfoDialog(
            title = stringResource(R.string.communication_error),
            message = stringResource(R.string.response_not_saved_error_message),
            dismissText = stringResource(R.string.ok_dismiss),
            onDismiss = onDismiss
        )
    }
}
