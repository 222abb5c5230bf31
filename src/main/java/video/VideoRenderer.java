/*
 * Holds a renderer's output surface, event dispatcher, first-frame flag and running frame counts.
 * updateFrameCounters adds each call's skipped and dropped deltas to the totals and never resets
 * them.
 */
package video;

import android.view.Surface;

import events.EventDispatcher;

public final class VideoRenderer {
    public Surface outputSurface;
    public final EventDispatcher eventDispatcher;
    public boolean firstFrameRendered;
    public int skippedFrames;
    public int droppedFrames;

    public VideoRenderer(EventDispatcher eventDispatcher) {
        this.eventDispatcher = eventDispatcher;
    }

    public void updateFrameCounters(int skipped, int dropped) {
        this.skippedFrames += skipped;
        this.droppedFrames += dropped;
    }
}
