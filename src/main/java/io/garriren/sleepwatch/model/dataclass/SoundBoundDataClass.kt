/*
 * Describes one sound bound within a detection: its span, peak decibels, label, model prediction
 * and audio.
 */
package io.garriren.sleepwatch.model.dataclass

/**
 * As a plain class, it compares by identity, so data classes holding bound lists compare them by
 * reference.
 */
class SoundBoundDataClass(
    var loudNoiseSpikeDetectionId: String,
    var start: Float,
    var end: Float,
    var maxDb: Float,
    var label: String,
    var process: String,
    var model: String,
    var modelPrediction: Float,
    var eventCount: Long,
    var modelInputURLs: List<String>,
    var audioData: AudioDataDataClass?
)
