/*
 * Describes an audio recording format and offers two shared presets.
 */
package io.garriren.sleepwatch.model.dataclass

data class RecordingFormatDataClass(
    var sampleRate: Double,
    var format: String,
    var isFloat: Boolean,
    var bit: Long,
    var channels: Long
) {
    companion object {
        /**
         * The presets differ only in format, "mp4" versus "wav"; both are 16000 Hz, 32-bit float,
         * one channel.
         */
        val defaultFormat = RecordingFormatDataClass(16000.0, "mp4", true, 32, 1)
        val defaultPCMFormat = RecordingFormatDataClass(16000.0, "wav", true, 32, 1)
    }
}
