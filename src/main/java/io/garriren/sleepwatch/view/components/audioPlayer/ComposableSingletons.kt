/*
 * Holds two reusable row contents that draw the backward and forward playback icons, each sized 40
 * by 32 dp.
 */
package io.garriren.sleepwatch.view.components.audioPlayer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import io.garriren.sleepwatch.R

internal object `ComposableSingletons$AudioSessionPlayerKt` {
  /**
   * Color.Unspecified applies no tint, so the drawable keeps its own colors; the string is the
   * icon's accessibility description.
   */
  internal val `lambda-1`: @Composable RowScope.() -> Unit = {
      Icon(
        painterResource(R.drawable.btn_playback_backward),
        "Backward",
        Modifier.width(40.dp).height(32.dp),
        Color.Unspecified
      )
   }

  /**
   * Uses the same size and tint as the backward icon, so both buttons match.
   */
  internal val `lambda-2`: @Composable RowScope.() -> Unit = {
      Icon(
        painterResource(R.drawable.btn_playback_forward),
        "Forward",
        Modifier.width(40.dp).height(32.dp),
        Color.Unspecified
      )
   }
}
