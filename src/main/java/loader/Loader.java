package loader;

import java.io.IOException;

public final class Loader {
    // Set when a load failed.
    public IOException error;

    /**
     * Rethrows the same stored exception on every call until error is cleared.
     */
    public void throwIfFailed() throws IOException {
        if (this.error != null) {
            throw this.error;
        }
    }
}
