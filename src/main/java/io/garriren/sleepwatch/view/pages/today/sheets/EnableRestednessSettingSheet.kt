/*
 * Draws the sheets that offer to turn on a daily question. The restedness sheet fills fixed
 * English texts into EnableSettingSheetContent, which the fatigueness sheet in the same package
 * also uses. The content holds no state and passes both button taps straight to the caller's
 * callbacks. The sheet doesn't close or save anything itself; both are left to whoever shows it.
 */
package io.garriren.sleepwatch.view.pages.today.sheets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.garriren.sleepwatch.ui.theme.Aqua
import io.garriren.sleepwatch.ui.theme.darkBlack

/** Offers to turn on the daily restedness question; the caller saves the setting on Enable. */
@Composable
fun EnableRestednessSettingSheet(
    onCancel: () -> Unit,
    onEnableSetting: () -> Unit
) {
    // Passes the callbacks unchanged, so Enable and Cancel reach the caller directly.
    EnableSettingSheetContent(
        title = "Restedness Question",
        description = "Keep track of how rested I feel each morning upon waking up by asking me to answer a simple question each day.",
        onCancel = onCancel,
        onEnableSetting = onEnableSetting
    )
}

/** Title, explanation, an Enable button and an underlined Cancel, on a black sheet. */
@Composable
internal fun EnableSettingSheetContent(
    title: String,
    description: String,
    onCancel: () -> Unit,
    onEnableSetting: () -> Unit
) {
    // The sheet fills the width, and its height wraps the column.
    Surface(modifier = Modifier.fillMaxWidth(), color = darkBlack) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(title, fontSize = 20.sp, color = Color.White, textAlign = TextAlign.Center)
            // The 16dp vertical padding spaces the description from the title above and the button
            // below.
            Text(
                description,
                color = Color.White,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(vertical = 16.dp)
            )
            // This is the older Material Button, whose colour parameter is backgroundColor. It
            // takes 80% of the sheet's width.
            Button(
                onClick = onEnableSetting,
                colors = ButtonDefaults.buttonColors(backgroundColor = Aqua),
                modifier = Modifier.fillMaxWidth(0.8f)
            ) {
                Text(text = "Enable")
            }
            // A TextButton draws no fill; the underline shows Cancel as the secondary action
            // beneath Enable.
            TextButton(onClick = onCancel) {
                Text(
                    text = "Cancel",
                    color = Color.White,
                    textDecoration = TextDecoration.Underline
                )
            }
        }
    }
}

/**
 * Uses no-op callbacks, so the buttons do nothing in the preview.
 */
@Preview
@Composable
private fun EnableRestednessSettingSheetPreview() {
    EnableRestednessSettingSheet({}, {})
}
