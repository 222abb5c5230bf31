/*
 * Holds a tag, a minimum level, and warning and error reporters. Each reporter prints only when
 * its level is at least the minimum, so a minimum of Log.ERROR drops warnings but keeps errors.
 */
package measurement;

import android.util.Log;

public final class Logger {
    public final String tag;
    public final int level;
    public final LogReporter warning;
    public final LogReporter error;

    public Logger(String tag, int level) {
        this.tag = tag;
        this.level = level;
        this.warning = new LogReporter(this, Log.WARN);
        this.error = new LogReporter(this, Log.ERROR);
    }

    public boolean isLoggable(int level) {
        return level >= this.level;
    }
}
