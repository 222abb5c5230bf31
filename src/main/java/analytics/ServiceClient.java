/*
 * Holds the state that tasks share when calling the measurement service: a connection that stays
 * null until one is set, helpers, a logger and an initialized flag. It offers guards for running
 * off the main thread and after initialization, and builds per-call params; onServiceCallDone
 * stamps lastCallTime after a completed call, as ServiceTask does.
 */
package analytics;

import android.os.Looper;
import android.os.SystemClock;

import measurement.Logger;

public final class ServiceClient {
    private final ServiceUtils utils;
    private final Logger logger;
    // Null while not connected.
    public MeasurementService service;
    // Set by whoever finishes setting the client up.
    public boolean initialized;
    public long lastCallTime;

    public ServiceClient(ServiceUtils utils, Logger logger) {
        this.utils = utils;
        this.logger = logger;
    }

    public void checkOnWorkerThread() {
        // A thread without a looper gets null here and also passes.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Unexpected call on client side");
        }
    }

    public void checkInitialized() {
        if (!this.initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public ServiceUtils getUtils() {
        return this.utils;
    }

    public Logger getLogger() {
        return this.logger;
    }

    // Each task checks for the service itself.
    public void runOnService(Runnable task) {
        task.run();
    }

    public ServiceParams buildServiceParams(boolean flag) {
        return new ServiceParams(this.utils.getContext().getPackageName(), flag);
    }

    public void onServiceCallDone() {
        this.lastCallTime = SystemClock.elapsedRealtime();
    }
}
