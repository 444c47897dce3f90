/*
 * Debug screen that records audio through AudioRecordingManager, then shows the detected sound
 * events as text and lets the recorded file be played back. A single Start/Stop button drives the
 * recording session on IO coroutines. Stopping ends the session, loads the events and the file
 * path, and a non-empty path reveals a Play/Stop button backed by a MediaPlayer held in Compose
 * state. The screen also puts a callback on MainViewModel that resumes a session the manager
 * marked as interrupted, and it releases the current player when it leaves composition.
 */
package io.garriren.sleepwatch.view.pages.more.debug

import android.media.AudioAttributes
import android.media.MediaPlayer
import android.util.Log

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import io.garriren.sleepwatch.model.manager.AudioRecordingManager
import io.garriren.sleepwatch.view.viewmodels.MainViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
fun SoundProcessingDebugTest(audioRecordingManager: AudioRecordingManager, mainViewModel: MainViewModel) {

    // Decides both the first button's label and whether a click starts or ends a session.
    var isRecording by remember { mutableStateOf(false) }
    var isPlaying by remember { mutableStateOf(false) }
    var soundEventsText by remember {
        mutableStateOf("")
    }
    // Stays empty until a stop finds a non-null audioFilePath, and the Play button is only shown
    // once it is non-empty.
    var audioPath by remember { mutableStateOf("") }
    // Kept in state so each Play click can swap in a fresh player, and onDispose reads whichever
    // player is current at that moment.
    var mediaPlayer by remember { mutableStateOf(MediaPlayer()) }
    DisposableEffect(Unit) {
        onDispose { mediaPlayer.release() }
    }
    // Set when the manager reports an interruption; on this screen it is only read by the log line
    // in appOpened.
    val isInterrupted = remember {
        mutableStateOf(false)
    }

    // Restarts an interrupted recording session when the app comes back to the foreground
    suspend fun appOpened() {
        Log.i("LifeCycle", "App Opened Called: $isInterrupted")
        // Reads the manager's companion-level flag, not this screen's isInterrupted, and resumes
        // with start() alone, without calling setUp() again.
        if (AudioRecordingManager.sessionInterrupted) {
            Log.i("LifeCycle", "Trying to start recording again")
            audioRecordingManager.start()
            isRecording = true
        }
    }

    // Builds one block per event, each preceded by a dashed separator line, so an empty event list
    // leaves the text empty.
    suspend fun getSoundEvents() {
        val soundEvents = audioRecordingManager.getSoundEvents()
        var result = ""
        for (soundEvent in soundEvents) {
            result += "-----------\n${soundEvent.stringDescription()}\n"
        }
        soundEventsText = result
    }

    // A false value is ignored, so this never sets isRecording back to true.
    fun interruptionDelegate(interrupted: Boolean) {
        if (interrupted) {
            Log.i("LifeCycle", "Interruption Delegate")
            isRecording = false
            isInterrupted.value = true
        }
    }

    // A null path keeps the previous value, so an earlier recording stays playable.
    fun getAudioPath() {
        val path = audioRecordingManager.audioFilePath
        if (path != null) {
            audioPath = path
        }
    }

    fun appOpen() {}

    // The constant Unit key makes this run once per entry into composition, and it overwrites any
    // callback set earlier on the view model.
    LaunchedEffect(key1 = Unit) {
        mainViewModel.checkForAudioInterruption = {
            CoroutineScope(Dispatchers.IO).launch {
                appOpened()
            }
        }
    }

    Column(
        modifier = Modifier
            .background(Color.Black)
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Button(onClick = {
            CoroutineScope(Dispatchers.IO).launch {
                if (!isRecording) {
                    // An interrupted session is resumed directly, skipping delegate registration
                    // and setUp().
                    if (AudioRecordingManager.sessionInterrupted) {
                        audioRecordingManager.start()
                        isRecording = true
                        return@launch
                    }
                    // The delegate is registered before setUp() and start() so that interruptions
                    // during the new session reach this screen.
                    audioRecordingManager.interruptionDelegate = {
                        interruptionDelegate(it)
                    }
                    audioRecordingManager.setUp()
                    audioRecordingManager.start()
                    isRecording = true
                } else {
                    // The session is ended first so that the events and the path read next come
                    // from the finished recording.
                    audioRecordingManager.end(false)
                    getSoundEvents()
                    getAudioPath()
                    isRecording = false
                }
            }
        }) {
            if (isRecording) {
                Text(text = "Stop")
            } else {
                Text(text = "Start")
            }
        }

        if (audioPath.isNotEmpty()) {
            Button(onClick = {
                CoroutineScope(Dispatchers.IO).launch {
                    if (isPlaying) {
                        // Stop does not release the player; it is released on the next Play or
                        // when the screen is disposed.
                        mediaPlayer.stop()
                        isPlaying = false
                    } else {
                        // The previous player is released before its replacement is built, set to
                        // media usage, pointed at the recorded file and started.
                        mediaPlayer.release()
                        mediaPlayer = MediaPlayer().apply {
                            setAudioAttributes(
                                AudioAttributes.Builder()
                                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                    .setUsage(AudioAttributes.USAGE_MEDIA)
                                    .build()
                            )
                            setDataSource(audioPath)
                            // prepare() blocks until the file is ready, which here happens on the
                            // IO coroutine.
                            prepare()
                            start()
                        }
                        isPlaying = true
                    }
                }
            }) {
                if (isPlaying) {
                    Text(text = "Stop")
                } else {
                    Text(text = "Play")
                }
            }
        }

        // Shows the events gathered at the most recent stop, or nothing before the first stop.
        Text(text = soundEventsText, color = Color.White)
    }
}
