/*
 * Shows a modal dialog with a title, a message and one right-aligned text button, all on a dark
 * grey panel. The caller controls whether the dialog is visible: it shows for as long as the
 * caller composes it. The button's onClick is the only place onDismiss is called. A private
 * preview renders it with sample text.
 */
package io.garriren.sleepwatch.view.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import io.garriren.sleepwatch.ui.theme.Purple80

/**
 * onDismiss defaults to an empty lambda, so without it the button closes nothing.
 */
@Composable
fun GenericInfoDialog(
    title: String,
    message: String,
    dismissText: String,
    onDismiss: () -> Unit = {},
) {
    // The empty onDismissRequest means back presses and taps outside the panel never reach
    // onDismiss; only the button does.
    Dialog(onDismissRequest = { }) {

        Column(
            modifier = Modifier.fillMaxWidth()
                .background(Color.DarkGray)
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = title,
                color = Color.White,
                fontSize = 22.sp,
            )

            Spacer(modifier = Modifier.height(5.dp))

            Text(
                text = message,
                color = Color.White,
                fontSize = 16.sp,
            )

            Spacer(modifier = Modifier.height(5.dp))

            // The full-width row with Arrangement.End pushes the button to the right edge.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top,
            ) {
                TextButton(
                    onClick = onDismiss,
                ) {
                    Text(
                        text = dismissText,
                        color = Purple80,
                        fontSize = 16.sp,
                    )
                }
            }
        }
    }
}

/**
 * The preview keeps the default onDismiss, so tapping OK here has no effect.
 */
@Preview(showBackground = false)
@Composable
private fun GenericInfoDialogPreview() {
    GenericInfoDialog(
        title = "Operation not currently supported",
        message = "You cannot edit this value because you do not have any sleep tracked for this day. " +
                "Please try again later after sleep has been auto-detected for this day or after you " +
                "have manually added sleep for this day.",
        dismissText = "OK",
    )
}
