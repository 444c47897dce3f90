/*
 * Holds ready-made composable lambdas that draw localized white text, grouped into one object per
 * tracking screen. Lambdas with a RowScope receiver can only be invoked inside a Row, which suits
 * button content slots, while receiver-less ones suit title or message slots. Because each lambda
 * is a property of an object, it is built once and the same instance is reused on every use.
 */
package io.garriren.sleepwatch.view.pages.track

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.garriren.sleepwatch.R

/**
 * Shared composable lambdas for the button labels and dialog texts of the tracking confirmation.
 */
internal object `ComposableSingletons$TrackingConfirmationKt` {
  /**
   * Uses titleLarge, so this label renders larger than the LiveTracking button labels.
   */
  internal val lambda_1: @Composable RowScope.() -> Unit = {
    Text(
      text = stringResource(R.string.got_it),
      style = MaterialTheme.typography.titleLarge,
      color = Color.White
    )
  }
  /**
   * 16.dp padding on each side makes the label 32.dp wider than its text.
   */
  internal val lambda_2: @Composable RowScope.() -> Unit = {
    Text(
      modifier = Modifier.padding(
        start = 16.dp,
        end = 16.dp
      ),
      text = stringResource(R.string.hide_this_next_time),
      style = MaterialTheme.typography.titleLarge,
      color = Color.White
    )
  }
}

/**
 * Shared composable lambdas for the button labels and dialog texts of the live tracking page.
 */
internal object `ComposableSingletons$LiveTrackingKt` {
  /**
   * Without a style argument, Text falls back to the ambient text style.
   */
  internal val lambda_1: @Composable RowScope.() -> Unit = {
    Text(
      text = stringResource(R.string.cancel),
      color = Color.White
    )
  }
  /**
   * Styled the same as lambda_1; only the string resource differs.
   */
  internal val lambda_2: @Composable RowScope.() -> Unit = {
    Text(
      text = stringResource(R.string.confirm),
      color = Color.White
    )
  }
  /**
   * Has no RowScope receiver, so it can be called outside a Row.
   */
  internal val lambda_3: @Composable () -> Unit = {
    Text(
      text = stringResource(R.string.tracking_session_too_short_title),
      color = Color.White
    )
  }
  /**
   * Message text that goes with the title in lambda_3.
   */
  internal val lambda_4: @Composable () -> Unit = {
    Text(
      text = stringResource(R.string.tracking_session_too_short_message),
      color = Color.White
    )
  }
}

/**
 * Shared composable lambdas for the button labels and dialog texts of the track page.
 */
internal object `ComposableSingletons$TrackPageKt` {
  /**
   * 32.dp padding on each side adds 64.dp of width around the start label.
   */
  internal val lambda_1: @Composable RowScope.() -> Unit = {
    Text(
      text = stringResource(R.string.start),
      style = MaterialTheme.typography.titleLarge,
      modifier = Modifier.padding(
        start = 32.dp,
        end = 32.dp
      ),
      color = Color.White
    )
  }
  /**
   * Uses the plain style, unlike the titleLarge label in lambda_1.
   */
  internal val lambda_2: @Composable RowScope.() -> Unit = {
    Text(
      text = stringResource(R.string.ok_dismiss),
      color = Color.White
    )
  }
  /**
   * Title text for the permission case, with no RowScope receiver.
   */
  internal val lambda_3: @Composable () -> Unit = {
    Text(
      text = stringResource(R.string.tracking_session_needs_permission_title),
      color = Color.White
    )
  }
  /**
   * Message text that goes with the title in lambda_3.
   */
  internal val lambda_4: @Composable () -> Unit = {
    Text(
      text = stringResource(R.string.tracking_session_needs_permission_message),
      color = Color.White
    )
  }
}
