/*
 * Holds one loud-noise spike detection: its id, date, optional start and end, audio, purge flag,
 * detect mode, sound bounds and epoch decibels.
 */
package io.garriren.sleepwatch.model.dataclass

import java.time.LocalDateTime

data class LoudNoiseSpikeDetectionDataClass(
    var id: String,
    var forDate: String,
    var start: LocalDateTime?,
    var end: LocalDateTime?,
    var audioData: AudioDataDataClass?,
    var isPurged: Boolean,
    var detectMode: Long,
    var soundBounds: List<SoundBoundDataClass>,
    var epochDbs: List<EpochDecibleDataClass>
)
