package playback;

public interface PlaybackCallback {
    void release();
}
