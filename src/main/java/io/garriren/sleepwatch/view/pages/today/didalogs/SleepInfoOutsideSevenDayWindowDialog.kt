/*
 * Shows the shared GenericInfoDialog with the operation_not_supported title,
 * invalid_historical_edit message and ok_dismiss button from string resources, only while show is
 * true.
 */
package io.garriren.sleepwatch.view.pages.today.didalogs

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.view.components.GenericInfoDialog

@Composable
fun SleepInfoOutsideSevenDayWindowDialog(show : Boolean, onDismiss : () -> Unit) {
    // Composes nothing when show is false, so the dialog stays on screen until the caller clears
    // show, for example in its onDismiss lambda.
    if(show){
        GenericInfoDialog(
            title = stringResource(id = R.string.operation_not_supported),
            message = stringResource(id = R.string.invalid_historical_edit),
            dismissText = stringResource(id = R.string.ok_dismiss),
            onDismiss = onDismiss
        )
    }
}
