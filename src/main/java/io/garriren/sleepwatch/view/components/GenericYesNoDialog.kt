package io.garriren.sleepwatch.view.components

import androidx.compose.runtime.Composable
import io.garriren.sleepwatch.view.components.dialogs.GenericDialog
import io.garriren.sleepwatch.view.components.dialogs.GenericDialogAction

/**
 * A question with "Yes" and "No" actions. Positional callers pass the No action before the Yes
 * action, so that order is kept here.
 */
@Composable
fun GenericYesNoDialog(
    title: String,
    message: String,
    onNoAction: () -> Unit,
    onYesAction: () -> Unit,
) {
    GenericDialog(
        title = title,
        body = message,
        show = true,
        actions = listOf(
            GenericDialogAction(label = "Yes", onClick = onYesAction),
            GenericDialogAction(label = "No", onClick = onNoAction)
        )
    )
}
