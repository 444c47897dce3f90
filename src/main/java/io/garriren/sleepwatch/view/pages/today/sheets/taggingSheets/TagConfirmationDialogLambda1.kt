/*
 * Holds a composable block with a RowScope receiver, so it must be called inside a row-style
 * parent, and it draws the white text "No Longer Relevant".
 */
package io.garriren.sleepwatch.view.pages.today.sheets.taggingSheets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

internal val tagConfirmationLambda1: @Composable RowScope.() -> Unit =
        @Composable{
                // The explicit 18 sp fontSize overrides the size from titleLarge, while the rest
                // of that style still applies.
                Text(text = "No Longer Relevant", color = Color.White, fontSize = 18.sp, style = MaterialTheme.typography.titleLarge)
            }
