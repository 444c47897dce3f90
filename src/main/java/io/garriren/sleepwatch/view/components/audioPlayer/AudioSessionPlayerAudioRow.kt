/*
 * Draws one row of an audio session list: a round play/pause button, and beside it a column with
 * the session's start time, a progress bar and its duration. The row holds no playback state of
 * its own. The caller owns isPlaying and progress and supplies the play and pause callbacks, so
 * the row only reads those states and reports taps back. A purged entry is still drawn, but faded.
 */
package io.garriren.sleepwatch.view.components.audioPlayer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.ui.theme.mintCyan
import io.garriren.sleepwatch.util.DateFrontEndFormat
import io.garriren.sleepwatch.view.components.bounceClick

/**
 * Reading isPlaying.value and progress.value during composition means any write to them by the
 * caller recomposes this row.
 */
@Composable
fun AudioSessionPlayerAudioRow(
    modifier: Modifier,
    playerData: AudioSessionPlayerData,
    isPlaying: MutableState<Boolean>,
    progress: MutableFloatState,
    play: (AudioSessionPlayerData) -> Unit,
    pause: () -> Unit,
) {
    // The alpha covers the whole row, button included, so a purged session shows at 40% opacity
    // and any other at full opacity.
    Row(
        modifier = modifier
            .padding(start = 40.dp, top = 16.dp, end = 40.dp, bottom = 16.dp)
            .alpha(if (playerData.isPurged) 0.4f else 1.0f)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The same isPlaying flag picks both this icon and the click action below, so a pause icon
        // always means a tap will pause.
        val playIcon = if (isPlaying.value) R.drawable.icon_pause_cyan else R.drawable.icon_play_cyan
        // While playing, a tap calls pause() with no argument; otherwise it hands this row's
        // playerData to play, which tells the caller which session to start. The transparent
        // background and empty content padding let the 32dp icon fill the 32dp button.
        Button(
            onClick = { if (isPlaying.value) pause() else play(playerData) },
            modifier = Modifier
                .height(32.dp)
                .width(32.dp)
                .bounceClick(),
            shape = CircleShape,
            colors = ButtonDefaults.buttonColors(backgroundColor = Color.Transparent),
            contentPadding = PaddingValues()
        ) {
            // An unspecified tint keeps the drawable's own colours instead of the button's content
            // colour.
            Icon(
                painter = painterResource(id = playIcon),
                contentDescription = "Play Button",
                modifier = Modifier
                    .size(32.dp),
                tint = Color.Unspecified
            )
        }
        Spacer(modifier = Modifier.width(16.dp))
        // This column fills the width left after the 32dp button and the 16dp spacer.
        Column(modifier = Modifier.fillMaxWidth()) {

            Row(verticalAlignment = Alignment.Top) {
                Icon(
                    painter = painterResource(id = R.drawable.icon_key_snoring_cyan),
                    contentDescription = "Snoring Icon",
                    modifier = Modifier.size(18.dp),
                    tint = Color.Unspecified
                )
                Spacer(modifier = Modifier.width(4.dp))
                // The start time is shown through the shared short date-time formatter.
                Text(
                    text = playerData.startTime
                        .format(DateFrontEndFormat.shortFormDateTimeFormatter()),
                    color = Color.White,
                    textAlign = TextAlign.Left
                )
            }
            Spacer(modifier = Modifier.height(14.dp))
            // The bar reads progress as a fraction, where 0 is empty and 1 is full. The clip
            // rounds the track's corners by 5dp.
            LinearProgressIndicator(
                progress = progress.value,
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(5.dp, 5.dp, 5.dp, 5.dp)),
                color = mintCyan,
                backgroundColor = Color.White.copy(alpha = 0.4f)
            )
            Spacer(modifier = Modifier.height(14.dp))
            Row(verticalAlignment = Alignment.Top) {
                Icon(
                    painter = painterResource(id = R.drawable.icon_duration_clock),
                    contentDescription = "Timer Icon",
                    modifier = Modifier.size(18.dp),
                    tint = Color.Unspecified
                )
                Spacer(modifier = Modifier.width(4.dp))
                // The duration label comes straight from playerData.durationText().
                Text(
                    text = playerData.durationText(),
                    color = Color.White,
                    textAlign = TextAlign.Left
                )
            }
        }


    }
}
