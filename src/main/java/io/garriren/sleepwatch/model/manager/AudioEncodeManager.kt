package io.garriren.sleepwatch.model.manager

import android.media.AudioFormat
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaMuxer
import android.util.Log
import java.nio.ByteBuffer

/**
 * Encodes float PCM into an AAC track inside an MPEG-4 file at audioPath. The codec is started in
 * init, the muxer once the codec reports its output format. After endEncoding stops and releases
 * both, encode returns at once.
 */
class AudioEncodeManager (
    channels: Int,
    sampleRate: Int,
    audioPath: String
){
    private val mediaMuxer: MediaMuxer
    private val mediaCodec : MediaCodec
    /**
     * Microseconds per second, used to turn byte counts into presentation times.
     */
    private val microsecond = 1_000_000L

    companion object {
        val mimeType = "audio/mp4a-latm"

        fun createOutputMediaFormat(
            channels: Int,
            sampleRate: Int,
            bitrate: Int
        ): MediaFormat {
            // The codec is configured with this AAC-LC format. The muxer's only track takes the
            // codec's output format, which adds the codec-specific data, so writeSampleData below
            // uses track index 0.
            return MediaFormat().apply {
                setString(MediaFormat.KEY_MIME, mimeType)
                setInteger(MediaFormat.KEY_CHANNEL_COUNT, channels)
                setInteger(MediaFormat.KEY_SAMPLE_RATE, sampleRate)
                setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
                setInteger(MediaFormat.KEY_BIT_RATE, bitrate)
                setInteger(MediaFormat.KEY_WIDTH, 0)
                setInteger(MediaFormat.KEY_HEIGHT, 0)
            }
        }
    }

    /**
     * Input buffer index carried between encode calls. A value of -1 means no buffer came free
     * within the 5000 µs wait, and it stops the feed loop.
     */
    private var inputBufferIndex = 0
    private var outBuffInfo: MediaCodec.BufferInfo = MediaCodec.BufferInfo()
    private var outputBufIndex = 0
    private var firstLoad = true
    private var firstOutputLoad = true
    private var totalBytesUsed:Long = 0

    private var encodingEnded = false

    init {
        val mediaFormat = createOutputMediaFormat(
            channels,
            sampleRate,
            512000
        )

        // The track is added, and the muxer started, when the output format arrives. Being the
        // only track, it gets index 0.
        mediaMuxer = MediaMuxer(audioPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)

        mediaCodec = MediaCodec.createEncoderByType(mimeType)
        mediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)

        mediaCodec.inputFormat.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_RAW)
        mediaCodec.inputFormat.setInteger(MediaFormat.KEY_PCM_ENCODING, AudioFormat.ENCODING_PCM_32BIT)
        mediaCodec.inputFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1)
        mediaCodec.inputFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, 16_000)
        mediaCodec.inputFormat.setInteger("bits-per-sample", 32)

        mediaCodec.start()
    }


    /**
     * Scales each float by 32767 and writes it little-endian, two bytes per sample. Example: 0.5f
     * gives 16383, which becomes bytes 0xFF then 0x3F. toShort keeps only the low 16 bits; it does
     * not clamp.
     */
    private fun convert32BitFloatTo16BitPCM(floatPCM: FloatArray): ByteArray {
        val byteArray = ByteArray(floatPCM.size * 2)
        for (i in floatPCM.indices) {
            val value = (floatPCM[i] * Short.MAX_VALUE).toInt().toShort()
            byteArray[i * 2] = (value.toInt() and 0xFF).toByte()          // Low byte
            byteArray[i * 2 + 1] = (value.toInt() shr 8).toByte()         // High byte
        }
        return byteArray
    }

    private fun floatArrayToByteBuffer(floatArray: FloatArray): ByteBuffer {
        val byteArray = convert32BitFloatTo16BitPCM(floatArray)
        val byteBuffer = ByteBuffer.allocate(byteArray.size)
        byteBuffer.put(byteArray)
        // flip sets the limit to the written length and the position to 0, so slices start at the
        // first sample.
        byteBuffer.flip()
        return byteBuffer
    }

    val TAG = "Audio Encode"

    // encode and endEncoding run on the coroutines launched per PCM buffer: one at a time on the codec
    @Synchronized
    fun encode(buffer: FloatArray) {
        if(encodingEnded){
            return
        }
        // The first call, or one after a dequeue timed out, dequeues here. Other calls reuse the
        // index left by the previous feed loop.
        if(firstLoad || inputBufferIndex == -1) {
            inputBufferIndex = mediaCodec.dequeueInputBuffer(5000)
            firstLoad = false
        }
        val byteBuffer = floatArrayToByteBuffer(buffer)

        var currentOffset = 0
        val totalCapacity = byteBuffer.capacity()

        // Feed the PCM data into the codec input buffers, draining encoded output after each one
        while (inputBufferIndex != -1 && currentOffset < totalCapacity) {
            mediaCodec.getInputBuffer(inputBufferIndex)?.apply {
                clear()
                val remaining = this.capacity()

                // The last chunk is smaller than the codec buffer, so only the bytes that remain
                // are copied.
                if (currentOffset + remaining > totalCapacity) {
                    val length = totalCapacity - currentOffset
                    this.put(
                        byteBuffer.slice(
                            currentOffset,
                            length
                        )
                    )
                    // Each buffer is stamped where it starts: the 16-bit samples queued before it
                    // at 16 kHz. Example: 4096 bytes is 2048 samples, giving 128000 µs.
                    val presentationTimeUs =
                        microsecond * (totalBytesUsed.toDouble()/2) / 16_000.toDouble()

                    mediaCodec.queueInputBuffer(
                        inputBufferIndex, 0, length, presentationTimeUs.toLong(),
                        MediaCodec.BUFFER_FLAG_PARTIAL_FRAME
                    )
                    currentOffset += length
                    totalBytesUsed += length
                } else {
                    this.put(
                        byteBuffer.slice(
                            currentOffset,
                            remaining
                        )
                    )
                    val presentationTimeUs =
                        microsecond * (totalBytesUsed.toDouble()/2) / 16_000.toDouble()

                    mediaCodec.queueInputBuffer(
                        inputBufferIndex, 0, remaining, presentationTimeUs.toLong(),
                        MediaCodec.BUFFER_FLAG_PARTIAL_FRAME
                    )

                    currentOffset += remaining
                    totalBytesUsed += remaining
                }

            }

            // The offset stays 0 only when getInputBuffer returned null and nothing was queued.
            // Leave instead of spinning.
            if (currentOffset == 0) {
                break
            }
            // The output queue is polled again only on first use or after the last drain ended
            // with -1. The output format starts the muxer; other negative results are only logged.
            if (firstOutputLoad || outputBufIndex == -1) {
                outputBufIndex = mediaCodec.dequeueOutputBuffer(outBuffInfo, 5000)
            }

            while (outputBufIndex != -1) {
                if (outputBufIndex >= 0) {
                    firstOutputLoad = false
                    val outBuff = mediaCodec.getOutputBuffer(outputBufIndex)

                    outBuff?.let {
                        it.position(outBuffInfo.offset)
                        it.limit(outBuffInfo.offset + outBuffInfo.size)

                        // Codec-specific data is in the track's format, not a sample.
                        if ((outBuffInfo.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                            mediaMuxer.writeSampleData(0, it, outBuffInfo)
                        }
                        mediaCodec.releaseOutputBuffer(outputBufIndex, false)
                    }
                } else {
                    if (outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        mediaMuxer.addTrack(mediaCodec.outputFormat)
                        mediaMuxer.start()
                    }
                    Log.i(TAG, outputBufIndex.toString())
                }

                outputBufIndex = mediaCodec.dequeueOutputBuffer(outBuffInfo, 5000)
            }

            // Gets the next input buffer, for the next chunk or for the next encode call.
            inputBufferIndex = mediaCodec.dequeueInputBuffer(5000)
        }
    }

    /**
     * Sends end-of-stream, drains the remaining output, then stops and releases the codec and the
     * muxer. A second call only logs.
     */
    @Synchronized
    fun endEncoding(){

        if(encodingEnded){
            Log.i(TAG, "Encoding has previously ended. Do no end it again.")
            return
        }

        encodingEnded = true

        // Same bytes-to-time formula in integer arithmetic, over everything queued. Example: 64000
        // bytes is 32000 samples, giving 2000000 µs.
        val presentationTimeUs = microsecond * (totalBytesUsed/2) / 16_000

        if (firstLoad) {
            inputBufferIndex = mediaCodec.dequeueInputBuffer(5000)
        }
        while (inputBufferIndex == -1) {
            inputBufferIndex = mediaCodec.dequeueInputBuffer(5000)
        }

        // An empty buffer flagged END_OF_STREAM makes the encoder flush its pending frames.
        mediaCodec.queueInputBuffer(
            inputBufferIndex, 0, 0, presentationTimeUs,
            MediaCodec.BUFFER_FLAG_END_OF_STREAM
        )





        outputBufIndex = mediaCodec.dequeueOutputBuffer(outBuffInfo, 5000)

        // Drains until the output buffer flagged END_OF_STREAM arrives.
        var endOfStream = false
        while (!endOfStream) {

            if (outputBufIndex >= 0) {
                endOfStream = (outBuffInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0
                val outBuff = mediaCodec.getOutputBuffer(outputBufIndex)

                outBuff?.let {
                    it.position(outBuffInfo.offset)
                    it.limit(outBuffInfo.offset + outBuffInfo.size)
                    Log.i(TAG, "Output time: ${(outBuffInfo.presentationTimeUs.toDouble() / microsecond) }")

                    if ((outBuffInfo.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                        mediaMuxer.writeSampleData(0, it, outBuffInfo)
                    }
                    mediaCodec.releaseOutputBuffer(outputBufIndex, false)
                }
            } else {
                if (outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    mediaMuxer.addTrack(mediaCodec.outputFormat)
                    mediaMuxer.start()
                }
                Log.i(TAG, outputBufIndex.toString())
            }

            outputBufIndex = mediaCodec.dequeueOutputBuffer(outBuffInfo, 5000)
        }

        mediaCodec.stop()
        mediaMuxer.stop()
        mediaCodec.release()
        mediaMuxer.release()
    }
}
