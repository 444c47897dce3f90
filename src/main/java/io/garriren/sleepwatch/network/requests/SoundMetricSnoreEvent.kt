/*
 * Describes one snore event by start, end, maxDb and modelPrediction floats.
 */
package io.garriren.sleepwatch.network.requests

data class SoundMetricSnoreEvent(val start: Float,
                                 val end: Float,
                                 val maxDb: Float,
                                 val modelPrediction: Float)
