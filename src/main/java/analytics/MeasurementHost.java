/*
 * Gives access to a service client, an event factory and a clock, and logs events under a tag.
 */
package analytics;

public interface MeasurementHost {
    ServiceClient getServiceClient();

    EventFactory getEventFactory();

    // A timing.WallClock.
    Object getClock();

    void logEvent(EventData event, String tag);
}
