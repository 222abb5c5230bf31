/*
 * Array of track groups whose length is fixed at construction; get throws for any index outside 0
 * to length - 1.
 */
package mediasource;

import media.MediaTrackGroup;

public final class TrackGroups {
    public final int length;
    private final MediaTrackGroup[] groups;

    public TrackGroups(MediaTrackGroup... groups) {
        this.groups = groups;
        this.length = groups.length;
    }

    public MediaTrackGroup get(int index) {
        return this.groups[index];
    }
}
