/*
 * IOException that carries only a message, for a failed load.
 */
package failure;

import java.io.IOException;

public final class LoadFailure extends IOException {
    public LoadFailure(String message) {
        super(message);
    }
}
