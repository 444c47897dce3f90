/*
 * Keeps the cancel and enable labels as top-level composable lambdas, each created once and typed
 * with a RowScope receiver so it can fill a Row-scoped content slot.
 */
package io.garriren.sleepwatch.view.pages.today.sheets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextDecoration

internal val restednessSettingCancelButton: @Composable RowScope.() -> Unit = {
    Text(
        text = "Cancel",
        color = Color.White,
        textDecoration = TextDecoration.Underline
    )
}
internal val restednessSettingEnableButton: @Composable RowScope.() -> Unit = {
    Text(text = "Enable")
}
