/*
 * Holds one top snore segment with a float span, snore count, mean prediction, sub-session index
 * and its bounds.
 */
package io.garriren.sleepwatch.model.dataclass

data class TopSnoreSegmentDataClass(
    var id: String,
    var start: Float,
    var end: Float,
    var snoreCount: Int,
    var predictionMean: Float,
    var subSessionIndex: Int,
    var audioData: AudioDataDataClass?,
    var soundBounds: List<SoundBoundDataClass>
)
