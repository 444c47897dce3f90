/*
 * Shows a modal dialog with a centered title, a body text and a stack of tappable action rows on a
 * dark gray panel, drawn only while show is true. The caller owns visibility: the dialog ignores
 * dismiss requests, so it only disappears when the caller recomposes it with show set to false,
 * for example from inside an action's onClick. Each GenericDialogAction supplies its own label,
 * color, font size, text modifier and click handler.
 */
package io.garriren.sleepwatch.view.components.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import io.garriren.sleepwatch.ui.theme.Periwinkle

@Composable
fun GenericDialog(
    modifier: Modifier = Modifier,
    title: String = "",
    body: String = "",
    show: Boolean = false,
    actions: List<GenericDialogAction> = listOf(),
) {
    // With show false nothing is composed at all, so the default arguments render an empty result.
    if (show) {
        // The empty lambda means back presses and taps outside the dialog do nothing.
        Dialog(onDismissRequest = { }) {
            // The caller's modifier is chained after the full width and background, so caller
            // padding lands inside the gray panel.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.DarkGray)
                    .then(modifier),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    modifier = Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 4.dp),
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    fontSize = 22.sp,
                    text = title
                )
                // This spacer and the body's 8 dp bottom padding add to the text paddings rather
                // than replacing them.
                Spacer(modifier = Modifier.height(5.dp))
                Text(
                    modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 8.dp),
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    fontSize = 16.sp,
                    text = body
                )
                Spacer(modifier = Modifier.height(5.dp))
                // An empty actions list draws no dividers and no rows, leaving only the title and
                // body.
                actions.forEach {
                    // The divider comes before each row, so the first one also separates the body
                    // from the actions.
                    Divider(modifier = Modifier.fillMaxWidth(), thickness = 0.5.dp, color = Color.Gray)
                    // The whole 45 dp row is clickable, not just the label, so taps anywhere
                    // across the width call that action's onClick.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(45.dp)
                            .clickable { it.onClick() },
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            modifier = Modifier.fillMaxWidth().then(it.modifier),
                            color = it.color,
                            textAlign = TextAlign.Center,
                            fontSize = it.fontSize,
                            text = it.label,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Passes show = true because the default false would leave the preview blank.
 */
@Preview
@Composable
private fun GenericDialogPreview() {
    GenericDialog(
        title = "Whoops!",
        body = "It appears you do not have a mail application configured for this device. You can set up a mail application and try again, or e-mail us directly at support@company.example. lease copy the support footer and include it in your e-mail so the support team can locate your account and provide troubleshooting assistance. Tap \"Copy Support Footer\" to copy the support footer to your clipboard and paste into your outgoing message.",
        actions = listOf(
            GenericDialogAction(
                label = "Copy Support Footer",
                onClick = { },
                color = Periwinkle
            ),
            GenericDialogAction(
                label = "Ok",
                onClick = { }
            )
        ),
        show = true
    )
}
