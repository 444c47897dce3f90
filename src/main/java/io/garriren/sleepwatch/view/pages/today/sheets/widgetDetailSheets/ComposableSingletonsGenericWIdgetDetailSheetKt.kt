/*
 * Keeps one shared composable that draws nothing in a RowScope, so every reader of lambda_1 or its
 * getter gets the same instance.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsGenericWIdgetDetailSheetKt {
  @JvmField var lambda_1: @Composable RowScope.() -> Unit = {}

  internal fun getLambda_1(): @Composable RowScope.() -> Unit = lambda_1
}
