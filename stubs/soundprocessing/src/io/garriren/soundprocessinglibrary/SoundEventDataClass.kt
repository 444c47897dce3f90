package io.garriren.soundprocessinglibrary

/**
 * Stand-in for the sound-processing library's sound event (the library can't be had): one loud event as the
 * libSleepWatch stand-in (stubs/libsleepwatch) reports it. start and end are sample positions from the
 * recording's start; label is "kSnore" or "kNoise". Native code calls this constructor with the signature
 * (FFFLjava/lang/String;Ljava/lang/String;Ljava/lang/String;FJ)V, so keep its parameters as they are.
 */
data class SoundEventDataClass(
    var start: Float,
    var end: Float,
    var maxDb: Float,
    var label: String,
    var process: String,
    var model: String,
    var modelPrediction: Float,
    var eventCount: Long
) {
    fun stringDescription(): String =
        "Label: $label (#$eventCount)\nSamples: ${start.toLong()} - ${end.toLong()}\nMax dB: $maxDb\n" +
            "Prediction: $modelPrediction\nProcess: $process, model: $model"
}
