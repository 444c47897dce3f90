/*
 * Stand-in for TarsosDSP's Android adapter: the registry serves TarsosDSP's JVM jar (com.github.axet:TarsosDSP)
 * but not its Android part. This class reads PCM from an android.media.AudioRecord as a TarsosDSP stream,
 * with only the members that audio/AudioRecorder.java uses.
 */
package be.tarsos.dsp.io.android;

import android.media.AudioRecord;

import be.tarsos.dsp.io.TarsosDSPAudioFormat;
import be.tarsos.dsp.io.TarsosDSPAudioInputStream;

public class AndroidAudioInputStream implements TarsosDSPAudioInputStream {
    private final AudioRecord audioRecord;
    private final TarsosDSPAudioFormat format;

    public AndroidAudioInputStream(AudioRecord audioRecord, TarsosDSPAudioFormat format) {
        this.audioRecord = audioRecord;
        this.format = format;
    }

    @Override
    public long skip(long bytesToSkip) {
        byte[] buffer = new byte[(int) Math.min(bytesToSkip, 4096)];
        long skipped = 0;
        while (skipped < bytesToSkip) {
            int read = read(buffer, 0, (int) Math.min(buffer.length, bytesToSkip - skipped));
            if (read <= 0) break;
            skipped += read;
        }
        return skipped;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) {
        return audioRecord.read(buffer, offset, length);
    }

    @Override
    public void close() {
        audioRecord.stop();
        audioRecord.release();
    }

    @Override
    public TarsosDSPAudioFormat getFormat() {
        return format;
    }

    @Override
    public long getFrameLength() {
        return -1;
    }
}
