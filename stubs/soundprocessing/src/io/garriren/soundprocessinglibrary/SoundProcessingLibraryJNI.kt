package io.garriren.soundprocessinglibrary

import android.content.Context

/**
 * Stand-in for the sound-processing library's entry point (the snore model; the library can't be had).
 * The stand-in's classifier is the plain rule inside the libSleepWatch stand-in (stubs/libsleepwatch), so
 * loading the model loads that native library.
 */
class SoundProcessingLibraryJNI {
    fun loadModel(context: Context) {
        System.loadLibrary("SleepWatch")
    }
}
