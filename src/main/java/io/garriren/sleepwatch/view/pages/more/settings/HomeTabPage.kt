/*
 * Renders a top-aligned, start-aligned column holding a single text label, after building a
 * two-entry radio option array that maps Enabled to true and Disabled to false.
 */
package io.garriren.sleepwatch.view.pages.more.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import io.garriren.sleepwatch.view.components.RadioOption

@Composable
fun HomeTabPage() {
    val options = arrayOf(
        RadioOption("Enabled", "", true),
        RadioOption("Disabled", "", false)
    )
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text("Home Tab WIP")
    }
}
