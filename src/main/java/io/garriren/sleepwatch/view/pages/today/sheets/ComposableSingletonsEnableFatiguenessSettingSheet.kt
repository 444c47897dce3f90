/*
 * Holds two button labels as top-level composable lambdas, each built once and given the RowScope
 * receiver that Material3 Button content takes, so either can be passed straight in.
 */
package io.garriren.sleepwatch.view.pages.today.sheets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextDecoration

internal val fatiguenessSettingCancelButton: @Composable RowScope.() -> Unit = {
    Text(
        text = "Cancel",
        color = Color.White,
        textDecoration = TextDecoration.Underline
    )
}
internal val fatiguenessSettingEnableButton: @Composable RowScope.() -> Unit = {
    Text(text = "Enable")
}
