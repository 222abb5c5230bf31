/*
 * Pairs a VideoListener with an optional Handler object; this class uses neither itself.
 */
package events;

public final class EventDispatcher {
    // An android.os.Handler, or null.
    public final Object handler;
    public final VideoListener listener;

    public EventDispatcher(Object handler, VideoListener listener) {
        this.handler = handler;
        this.listener = listener;
    }
}
