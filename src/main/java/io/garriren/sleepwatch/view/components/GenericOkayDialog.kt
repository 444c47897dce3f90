package io.garriren.sleepwatch.view.components

import androidx.compose.runtime.Composable
import io.garriren.sleepwatch.view.components.dialogs.GenericDialog
import io.garriren.sleepwatch.view.components.dialogs.GenericDialogAction

/**
 * A message with one "Okay" action. Callers show it while their flag is set and clear the flag in
 * onDismiss.
 */
@Composable
fun GenericOkayDialog(
    title: String,
    message: String,
    onDismiss: () -> Unit,
) {
    GenericDialog(
        title = title,
        body = message,
        show = true,
        actions = listOf(GenericDialogAction(label = "Okay", onClick = onDismiss))
    )
}
