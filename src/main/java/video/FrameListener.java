package video;

public interface FrameListener {
    void onSurfaceReady();

    void resetPosition();
}
