/*
 * Builds a list of playable audio clips from one recording session and shows them under a title. A
 * one-time effect walks the loud noise spikes and then the top snore segments. It turns each
 * clip's sample offset into a wall-clock start time and its sample count into a length in seconds.
 * It stores the list in state and sets a flag, and the player is composed only after that flag is
 * set.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets.snoring

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.model.realmobjects.AudioRecordingSessionDbEntry
import io.garriren.sleepwatch.util.toLocalDateTime
import io.garriren.sleepwatch.view.components.audioPlayer.AudioSessionPlayer
import io.garriren.sleepwatch.view.components.audioPlayer.AudioSessionPlayerData

import java.time.temporal.ChronoUnit

/**
 * The list of snoring player clips and their title.
 */
@Composable
fun SnoreWidgetDetailPlayer(
    audioRecordingSession: AudioRecordingSessionDbEntry?,
    isPremium: Boolean
) {
    // Holds the clips built by the effect below, starting empty until it runs.
    val audioDatas = remember { mutableStateOf<List<AudioSessionPlayerData>>(emptyList()) }
    // Keeps the player out of composition until the effect finishes, so it first receives the
    // built list instead of the initial empty one.
    val didSet = remember { mutableStateOf(false) }

    // Collects the loud noise spikes and the top snore segments into player entries once.
    LaunchedEffect(key1 = Unit) {
        // Keyed on Unit, the effect runs once while this composable stays in composition, so a new
        // audioRecordingSession passed later does not rebuild the list.
        val playerData = mutableListOf<AudioSessionPlayerData>()

        // Spike clips are added first, so they come before the snore clips. A spike without a
        // start time is skipped whole, and a bound without audio data is skipped alone.
        audioRecordingSession?.loudNoiseSpikeDetection?.forEach { loudNoiseSpike ->
            val startLocal = loudNoiseSpike.start?.toLocalDateTime() ?: return@forEach
            loudNoiseSpike.soundBounds.forEach { soundBound ->
                val audioData = soundBound.audioData ?: return@forEach
                // Offsets and lengths are in samples, with 16000 Hz used when no format is stored.
                // A bound starting at 48000 samples is placed 3 s after the spike start, and
                // toLong truncates 3.9 s to 3 s.
                val sampleRate = audioData.recordingFormat?.sampleRate ?: 16000.0
                AudioSessionPlayerData(
                    startLocal.plus((soundBound.start / sampleRate).toLong(), ChronoUnit.SECONDS),
                    audioData.isPurged,
                    audioData.url,
                    audioData.length / sampleRate,
                    label = soundBound.label,
                ).let { playerData.add(it) }
            }
        }

        // Snore offsets count from the session start, not from a spike. A session without a start
        // time adds no snore clips.
        audioRecordingSession?.topSnoreSegments?.forEach { topSnore ->
            val startLocal = audioRecordingSession.start?.toLocalDateTime() ?: return@forEach
            val audioData = topSnore.audioData ?: return@forEach
            val sampleRate = audioData.recordingFormat?.sampleRate ?: 16000.0
            AudioSessionPlayerData(
                startLocal.plus((topSnore.start/sampleRate).toLong(), ChronoUnit.SECONDS),
                audioData.isPurged,
                audioData.url,
                audioData.length / sampleRate,
                label = "kSnore",
            ).let { playerData.add(it) }
        }

        // Writing both states triggers recomposition, which then shows the player with the
        // finished list.
        audioDatas.value = playerData
        didSet.value = true
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        Text(
            text = stringResource(id = R.string.snoring_details_sheet_player_title),
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
            color = Color.White,
            modifier = Modifier
                .padding(start = 40.dp, bottom = 12.dp),
        )

        if (didSet.value) {
            AudioSessionPlayer(audioSegments = audioDatas.value)
        }
    }
}
