/*
 * A composable ColumnScope block whose body is empty, so calling it draws nothing.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.taggingSheets

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

internal val avgSleepingHrvLambda2: @Composable ColumnScope.() -> Unit = @Composable {
}
