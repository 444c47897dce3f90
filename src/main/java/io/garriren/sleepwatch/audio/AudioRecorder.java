/*
 * Captures microphone audio as 16 kHz mono signed 16-bit PCM through AudioRecord, wrapped in a
 * TarsosDSP AudioDispatcher. The dispatcher runs repeatedly on a background thread. The
 * constructor builds everything, startRecording must come before stopRecording, and stopRecording
 * releases the recorder, so an instance cannot be started again.
 */
package io.garriren.sleepwatch.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import be.tarsos.dsp.AudioDispatcher;
import be.tarsos.dsp.io.TarsosDSPAudioFormat;
import be.tarsos.dsp.io.android.AndroidAudioInputStream;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class AudioRecorder {
    /**
     * Used for both AudioRecord and the TarsosDSP format, so the two stay in agreement.
     */
    private static final int SAMPLE_RATE = 16000;
    private static final int BUFFER_SIZE_IN_BYTES = 4096;
    private static final int BYTES_PER_SAMPLE = 2; // 16-bit PCM
    /**
     * Evaluates to 16000 × 5 = 80000 samples, which is 160000 bytes at two bytes per sample.
     */
    private static final int CHUNK_SIZE_IN_SAMPLES = SAMPLE_RATE * 5; // 5 seconds * 16000 samples/sec

    private final AudioDispatcher audioDispatcher;
    private final AudioRecord audioRecord;
    private final Thread recordingThread;

    private final ByteArrayOutputStream byteOutputStream;

    public AudioRecorder() {
        int bufferSizeInBytes = AudioRecord.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);

        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                bufferSizeInBytes);

        // The format arguments are 16 bits, 1 channel, signed, not big-endian; this matches the
        // little-endian decoding in bytesToFloatArray.
        AndroidAudioInputStream audioInputStream = new AndroidAudioInputStream(
                audioRecord,
                new TarsosDSPAudioFormat(SAMPLE_RATE, 16, 1, true, false));

        audioDispatcher = new AudioDispatcher(
                audioInputStream,
                BUFFER_SIZE_IN_BYTES,
                0);
        byteOutputStream = new ByteArrayOutputStream();
        // run() blocks until the dispatcher stops. Each pass then drains the collected bytes and
        // resets the stream so the next pass starts empty.
        recordingThread = new Thread(() -> {
            while(! Thread.interrupted()){
                audioDispatcher.run();
                var byteArray = byteOutputStream.toByteArray();
                byteOutputStream.reset();
                bytesToFloatArray(byteArray);
            }
        });
    }

    /**
     * The recorder starts before the thread so the dispatcher reads from an active source. A
     * Thread can be started only once.
     */
    public void startRecording() {
        audioRecord.startRecording();
        recordingThread.start();
    }

    /**
     * Interrupting first means the loop exits once run() returns. stop() unblocks run(), and
     * release() frees the recorder permanently.
     */
    public void stopRecording() {
        recordingThread.interrupt();
        audioDispatcher.stop();
        audioRecord.stop();
        audioRecord.release();
    }

    /**
     * Divides each little-endian short by 32767. For example, bytes 0x00 0x40 give 16384, which
     * maps to about 0.50002, and -32768 maps slightly below -1. An odd trailing byte is dropped.
     */
    private static float[] bytesToFloatArray(byte[] inputBytes) {
        float[] floatArray = new float[inputBytes.length / BYTES_PER_SAMPLE];

        ByteBuffer byteBuffer = ByteBuffer.wrap(inputBytes).order(ByteOrder.LITTLE_ENDIAN);
        ShortBuffer shortBuffer = byteBuffer.asShortBuffer();
        short[] shortArray = new short[floatArray.length];
        shortBuffer.get(shortArray);

        for (int i = 0; i < floatArray.length; i++) {
            floatArray[i] = shortArray[i] / (float)Short.MAX_VALUE;
        }

        return floatArray;
    }

    /**
     * Multiplies by 32767 and truncates, so 0.5 becomes 16383. Values beyond ±1 wrap around: 1.5
     * gives 49150, which becomes -16386 as a short.
     */
    private static short[] toShortArray(float[] floats) {
        short[] shorts = new short[floats.length];
        for (var i = 0; i < floats.length; i ++) {
            shorts[i] = (short)(floats[i] * Short.MAX_VALUE);
        }
        return shorts;
    }
}
