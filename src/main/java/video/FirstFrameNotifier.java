/*
 * A Runnable that captures a dispatcher, a surface and a render time at construction, so that run
 * can later hand the surface and time to the dispatcher's listener's onRenderedFirstFrame.
 */
package video;

import android.view.Surface;

import events.EventDispatcher;

public final class FirstFrameNotifier implements Runnable {
    private final EventDispatcher dispatcher;
    private final Surface surface;
    private final long renderTimeMs;

    public FirstFrameNotifier(EventDispatcher dispatcher, Surface surface, long renderTimeMs) {
        this.dispatcher = dispatcher;
        this.surface = surface;
        this.renderTimeMs = renderTimeMs;
    }

    @Override
    public void run() {
        this.dispatcher.listener.onRenderedFirstFrame(this.surface, this.renderTimeMs);
    }
}
