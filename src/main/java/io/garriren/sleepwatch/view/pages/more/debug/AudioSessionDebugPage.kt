/*
 * Shows a debug screen for one recorded audio session: its id and date, a button that asks the
 * session manager to extract audio clips, and two lists of top snore segments and sound events
 * with timing text and play/stop buttons. The page keeps both lists in remembered state, which a
 * launched effect fills once from the entry, and one MediaPlayer in remembered state that the play
 * helpers replace each time a clip with a URL is played. Each row composable keeps only its own
 * play/stop toggle and calls back into the page's play and stop lambdas, so all playback goes
 * through the page's single current player. That player is released when the page leaves
 * composition.
 */
package io.garriren.sleepwatch.view.pages.more.debug

import android.media.AudioAttributes
import android.media.MediaPlayer
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import io.garriren.sleepwatch.model.manager.AudioSessionRealmManager
import io.garriren.sleepwatch.model.realmobjects.AudioRecordingSessionDbEntry
import io.garriren.sleepwatch.model.realmobjects.SoundBoundDbEntry
import io.garriren.sleepwatch.model.realmobjects.TopSnoreSegmentDbEntry
import java.io.IOException

@Composable
fun AudioSessionDebugPage(
    entry: AudioRecordingSessionDbEntry?,
    audioSessionRealmManager: AudioSessionRealmManager
) {
    // Remembered so the list survives recomposition; it starts empty until the launched effect
    // fills it, so the first frame shows only the headings.
    val topSnores = remember {
        mutableStateOf(emptyArray<TopSnoreSegmentDbEntry>())
    }

    val soundBounds = remember {
        mutableStateOf(emptyArray<SoundBoundDbEntry>())
    }

    // Delegated state, so each read fetches the latest player; the stop lambdas and onDispose
    // therefore act on whichever player was assigned last, and assigning a new one triggers
    // recomposition.
    var mediaPlayer by remember { mutableStateOf(MediaPlayer()) }

    // Keyed on Unit, so it is set up once; because onDispose reads the delegated state when it
    // runs, it releases the last assigned player, not the initial one.
    DisposableEffect(Unit) {
        onDispose { mediaPlayer.release() }
    }

    // Plays a sound event's clip. A new player is built and started only when the entry's audio
    // data and URL are both non-null; otherwise nothing happens beyond stopping, and the old
    // player is kept.
    fun playSoundBound(entry: SoundBoundDbEntry) {
        if(mediaPlayer.isPlaying){
            mediaPlayer.stop()
        }
        entry.audioData?.url?.let {
            mediaPlayer.release()
            val audioPlayer = MediaPlayer()
            try {
                // The new player gets media usage attributes and is prepared synchronously before
                // start, so this call blocks until the data source is ready.
                audioPlayer.setAudioAttributes(
                    AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN)
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .build()
                )
                audioPlayer.setDataSource(it)
                audioPlayer.prepare()
                audioPlayer.start()
            } catch (e: IOException) {
                Log.e("AudioSessionDebugPage", "Error Playing Audio: ${e}")
            }

            mediaPlayer = audioPlayer
        }
    }

    // Follows the same steps as playSoundBound, but for a top snore segment's audio URL.
    fun playTopSnore(entry: TopSnoreSegmentDbEntry) {
        // A player that is still playing is stopped; the current player is released before the new one starts.
        if(mediaPlayer.isPlaying){
            mediaPlayer.stop()
        }
        entry.audioData?.url?.let {
            mediaPlayer.release()
            val audioPlayer = MediaPlayer()
            try {
                audioPlayer.setAudioAttributes(
                    AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN)
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .build()
                )
                audioPlayer.setDataSource(it)
                audioPlayer.prepare()
                audioPlayer.start()
            } catch (e: IOException) {
                Log.e("AudioSessionDebugPage", "Error Playing Audio: ${e}")
            }

            mediaPlayer = audioPlayer
        }


    }

    // Runs once on first composition. It merges the sound bounds of every loud noise spike
    // detection into one array in detection order (for example, detections with 3 and 2 bounds
    // give 5 entries) and copies the top snore segments. A null entry leaves both lists empty.
    LaunchedEffect(key1 = Unit, block = {
        var soundBoundsEntries = emptyArray<SoundBoundDbEntry>()
        entry?.loudNoiseSpikeDetection?.forEach {
            soundBoundsEntries += it.soundBounds
        }

        topSnores.value = entry?.topSnoreSegments?.toTypedArray() ?: emptyArray()
        soundBounds.value = soundBoundsEntries
    })

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        entry?.let {
            Text("Session: ${it.id} (${it.forDate})", color = Color.White)
        }
        Spacer(Modifier.height(15.dp))
        // Does nothing if no entry was given.
        TextButton(onClick = { entry?.let { audioSessionRealmManager.extractAudioClipsAndSaveToRealm(it.id.toInt()) } }) {
            Text(text = "Extract Audio Now")
        }

        Text(text = "Top Snores", color = Color.White)
        // Each row gets a play lambda bound to its own entry; stop goes to whichever player is
        // current at tap time.
        topSnores.value.forEach {
            TopSnoreDebugRow(
                topSnore = it,
                play = { playTopSnore(it) },
                stop = { mediaPlayer.stop() })
        }
        Spacer(Modifier.height(15.dp))
        Text(text = "Sound Events", color = Color.White)
        soundBounds.value.forEach {
            SoundBoundDebugRow(
                soundBound = it,
                play = { playSoundBound(it) },
                stop = { mediaPlayer.stop() })
        }
    }
}

