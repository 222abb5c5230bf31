/*
 * Single-method callback; callers invoke maybeThrowError to let it throw a pending error.
 */
package playback;

public interface PlaybackCallback {
    void maybeThrowError();
}
