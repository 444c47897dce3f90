/*
 * Holds the details of one recorded audio clip that the player shows.
 */
package io.garriren.sleepwatch.view.components.audioPlayer

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import io.garriren.sleepwatch.R
import java.time.LocalDateTime

data class AudioSessionPlayerData(
    val startTime: LocalDateTime,
    val isPurged: Boolean,
    val url: String,
    val duration: Double,
    val label: String
) {
    /**
     * Truncates toward zero, so 12.9 shows as 12 plus the localized seconds word.
     */
    @Composable
    fun durationText(): String = duration.toInt().toString() + " ${stringResource(R.string.seconds)}"
}
