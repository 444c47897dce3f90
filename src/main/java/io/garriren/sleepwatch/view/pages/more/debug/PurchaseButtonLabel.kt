/*
 * Private 16 sp "Purchase" label for use inside a Row, callable only from this file.
 */
package io.garriren.sleepwatch.view.pages.more.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

@Composable
private fun RowScope.PurchaseButtonLabel() {
   Text("Purchase", fontSize = 16.sp)
}
