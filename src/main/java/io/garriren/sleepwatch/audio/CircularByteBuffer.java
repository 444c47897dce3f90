/*
 * Fixed-size ring of bytes with a read index, a write index and a fill count. Every method is
 * synchronized on the instance, so producer and consumer threads see one consistent state.
 * Single-byte writes overwrite the oldest data once the buffer is full, while bulk writes keep
 * only what fits. Reads advance the read index modulo the capacity.
 */
package io.garriren.sleepwatch.audio;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class CircularByteBuffer {

    private final byte[] buffer;
    private int readPos;
    private int writePos;
    /**
     * Number of unread bytes; (readPos + used) modulo the capacity equals writePos after every
     * method here.
     */
    private int used;

    public CircularByteBuffer(int capacity) {
        buffer = new byte[capacity];
    }

    public synchronized int getUsed() {
        return used;
    }

    public synchronized int getFree() {
        return buffer.length  - used;
    }

    public synchronized int getCapacity() {
        return buffer.length;
    }

    public synchronized void clear() {
        readPos = 0;
        writePos = 0;
        used = 0;
    }

    /**
     * When the buffer is full, the newest byte replaces the oldest: used stays at capacity and
     * readPos jumps to writePos. For example, with capacity 4 holding 4 bytes, one more put drops
     * the first byte.
     */
    public synchronized void put(byte b) {
        buffer[writePos] = b;
        writePos = (writePos + 1) % buffer.length;
        used++;
        if(used > buffer.length) {
            used = buffer.length;
            readPos = writePos % buffer.length;
        }
    }

    public synchronized void put(byte[] b, int offset, int length) {
        // Bytes beyond the free space are dropped, so asking for more than getFree() stores only
        // getFree() bytes.
        int toCopy = Math.min(buffer.length - used, length);
        // Copies in two pieces, first up to the array end and then the rest from index 0. For
        // example, capacity 8, writePos 6 and 5 bytes gives 2 then 3, and writePos ends at 3.
        int writePart1Len = Math.min(toCopy, buffer.length - writePos);
        int writePart2Len = toCopy - writePart1Len;
        if(writePart1Len > 0)
            System.arraycopy(b, offset, buffer, writePos, writePart1Len);
        if(writePart2Len > 0)
            System.arraycopy(b, offset + writePart1Len, buffer, 0, writePart2Len);
        writePos = (writePos + toCopy) % buffer.length;
        used += toCopy;
        if(used > buffer.length) {
            used = buffer.length;
            readPos = writePos % buffer.length;
        }
    }

    public synchronized byte get() {
        byte val = buffer[readPos];
        readPos = (readPos + 1) % buffer.length;
        used--;
        return val;
    }

    public synchronized void get(byte[] b, int offset, int length) {
        // Reads min(used, length) bytes, split at the array end in the same two pieces as put, and
        // frees them.
        int toRead = Math.min(used, length);
        int readPart1Len = Math.min(toRead, buffer.length - readPos);
        int readPart2Len = toRead - readPart1Len;
        if(readPart1Len > 0)
            System.arraycopy(buffer, readPos, b, offset, readPart1Len);
        if(readPart2Len > 0)
            System.arraycopy(buffer, 0, b, offset + readPart1Len, readPart2Len);

        readPos = (readPos + toRead) % buffer.length;
        used -= toRead;
    }

    public synchronized void skip(int bytes) {
        int toSkip = Math.min(bytes, used);
        readPos = (readPos + toSkip) % buffer.length;
        used -= toSkip;
    }

    public synchronized byte[] getSnapshot() {
        // Copies out every unread byte through get, which also consumes them and leaves the buffer
        // empty.
        byte[] content = new byte[used];
        get(content, 0, used);
        return content;
    }

    public synchronized ByteBuffer getByteBuffer() {
        // Contiguous data comes back as a view over the backing array, so later writes show
        // through it; wrapped data is copied into a new buffer instead.
        if(readPos + used <= buffer.length)
            return ByteBuffer.wrap(buffer, readPos, used);
        else {
            // Data wraps around the end of the array: join the tail and head parts
            ByteBuffer bb = ByteBuffer.allocate(used);
            bb.put(Arrays.copyOfRange(buffer, readPos, buffer.length));
            bb.put(Arrays.copyOfRange(buffer, 0, writePos));
            bb.position(used);
            return bb;
        }
    }
}
