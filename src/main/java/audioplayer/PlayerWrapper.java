/*
 * Per-player state: playing and prepared flags, the backend, and the event handler that player
 * reports through.
 */
package audioplayer;

public final class PlayerWrapper {
    public boolean playing;
    public boolean prepared;
    public PlayerBackend player;
    public final EventHandler eventHandler;

    public PlayerWrapper(EventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }
}
