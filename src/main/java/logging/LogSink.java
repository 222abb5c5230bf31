package logging;

/**
 * The transport that takes the events.
 */
public interface LogSink {
    /**
     * Takes one event per call.
     */
    void submit(logs.LogEvent event);
}
