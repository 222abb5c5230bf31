/*
 * Lets callers peek ahead through a fixed byte array. peekFully copies bytes out and advancePeek
 * skips them; both move one shared peek position, and resetPeek returns it to the start. Each
 * checks the bytes remaining before anything moves, so a failed request leaves the position
 * unchanged.
 */
package extractor;

import java.io.EOFException;

/**
 * Peeks through a byte array. Asking for more bytes than are left throws EOFException.
 */
public final class InputReader {
    private final byte[] data;
    private int peekPosition;

    public InputReader(byte[] data) {
        this.data = data;
    }

    public void peekFully(byte[] target, int offset, int length) throws EOFException {
        checkAvailable(length);
        System.arraycopy(this.data, this.peekPosition, target, offset, length);
        this.peekPosition += length;
    }

    public void advancePeek(int length) throws EOFException {
        checkAvailable(length);
        this.peekPosition += length;
    }

    public void resetPeek() {
        this.peekPosition = 0;
    }

    private void checkAvailable(int length) throws EOFException {
        // For example, an 8-byte array at position 6 allows 2 more bytes, and asking for 3 throws.
        if (this.peekPosition + length > this.data.length) {
            throw new EOFException();
        }
    }
}
