/*
 * Holds the settings for reporting events: app name and version, a tag, an optional source
 * override, a supplier of a default source, and the LogSink that takes the events. Its static
 * cachedLanguages is shared by every instance and is separate from EventLogger's.
 */
package reporting;

import java.util.Optional;
import java.util.function.Supplier;

import lists.FixedList;
import logging.LogSink;

public final class EventReporter {
    // The system's language tags, built once by DispatchTask kind 1.
    public static FixedList cachedLanguages;
    public final String appName;
    public final String appVersion;
    public final String tag;
    public final Optional sourceOverride;
    public final Supplier<String> defaultSource;
    public final LogSink sink;

    public EventReporter(String appName, String appVersion, String tag, Optional sourceOverride, Supplier<String> defaultSource, LogSink sink) {
        this.appName = appName;
        this.appVersion = appVersion;
        this.tag = tag;
        this.sourceOverride = sourceOverride;
        this.defaultSource = defaultSource;
        this.sink = sink;
    }
}
