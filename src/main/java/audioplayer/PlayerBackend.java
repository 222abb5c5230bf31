/*
 * Thin wrapper over an Android MediaPlayer that reports whether it is playing and its current
 * position in milliseconds, boxed as an Integer.
 */
package audioplayer;

import android.media.MediaPlayer;

public final class PlayerBackend {
    private final MediaPlayer mediaPlayer;

    public PlayerBackend(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public boolean isActuallyPlaying() {
        return this.mediaPlayer.isPlaying();
    }

    public Integer getCurrentPosition() {
        return this.mediaPlayer.getCurrentPosition();
    }
}
