/*
 * One recording session for a date, with nullable start and end, plus its noise-spike and
 * top-snore-segment lists.
 */
package io.garriren.sleepwatch.model.dataclass

import java.time.LocalDateTime

data class AudioRecordingSessionDataClass(
    var id:String,
    var forDate:String,
    var start: LocalDateTime?,
    var end: LocalDateTime?,
    var loudNoiseSpikeDetection: List<LoudNoiseSpikeDetectionDataClass>,
    var topSnoreSegments:List<TopSnoreSegmentDataClass>
)
