/*
 * Kotlin side of a native audio player whose external methods need the SleepWatch library, which
 * the companion's init loads. extractAudioData opens a file with MediaExtractor and releases it
 * even when setDataSource throws.
 */
package io.garriren.sleepwatch

import android.media.MediaExtractor
import java.io.IOException

class AudioPlayerJNI {
    external fun initAudio()
    external fun playAudio(device: Int, filePath: String)
    external fun stopAudio()

    @Throws(IOException::class)
    fun extractAudioData(filePath: String) {
        val extractor = MediaExtractor()
        try {
            extractor.setDataSource(filePath)
        } finally {
            extractor.release()
        }
    }

    companion object {
        init {
            System.loadLibrary("SleepWatch")
        }
    }
}
