package merging;

import mediasource.TrackGroups;

public final class ChildPeriod {
    // Set when the child is prepared.
    public TrackGroups trackGroups;

    /**
     * Throws until trackGroups is set.
     */
    public void assertPrepared() {
        if (this.trackGroups == null) {
            throw new IllegalStateException("Child period is not prepared");
        }
    }
}
