/*
 * Mutable event pairing a payload with its LogDetails for a LogSink.
 */
package logs;

public final class LogEvent {
    public Object payload;
    public logdata.LogDetails details;
}
