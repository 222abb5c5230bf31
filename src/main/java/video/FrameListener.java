/*
 * Callback contract for a first rendered frame and a dropped frame.
 */
package video;

public interface FrameListener {
    void onFirstFrameRendered();

    void onFrameDropped();
}
