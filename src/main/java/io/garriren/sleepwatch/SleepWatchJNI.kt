/*
 * Bridges Kotlin and the native SleepWatch library, which is loaded when the companion object is
 * initialized. Kotlin code registers the two delegates. Native code calls receivedPCMData with
 * sample buffers and interruptionCallback when recording is interrupted, and both forward to the
 * registered delegates. The external functions control recording and return epochs, snore chains
 * and sound events as arrays.
 */
package io.garriren.sleepwatch

import android.util.Log
import io.garriren.sleepwatch.model.dataclass.EpochDecibleDataClass
import io.garriren.sleepwatch.model.dataclass.SnoreChainDataClass
import io.garriren.soundprocessinglibrary.SoundEventDataClass

class SleepWatchJNI {
    var audioPCMDataDelegate: ((FloatArray) -> Unit)? = null

    // Called from native code with recorded PCM samples
    fun receivedPCMData(audioData: FloatArray) {
        // With no delegate set, the safe call drops the samples without an error.
        audioPCMDataDelegate?.invoke(audioData)
    }
    fun setPCMDataDelegate(delegate: ((FloatArray) -> Unit)) {
        audioPCMDataDelegate = delegate
    }

    var recordingInterruptionCallback: (() -> Unit)? = null

    // Called from native code when recording is interrupted
    fun interruptionCallback() {
        Log.i("AudioRecordingService", "Oboe Interruption Callback")
        // The call does nothing until setInterruptionCallback has been called.
        recordingInterruptionCallback?.invoke()
    }
    fun setInterruptionCallback(callback: (() -> Unit)) {
        recordingInterruptionCallback = callback
    }

    external fun initOboe(device: Int, filePath: String, sampleRate: Int)
    external fun startOboe()
    external fun stop()
    external fun getEpochs(): Array<EpochDecibleDataClass>
    external fun getSnoreChains(): Array<SnoreChainDataClass>
    external fun getSoundEvents(): Array<SoundEventDataClass>

    companion object {
        init {
            // The companion object is initialized when the class is first used, so the library
            // loads before any external function on an instance can run.
            System.loadLibrary("SleepWatch")
        }
    }
}
