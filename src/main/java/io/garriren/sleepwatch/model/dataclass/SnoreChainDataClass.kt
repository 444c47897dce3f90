/*
 * Holds one snore chain: an integer start and end, its snore count and mean prediction.
 */
package io.garriren.sleepwatch.model.dataclass

data class SnoreChainDataClass(
    var start: Int,
    var end: Int,
    var snoreCount: Int,
    var predictionMean: Float
)
