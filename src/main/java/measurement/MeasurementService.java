/*
 * Holds an app id and a Logger; checkInitialized throws IllegalStateException when the logger it
 * is given is null.
 */
package measurement;

public final class MeasurementService {
    public String appId;
    public final Logger logger;

    public MeasurementService(Logger logger) {
        this.logger = logger;
    }

    public static void checkInitialized(Logger logger) {
        if (logger == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
