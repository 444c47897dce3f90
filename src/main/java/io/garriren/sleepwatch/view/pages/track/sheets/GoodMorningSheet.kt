/*
 * Shows a full-screen black surface with placeholder text, then calls the supplied callback once,
 * about 1.5 seconds after the sheet first enters composition.
 */
package io.garriren.sleepwatch.view.pages.track.sheets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun GoodMorningSheet(
  callback: () -> Unit
) {

  val coroutineScope = rememberCoroutineScope()

  // Runs once per composition and hands control back after a short pause
  LaunchedEffect(false) {
    // The delayed call runs in the remembered scope and not the effect's own scope, so it is
    // cancelled only when this composable leaves composition.
    coroutineScope.launch {
      delay(1500)
      callback.invoke()
    }
  }

  Surface(
    modifier = Modifier.fillMaxSize().background(Color.Black),
    color = Color.Black,
    content = {
      Text("Test")
    })
}

@Preview
@Composable
fun GoodMorningSheetPreview() {
  // An empty callback lets the preview render the surface alone.
  GoodMorningSheet({})
}
