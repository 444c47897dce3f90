/*
 * Cuts a span of a recorded audio file into a separate AAC file using Media3's Transformer.
 * Construction reads the first track's format once, so that later calls can turn sample positions
 * into milliseconds. Each extraction stores its callback and then starts the transformer from a
 * main-thread coroutine. The listener methods below run that callback whether the export succeeds
 * or fails.
 */
package io.garriren.sleepwatch.model.manager

import android.content.Context
import android.media.MediaExtractor
import android.media.MediaFormat
import android.util.Log
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.transformer.Composition
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.Transformer
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AudioExportManager(
    val context: Context,
    val fullAudioPath: String
): Transformer.Listener {

    val milliseconds = 1000
    val transformer: Transformer
    /**
     * Holds only the callback of the latest extraction; a later call replaces it before an earlier
     * export reports back.
     */
    var extractionCompletion: (() -> Unit)? = null
    val mediaExtractor: MediaExtractor = MediaExtractor()
    private val trackFormat: MediaFormat
    val TAG = "Audio Export"

    companion object{
        /**
         * Shared by every instance, and the completion time is measured from this value.
         */
        var extractStart = LocalDateTime.now()
    }

    /**
     * The extractor only reads track 0's format and is released at once, so the file at
     * fullAudioPath must exist and hold at least one track when the object is built.
     */
    init{
        mediaExtractor.setDataSource(fullAudioPath)
        trackFormat = mediaExtractor.getTrackFormat(0)
        mediaExtractor.release()
        transformer = Transformer.Builder(context)
            .setAudioMimeType(MimeTypes.AUDIO_AAC)
            .addListener(this)
            .build()
    }
    fun extractClipWithMedia3(
        extractAudioPath:String,
        start: Int,
        end:Int,
        extractionCompletion: () -> Unit
    ){
        this.extractionCompletion = extractionCompletion

        val mediaFormat = trackFormat
        val sampleRate = mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE).toDouble()

        // Convert sample positions to milliseconds
        val startTimestampInMs = ((start / sampleRate) * milliseconds).toLong()
        val endTimestampInMs = ((end / sampleRate) * milliseconds).toLong()

        // The method returns before the export begins, so completion is reported only through the
        // listener.
        CoroutineScope(Dispatchers.Main).launch {
            val mediaItem = MediaItem.Builder()
                .setUri(fullAudioPath)
                .setClippingConfiguration(
                    MediaItem.ClippingConfiguration.Builder()
                        .setStartPositionMs(startTimestampInMs)
                        .setEndPositionMs(endTimestampInMs)
                        .build()
                )
                .build()


            transformer.start(mediaItem, extractAudioPath)
        }
    }

    override fun onCompleted(composition: Composition, exportResult: ExportResult) {
        super.onCompleted(composition, exportResult)
        val duration = ChronoUnit.SECONDS.between(extractStart, LocalDateTime.now())

        Log.i(TAG, "Took $duration seconds.")

        extractionCompletion?.let {
            it()
        }
    }

    override fun onError(
        composition: Composition,
        exportResult: ExportResult,
        exportException: ExportException
    ) {
        super.onError(composition, exportResult, exportException)
        Log.e(TAG, "Error Extracting: $exportResult, $exportException")
        // The same callback runs on error as on completion, so callers can't tell the two outcomes
        // apart from it.
        extractionCompletion?.let {
            it()
        }
    }
}
