package media;

import java.util.List;

/**
 * The frames of one ID3 tag, in tag order.
 */
public final class TagMetadata {
    /**
     * Stored as passed, not copied; TagParser hands in a new list of its own.
     */
    public final List<Frame> frames;

    public TagMetadata(List<Frame> frames) {
        this.frames = frames;
    }

    /**
     * id has three characters for v2.2 tags and four for later versions.
     */
    public static final class Frame {
        public final String id;
        // A String for text frames, the frame's bytes for others.
        public final Object value;

        public Frame(String id, Object value) {
            this.id = id;
            this.value = value;
        }
    }
}
