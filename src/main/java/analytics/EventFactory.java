package analytics;

import android.os.Bundle;

/**
 * Later changes to the caller's Bundle don't reach the event's entries.
 */
public final class EventFactory {
    // The event gets a copy of the params.
    public EventData createEvent(String name, Bundle params, String origin, long timestampMillis, boolean flag) {
        return new EventData(name, new Bundle(params), origin, timestampMillis, flag);
    }
}
