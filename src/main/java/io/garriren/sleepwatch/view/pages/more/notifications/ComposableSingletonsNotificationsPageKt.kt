/*
 * Holds three fixed composable lambdas for showing a status: a spinning progress indicator, and
 * check and close icons labelled Success and Failure for screen readers.
 */
package io.garriren.sleepwatch.view.pages.more.notifications

import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.unit.dp

object ComposableSingletonsNotificationsPageKt {
    /**
     * This uses the Material progress indicator, while the icons below use Material3.
     */
    internal val lambda1: @Composable () -> Unit = {
        CircularProgressIndicator()
    }

    /**
     * scale(2f) only enlarges the drawing, not the measured size, so layout still reserves the
     * icon plus 7dp above and below.
     */
    internal val lambda2: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Check,
            contentDescription = "Success",
            modifier = Modifier
                .scale(2f)
                .padding(top = 7.dp, bottom = 7.dp)
        )
    }

    /**
     * The styling matches the success icon, so swapping between the two states keeps the same
     * size.
     */
    internal val lambda3: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "Failure",
            modifier = Modifier
                .scale(2f)
                .padding(top = 7.dp, bottom = 7.dp)
        )
    }
}
