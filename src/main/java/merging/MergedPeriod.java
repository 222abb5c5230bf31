package merging;

import mediasource.LoadingPart;
import mediasource.TrackGroups;

/**
 * A period made of child periods; trackGroups stays null until the last child is prepared.
 */
public final class MergedPeriod implements LoadingPart {
    public final PeriodCallback callback;
    public final ChildPeriod[] children;
    public int pendingCount;
    public TrackGroups trackGroups;

    public MergedPeriod(PeriodCallback callback, ChildPeriod[] children) {
        this.callback = callback;
        this.children = children;
        // Starts at the number of children, so with no children it starts at 0.
        this.pendingCount = children.length;
    }
}
