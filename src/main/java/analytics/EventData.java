/*
 * Immutable record of one event: name, parameter bundle, origin, millisecond timestamp and a flag,
 * all set once by the constructor.
 */
package analytics;

import android.os.Bundle;

public final class EventData {
    public final String name;
    public final Bundle params;
    public final String origin;
    public final long timestampMillis;
    public final boolean flag;

    public EventData(String name, Bundle params, String origin, long timestampMillis, boolean flag) {
        this.name = name;
        this.params = params;
        this.origin = origin;
        this.timestampMillis = timestampMillis;
        this.flag = flag;
    }
}
