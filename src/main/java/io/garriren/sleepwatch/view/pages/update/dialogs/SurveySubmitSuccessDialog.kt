/*
 * Shows the survey's configured success message as an info dialog, only while show is true.
 */
package io.garriren.sleepwatch.view.pages.update.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.model.gson.updatesfeed.FeedInfoMultiAnswerConfiguration
import io.garriren.sleepwatch.view.components.GenericInfoDialog

@Composable
fun SurveySubmitSuccessDialog(multiAnswerConfiguration: FeedInfoMultiAnswerConfiguration,
                              show: Boolean,
                              onDismiss: () -> Unit) {
    if(show) {
        val resp = multiAnswerConfiguration.responseMessage
        // Without a responseMessage no dialog appears, even when show is true.
        if (resp != null) {
            GenericInfoDialog(
                title = resp.title?:"",
                message = resp.messageDetails?:"",
                dismissText = stringResource(R.string.ok_dismiss),
                onDismiss = onDismiss
            )
        }
    }
}
