/*
 * Draws a round check mark from one of two drawables chosen by checked, and keeps no state of its
 * own. A tap reports the opposite value through onCheckedChange, and the caller must pass that
 * value back in as checked before the picture changes.
 */
package io.garriren.sleepwatch.view.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import io.garriren.sleepwatch.R

@Composable
fun CircularCheckbox(
    modifier: Modifier = Modifier,
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
) {
    // Only tappable when a change handler is given
    val boxModifier = if(onCheckedChange !== null)
        // Sends the inverse of the current value, so tapping a checked box sends false and tapping
        // an unchecked one sends true.
        modifier.clickable(onClick = { onCheckedChange(!checked) })
    else modifier

    // Both icons fill the box, so the caller's modifier sets the drawn size.
    Box(modifier = boxModifier, contentAlignment = Alignment.Center) {
        if (checked) {
            // Color.Unspecified leaves the drawable's own colours untouched instead of tinting it
            // with the content colour.
            Icon(
                painter = painterResource(R.drawable.icon_circular_checkmark_checked_teal),
                contentDescription = "Checked",
                modifier = Modifier.fillMaxSize(),
                tint = Color.Unspecified
            )
        } else {
            Icon(
                painter = painterResource(R.drawable.icon_circular_checkmark_unchecked),
                contentDescription = "Unchecked",
                modifier = Modifier.fillMaxSize(),
                tint = Color.Unspecified
            )
        }
    }
}
