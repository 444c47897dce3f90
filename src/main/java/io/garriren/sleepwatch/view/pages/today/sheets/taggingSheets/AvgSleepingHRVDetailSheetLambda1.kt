/*
 * Holds a composable block with a ColumnScope receiver, so it can only run inside a column-style
 * parent, and it draws one line of fixed white text.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.taggingSheets

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal val avgSleepingHrvLambda1: @Composable ColumnScope.() -> Unit =
        @Composable {
                // The 10 dp padding applies to all four sides of the text.
                Text(
                    "TODO",
                    modifier = Modifier.padding(10.dp),
                    color = Color.White
                )

    }
