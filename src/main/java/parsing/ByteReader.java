/*
 * Reads unsigned bytes from a fixed-size buffer, and every read advances one shared position.
 * Callers fill data directly and set the position before reading.
 */
package parsing;

/**
 * Reads big-endian values from its own buffer.
 */
public final class ByteReader {
    public final byte[] data;
    private int position;

    public ByteReader(int size) {
        this.data = new byte[size];
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int readUnsignedInt24() {
        return (next() << 16) | (next() << 8) | next();
    }

    public void skipBytes(int count) {
        this.position += count;
    }

    // Four bytes of seven bits each.
    public int readSyncSafeInt() {
        // For example, bytes 00 00 02 01 give (2 << 7) | 1 = 257.
        return (next() << 21) | (next() << 14) | (next() << 7) | next();
    }

    private int next() {
        return this.data[this.position++] & 0xFF;
    }
}
