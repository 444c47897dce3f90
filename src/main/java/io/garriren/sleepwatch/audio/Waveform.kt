/*
 * Holds a waveform's start and end, fl, and Any-typed average amplitude and deviation.
 */
package io.garriren.sleepwatch.audio

class Waveform(
    val waveformStart: Int,
    val waveformEnd: Int,
    val fl: Float,
    val averageAmplitude: Any,
    val stdDeviation: Any
) {

}
