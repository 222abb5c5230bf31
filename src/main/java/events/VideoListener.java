/*
 * Told the render time in milliseconds when the first frame reaches a Surface.
 */
package events;

import android.view.Surface;

public interface VideoListener {
    void onRenderedFirstFrame(Surface surface, long renderTimeMs);
}
