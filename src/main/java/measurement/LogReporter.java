package measurement;

import android.util.Log;

/**
 * Prints to android.util.Log at its level, under the logger's tag, when the logger allows that level.
 */
public final class LogReporter {
    private final Logger logger;
    private final int level;

    public LogReporter(Logger logger, int level) {
        this.logger = logger;
        this.level = level;
    }

    public void report(String message) {
        // For example, ERROR (6) passes a logger whose minimum is WARN (5).
        if (this.logger.isLoggable(this.level)) {
            Log.println(this.level, this.logger.tag, message);
        }
    }

    public void reportWithCause(Throwable cause, String message) {
        // The stack trace string is built even when the level is filtered out.
        report(message + "\n" + Log.getStackTraceString(cause));
    }
}
