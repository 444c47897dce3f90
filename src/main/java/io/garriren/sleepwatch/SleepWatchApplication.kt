/*
 * Hilt application class that also plays asset sound files through one MediaPlayer kept in its
 * companion object. startSound first calls pauseSound, then resets or creates the player, loads
 * the asset through a file descriptor, prepares it and starts it at full volume. pauseSound stops
 * and releases the player only while it is playing, and isPlaying reports false when no player
 * exists.
 */
package io.garriren.sleepwatch

import android.app.Application
import android.media.MediaPlayer
import android.util.Log
import dagger.hilt.android.HiltAndroidApp
import java.io.IOException
import android.content.res.AssetFileDescriptor

@HiltAndroidApp(Application::class)
class SleepWatchApplication : Hilt_SleepWatchApplication() {

    companion object {
        /**
         * Kept in the companion object, so the player is shared by every caller of these methods.
         */
        var mediaPlayer: MediaPlayer? = null
    }

    override fun onCreate() {
        super.onCreate()
    }

    fun startSound(filename: String) {
        Log.d("Sound", "start sound")
        pauseSound()
        // A player that exists but was not playing is still here after pauseSound, and reset
        // returns it to the idle state so that setDataSource can be called again.
        mediaPlayer?.reset()
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer()
        }
        var afd: AssetFileDescriptor? = null
        Log.d("Sound", "getting file")
        try {
            afd = resources.assets.openFd(filename)
        } catch (e: IOException) {
            Log.d("Sound", e.message ?: "")
            e.printStackTrace()
        }
        try {
            Log.d("Sound", "setting source data")
            mediaPlayer!!.setDataSource(
                afd!!.fileDescriptor,
                afd.startOffset,
                afd.length
            )
        } catch (e: IOException) {
            Log.d("Sound", e.message ?: "")
            e.printStackTrace()
        }

        // The player keeps its own reference to the data once setDataSource returns, so the
        // descriptor is closed before prepare.
        afd?.close()
        try {
            Log.d("Sound", "preparing")
            // prepare is synchronous and returns only when the player is ready to start.
            mediaPlayer!!.prepare()
        } catch (e: IOException) {
            Log.d("Sound", e.message ?: "")
            e.printStackTrace()
        }
        Log.d("Sound", "playing")
        mediaPlayer!!.setVolume(1f, 1f)
        mediaPlayer!!.start()

    }

    fun pauseSound() {
        if (null != mediaPlayer) {
            if (mediaPlayer!!.isPlaying) {
                Log.d("Sound", "Stopping  Sound")
                mediaPlayer!!.stop()
                // A released player cannot be reused, so the field is cleared and the next
                // startSound creates a new one.
                mediaPlayer!!.release()
                mediaPlayer = null
            }
        }
    }

    fun isPlaying(): Boolean {
        if (null != mediaPlayer) {
            return mediaPlayer!!.isPlaying
        }
        return false
    }

}
