package io.garriren.sleepwatch.view.pages.track.sheets

import androidx.compose.runtime.Composable
import io.garriren.sleepwatch.view.pages.today.sheets.RestednessResponseValues
import io.garriren.sleepwatch.view.pages.today.sheets.RestednessSurveySheet

/**
 * The restedness survey shown when tracking ends. With a null onDismiss there is no Cancel, so the
 * user must answer (or pick Skip) to finish.
 */
@Composable
fun AltRestednessSurveySheet(
    onDismiss: (() -> Unit)?,
    onSubmit: (RestednessResponseValues) -> Unit
) {
    RestednessSurveySheet(onCancel = onDismiss, onSubmit = onSubmit)
}
