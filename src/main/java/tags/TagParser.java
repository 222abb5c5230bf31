package tags;

import frames.FramePredicate;
import media.TagMetadata;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Decodes one whole ID3v2 tag of major version 2, 3 or 4.
 */
public final class TagParser {
    // Indexed by a text frame's encoding byte.
    private static final Charset[] ENCODINGS = {StandardCharsets.ISO_8859_1, StandardCharsets.UTF_16,
            StandardCharsets.UTF_16BE, StandardCharsets.UTF_8};

    private final FramePredicate predicate;

    public TagParser(FramePredicate predicate) {
        this.predicate = predicate;
    }

    /**
     * Returns null for a header that is not "ID3" or a major version other than 2, 3 and 4.
     */
    public TagMetadata decode(int length, byte[] data) {
        int major = data[3];
        if (data[0] != 'I' || data[1] != 'D' || data[2] != '3' || major < 2 || major > 4) {
            return null;
        }
        int position = 10;
        // The extended header's size leaves out its own four bytes in v2.3 and counts them in v2.4.
        if (major > 2 && (data[5] & 0x40) != 0) {
            position += major == 3 ? readInt(data, 10, 4, 8) + 4 : readInt(data, 10, 4, 7);
        }
        // v2.2 frames have a 3-byte id and size; later ones a 4-byte id, size and two flag bytes.
        int idLength = major == 2 ? 3 : 4;
        int headerLength = major == 2 ? 6 : 10;
        List<TagMetadata.Frame> frames = new ArrayList<>();
        // A zero byte where an id starts is padding.
        while (position + headerLength <= length && data[position] != 0) {
            int size = readInt(data, position + idLength, idLength, major == 4 ? 7 : 8);
            int start = position + headerLength;
            if (start + size > length) {
                break;
            }
            int id3 = major == 2 ? 0 : data[position + 3];
            if (this.predicate == null || this.predicate.evaluate(major, data[position], data[position + 1], data[position + 2], id3)) {
                String id = new String(data, position, idLength, StandardCharsets.ISO_8859_1);
                Object value;
                if (data[position] == 'T') {
                    value = new String(data, start + 1, size - 1, ENCODINGS[data[start]]).replaceAll("\u0000+$", "");
                } else {
                    value = Arrays.copyOfRange(data, start, start + size);
                }
                frames.add(new TagMetadata.Frame(id, value));
            }
            position = start + size;
        }
        return new TagMetadata(frames);
    }

    // Reads count big-endian bytes, each giving bitsPerByte bits (7 for a syncsafe integer).
    private static int readInt(byte[] data, int offset, int count, int bitsPerByte) {
        int value = 0;
        for (int i = offset; i < offset + count; i++) {
            value = (value << bitsPerByte) | (data[i] & 0xFF);
        }
        return value;
    }
}
