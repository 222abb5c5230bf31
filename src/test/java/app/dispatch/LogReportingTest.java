/*
 * Tests that DispatchTask drives EventReporter and EventLogger to fill each outgoing LogEvent's
 * details. The details come from constructor values, the system locale list and the event's client
 * info. Both classes cache the language list in a static field, so each test nulls it first to
 * avoid depending on test order.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.res.Resources;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import logdata.LogDetails;
import logging.ArrayBackedList;
import logging.EventLogger;
import logs.LogEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import reporting.ClientInfo;
import reporting.EventReporter;
import reporting.LanguageListBuilder;
import reporting.LookupResult;
import widget.MutablePair;

@RunWith(RobolectricTestRunner.class)
public class LogReportingTest {
    private final List<LogEvent> sent = new ArrayList<>();
    /**
     * The expected languages are the system configuration's locale tags, split on commas.
     */
    private final List<String> systemTags = Arrays.asList(Resources.getSystem().getConfiguration().getLocales().toLanguageTags().split(","));

    @Test
    public void reporterSubmitsTheEventWithItsDetails() {
        EventReporter.cachedLanguages = null;
        EventReporter reporter = new EventReporter("app", "1.0", "tag", Optional.empty(), () -> "default", sent::add);
        // With a FOUND lookup, the details carry the constructor values, the system languages,
        // enabled true, the client address, the session, the supplier's default source and code
        // 10.
        LogEvent event = send(new DispatchTask(reporter, newEvent("client-address"), LookupResult.FOUND, "session", 1));
        LogDetails details = event.details;
        assertEquals(List.of("app", "1.0", "tag", systemTags, true, "client-address", "session", "default", 10),
                Arrays.asList(details.appName, details.appVersion, details.tag, details.languages, details.enabled,
                        details.clientIp, details.sessionId, details.sourceName, details.code));
        // The lookup result is written into the second slot of the payload pair.
        assertEquals(LookupResult.FOUND, ((MutablePair) event.payload).second);

        reporter = new EventReporter("app", "1.0", "tag", Optional.of("override"), () -> "default", sent::add);
        // Missing client info gives the address "NA", and a present Optional source name overrides
        // the supplier's default.
        details = send(new DispatchTask(reporter, newEvent(null), LookupResult.NOT_FOUND, "session", 1)).details;
        assertEquals("NA", details.clientIp);
        assertEquals("override", details.sourceName);
    }

    @Test
    public void loggerBuildsTheLanguageListOnce() {
        EventLogger.cachedLanguages = null;
        EventLogger logger = new EventLogger("app", "1.0", "tag", Optional.empty(), () -> "default", sent::add);
        LogEvent event = send(new DispatchTask(logger, newEvent(""), LookupResult.FOUND, "session", 2));
        assertSame(event, sent.get(0));
        assertEquals(systemTags, event.details.languages);
        // An empty address is also reported as "NA".
        assertEquals("NA", event.details.clientIp);
        assertEquals("default", event.details.sourceName);
        assertEquals(LookupResult.FOUND, ((MutablePair) event.payload).second);
        // A second event reuses the same language-list instance, so the list is built only once.
        assertSame(event.details.languages, send(new DispatchTask(logger, newEvent(null), LookupResult.FOUND, "s", 2)).details.languages);
    }

    @Test
    public void languageListGrowsPastItsCapacity() {
        // Starting at capacity 1, six added tags still come back complete and in order.
        LanguageListBuilder builder = new LanguageListBuilder(1);
        List<String> tags = List.of("en", "fr", "de", "it", "es", "nl");
        tags.forEach(builder::add);
        assertEquals(tags, builder.build());
        // An empty builder returns the shared EMPTY list.
        assertSame(ArrayBackedList.EMPTY, new LanguageListBuilder(0).build());
    }

    // A null address leaves the client info out.
    private static LogEvent newEvent(String address) {
        ClientInfo client = null;
        if (address != null) {
            client = new ClientInfo();
            client.address = address;
        }
        LogEvent event = new LogEvent();
        event.payload = new MutablePair(client, null);
        return event;
    }

    /**
     * Runs the task and returns the last event the sink received.
     */
    private LogEvent send(DispatchTask task) {
        task.run();
        return sent.get(sent.size() - 1);
    }
}