/**
 * Row for one top snore segment. The Play/Stop button appears only when the segment has audio
 * data, and it toggles a row-local flag while calling play or stop. The start and end values are
 * divided by 16000f for display, so start 32000 and end 48000 show as "2.0 - 3.0".
 */
@Composable
fun TopSnoreDebugRow(
    topSnore: TopSnoreSegmentDbEntry,
    play: (TopSnoreSegmentDbEntry) -> Unit,
    stop: () -> Unit
) {
    // This flag changes only when this row's own button is tapped, so it follows taps rather than
    // the player's actual state.
    val isPlaying = remember {
        mutableStateOf(false)
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(75.dp)
            .background(Color.Black),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top

    ) {
        if (topSnore.audioData != null) {
            Button(onClick = {
                if (isPlaying.value) {
                    stop()
                    isPlaying.value = false
                } else {
                    play(topSnore)
                    isPlaying.value = true

                }
            }) {
                Text(
                    text = if (isPlaying.value) "Stop" else "Play",
                    modifier = Modifier
                        .width(75.dp)
                        .background(Color.Black), color = Color.White
                )
            }
        }

        Spacer(Modifier.width(10.dp))
        Text(
            text = "${topSnore.start / 16000f} - ${topSnore.end / 16000f}" + "\nMean Prediction: ${topSnore.predictionMean}",
            color = Color.White
        )
    }
}

/**
 * Same layout as TopSnoreDebugRow, except the button is always shown and the text also lists the
 * label and model prediction.
 */
@Composable
fun SoundBoundDebugRow(
    soundBound: SoundBoundDbEntry,
    play: (SoundBoundDbEntry) -> Unit,
    stop: () -> Unit
) {

    val isPlaying = remember {
        mutableStateOf(false)
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(75.dp)
            .background(Color.Black),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Button(onClick = {

            if (isPlaying.value) {
                stop()
                isPlaying.value = false
            } else {
                play(soundBound)
                isPlaying.value = true
            }

        })
        {
            Text(
                text = if (isPlaying.value) "Stop" else "Play",
                modifier = Modifier
                    .width(75.dp)
                    .background(Color.Black), color = Color.White
            )
        }
        Spacer(Modifier.width(10.dp))
        // Same division as the snore row; for example, start 8000 and end 24000 show as "0.5 -
        // 1.5".
        Text(
            text = "${soundBound.start / 16000f} - ${soundBound.end / 16000f}" + "\nLabel: ${soundBound.label}" + "\nPrediction: ${soundBound.modelPrediction}",
            color = Color.White
        )
    }
}
