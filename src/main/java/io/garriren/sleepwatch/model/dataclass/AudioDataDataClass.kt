/*
 * Mutable record of one audio recording: purge flag, URL, length and format.
 */
package io.garriren.sleepwatch.model.dataclass

data class AudioDataDataClass(
    var isPurged:Boolean,
    var url: String,
    var length:Double,
    var recordingFormat: RecordingFormatDataClass
)
