/*
 * Holds the start, end and amplitude of a main peak, plus an average amplitude.
 */
package io.garriren.sleepwatch.audio

class Peak(
    val mainPeakStart: Int,
    val mainPeakEnd: Int,
    val mainPeakAmplitude: Float,
    val averageAmplitude: Float
) {


}
