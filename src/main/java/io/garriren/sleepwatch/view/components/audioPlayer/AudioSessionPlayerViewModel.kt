/*
 * Controls playback of a fixed list of audio tracks through one MediaPlayer and exposes per-track
 * Compose states for the UI to observe. play() builds a new player for a track, points the
 * current* fields at that track's entries, scrolls to its recorded position and starts a 50 ms
 * progress timer. pause, resume and stop act through those fields. In play-all mode, onCompletion
 * calls playNext, so tracks advance in list order until the end or until a track cannot play.
 */
package io.garriren.sleepwatch.view.components.audioPlayer

import android.media.AudioAttributes
import android.media.MediaPlayer
import android.util.Log
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import java.io.IOError
import java.io.IOException
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AudioSessionPlayerViewModel(
    val coroutineScope: CoroutineScope,
    playerDatas: List<AudioSessionPlayerData>,
    val scrollState: ScrollState
): MediaPlayer.OnCompletionListener {

    val TAG = "AudioSessionPlayerViewModel"

    /**
     * Scroll offsets keyed by track index; play animates to the started track's entry and does not
     * scroll when the index has no entry.
     */
    val scrollPositions: MutableMap<Int, Float> = mutableMapOf()

    val allTracks = playerDatas
    var playerState: PlayerState = PlayerState.Stopped
    var mediaPlayer = MediaPlayer()
    var isPlayAll = false

    // Observable Public State for every player
    var playAllPlayingState = mutableStateOf(false)
    /**
     * Indexed like allTracks, so a track's play flag and its 0..1 progress sit at the same index
     * in both lists.
     */
    val allPlayingStates = List(playerDatas.size) { mutableStateOf(false) }
    val allProgress= List(allTracks.size) { mutableFloatStateOf(0f) }

    /**
     * Stays set after stop, so playNext and playPrevious can step from the last played index; it
     * is null until the first successful play.
     */
    var currentTrack: Int? = null
    var currentIsPlayingState: MutableState<Boolean>? = null
    var currentProgress: MutableFloatState? = null

    var progressTimer: Timer? = null

    /**
     * Any running track is stopped first; if the first track is purged, nothing plays and play-all
     * mode is not entered.
     */
    fun playAll() {
        if (allTracks.isEmpty()) return;
        if (playerState != PlayerState.Stopped) { stop() }
        if (allTracks[0].isPurged) return;
        isPlayAll = true
        playAllPlayingState.value = true
        play(allTracks[0])
    }

    /**
     * When paused on the same track, playback resumes from the current position; when paused on
     * another track or playing, it restarts with the new track.
     */
    fun playOrResume(playerData: AudioSessionPlayerData) {
        when (playerState) {
            PlayerState.Stopped -> {
                play(playerData)
            }
            PlayerState.Paused -> {

                val trackIndex = getTrackIndex(playerData);
                if (trackIndex == null) {
                    Log.e(TAG, "Audio is not part of the View Model tracks.")
                    return;
                }

                if (trackIndex == currentTrack) {
                    resume()
                } else {
                    stop()
                    play(playerData)
                }

            }
            PlayerState.Playing -> {
                stop()
                play(playerData)
            }
            else -> {}
        }
    }

    fun play(playerData: AudioSessionPlayerData) {
        val trackIndex = getTrackIndex(playerData);
        if (trackIndex == null) {
            Log.e(TAG, "Audio is not part of the View Model tracks.")
            return;
        }
        if (playerData.isPurged) {
            Log.e(TAG, "Audio is purged.")
            return;
        }
        if (playerData.url.isEmpty()) { Log.e(TAG, "Empty URL.") ; return }

        try {
            // A stopped player cannot start again without preparing, so each play releases the old
            // instance and builds a new one.
            mediaPlayer.release()
            mediaPlayer = MediaPlayer()
            mediaPlayer.setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build()
            )
            mediaPlayer.setDataSource(playerData.url)
            mediaPlayer.setOnCompletionListener(this)
            // prepare blocks until the source is ready; on IOException, playerState and
            // currentTrack keep their previous values.
            mediaPlayer.prepare()
            mediaPlayer.start()
            playerState = PlayerState.Playing
            currentTrack = trackIndex

            currentIsPlayingState = allPlayingStates[trackIndex]
            currentProgress = allProgress[trackIndex]
            currentIsPlayingState?.value = true
            if (isPlayAll) playAllPlayingState.value = true
            // Scroll to View
            currentTrack?.let {
                scrollPositions[it]?.let { position ->
                    coroutineScope.launch { scrollState.animateScrollTo(position.toInt()) }
                }
            }
            trackProgress()

        } catch (exception: IOException) {
            Log.e(TAG, "Error Playing Audio: $exception")
        }
    }

    /**
     * The progress timer is not restarted here; it keeps running through a pause and skips updates
     * while isPlaying is false.
     */
    fun resume() {
        try {
            mediaPlayer.start()
            currentIsPlayingState?.value = true
            playerState = PlayerState.Playing
            if (isPlayAll) playAllPlayingState.value = true
        } catch (exception: IOError) {
            Log.e(TAG, "Error Resuming Audio: $exception")
        }
    }

    /**
     * isPlayAll stays true, so isPlayAllPaused can report a paused play-all run even though the
     * play-all flag now reads false.
     */
    fun pause() {
        try {
            mediaPlayer.pause()
            currentIsPlayingState?.value = false
            playerState = PlayerState.Paused
            playAllPlayingState.value = false
        } catch (exception: IOError) {
            Log.e(TAG, "Error Pausing Audio: $exception")
        }
    }

    /**
     * The timer is cancelled first so that later ticks cannot overwrite the reset to 0;
     * currentTrack and isPlayAll are left unchanged.
     */
    fun stop() {
        progressTimer?.cancel()
        progressTimer = null
        try {
            currentProgress?.floatValue = 0.0f
            currentIsPlayingState?.value = false
            playAllPlayingState.value = false
            mediaPlayer.stop()
            playerState = PlayerState.Stopped
        } catch (exception: IOError) {
            Log.e(TAG, "Error Stopping Audio: $exception")
        }
    }

    /**
     * With three tracks and currentTrack 2, newIndex 3 is out of range, so play-all mode ends; a
     * purged next track makes play return early, and no further completion follows.
     */
    fun playNext() {
        if (playerState != PlayerState.Stopped) { stop() }

        val currentIndex = currentTrack ?: return
        val newIndex = currentIndex + 1
        if (newIndex < allTracks.size) {
            play(allTracks[newIndex])
        } else {
            if (isPlayAll) {
                isPlayAll = false
                return
            }
        }
    }
    /**
     * From index 0, newIndex is -1, so nothing plays and play-all mode is switched off.
     */
    fun playPrevious() {
        if (playerState != PlayerState.Stopped) { stop() }

        val currentIndex = currentTrack ?: return
        val newIndex = currentIndex - 1
        if (newIndex >= 0) {
            play(allTracks[newIndex])
        } else {
            if (isPlayAll) {
                isPlayAll = false
                return
            }
        }
    }

    /**
     * In play-all mode this is where the next track starts, which chains tracks until playNext
     * runs past the end.
     */
    override fun onCompletion(mp: MediaPlayer?) {
        stop()
        currentProgress?.floatValue = 0.0f
        currentIsPlayingState?.value = false
        if (isPlayAll) { playNext() }
    }

    /**
     * Matches by data class equality, so two entries with identical fields both resolve to the
     * first one's index.
     */
    private fun getTrackIndex(audio: AudioSessionPlayerData): Int? {
        for (i in 0..<allTracks.size) {
            if (audio == allTracks[i]) return i
        }
        return null
    }

    // Polls the player every 50 ms on the main thread and updates the current track's progress
    private fun trackProgress() {
        // Read once, in milliseconds; each tick divides the position by it, so 1500 of 3000 gives
        // progress 0.5.
        val totalDuration = mediaPlayer.duration
        progressTimer = Timer()
        progressTimer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                // Timer ticks run on their own thread, so each tick moves onto the main dispatcher
                // before it touches the player and the Compose state.
                CoroutineScope(Dispatchers.Main).launch {
                    try {
                        if (mediaPlayer.isPlaying) {
                            val currentPosition = mediaPlayer.currentPosition
                            val progress = currentPosition.toFloat() / totalDuration
                            currentProgress?.floatValue = progress
                            if (progress >= 1.0f) stop()
                        }
                    } catch (e: IOError) {
                        Log.e(TAG, "Error Tracking Audio Progress: $e")
                    }
                }
            }
        }, 0, 50)
    }

    fun isPlayAllPaused(): Boolean {
        return isPlayAll && playerState == PlayerState.Paused
    }
}
