/*
 * Shows a white 17 sp "Close" label inside a Row; it has no click handling, so any click handling
 * belongs to the caller.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

@Composable
fun RowScope.GenericWidgetCloseText() {
    Text(
        text = "Close",
        color = Color.White,
        fontSize = 17.sp,
    )
}
