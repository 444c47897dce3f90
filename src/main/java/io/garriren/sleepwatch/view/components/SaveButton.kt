/*
 * Renders a pill-shaped Save button in the DuckEggBlue theme colour. It forwards clicks to the
 * caller's onClick and adds bounceClick to the caller's modifier.
 */
package io.garriren.sleepwatch.view.components

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.garriren.sleepwatch.ui.theme.DuckEggBlue

@Composable
fun SaveButton(modifier: Modifier, onClick: () -> Unit) {
    Button(
        onClick = { onClick() },
        modifier = modifier
            .bounceClick(),
        shape = RoundedCornerShape(50),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = DuckEggBlue
        )
    ) {
        // The label is fixed, so callers can change only the modifier and the click action.
        Text(text = "Save")
    }
}
