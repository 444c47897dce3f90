/*
 * Holds one heart-rate reading: beats per minute with its timestamp as a string.
 */
package io.garriren.sleepwatch.util

internal data class HeartRateSample(
  val bpm: Double,
  val bpmTimestamp: String
)
