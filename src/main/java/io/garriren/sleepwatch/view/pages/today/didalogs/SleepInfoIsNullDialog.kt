/*
 * Shows the shared GenericInfoDialog with the operation_invalid title, invalid_null_day_edit
 * message and ok_dismiss button, all from string resources, only while show is true.
 */
package io.garriren.sleepwatch.view.pages.today.didalogs

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.view.components.GenericInfoDialog

@Composable
fun SleepInfoIsNullDialog(show : Boolean, onDismiss : () -> Unit) {
    // When show is false nothing is composed, so the caller must set show back to false, such as
    // from onDismiss, to close the dialog.
    if(show){
        GenericInfoDialog(
            title = stringResource(id = R.string.operation_invalid),
            message = stringResource(id = R.string.invalid_null_day_edit),
            dismissText = stringResource(id = R.string.ok_dismiss),
            onDismiss = onDismiss
        )
    }
}
