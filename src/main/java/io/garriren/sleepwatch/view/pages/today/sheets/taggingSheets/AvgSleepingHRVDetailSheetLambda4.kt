/*
 * Holds a composable block that needs a ColumnScope receiver to be called and draws one line of
 * fixed white text.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.taggingSheets

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal val avgSleepingHrvLambda4: @Composable ColumnScope.() -> Unit =
        @Composable {
                // The single 10 dp value sets equal spacing on every side of the text.
                Text(
                    "TODO",
                    modifier = Modifier.padding(10.dp),
                    color = Color.White
                )

    }
