/*
 * Runs one fetch-events call against the client's current service connection and always delivers a
 * result to the callback from the finally block. The callback gets the returned bytes on success,
 * or null when no service is connected or the call throws RemoteException. A successful call also
 * stamps the client's last call time, and both failures are logged at error level.
 */
package jobs;

import android.os.RemoteException;

import analytics.MeasurementService;
import analytics.ServiceClient;
import analytics.ServiceParams;

import com.google.android.gms.internal.measurement.IBundleReceiver;

/**
 * Fetches events from the service; the callback gets the answer, or null when not connected or
 * after a RemoteException.
 */
public final class ServiceTask implements Runnable {
    private final ServiceClient client;
    private final String eventName;
    private final String packageName;
    private final ServiceParams params;
    private final IBundleReceiver callback;

    public ServiceTask(ServiceClient client, String eventName, String packageName, ServiceParams params, IBundleReceiver callback) {
        this.client = client;
        this.eventName = eventName;
        this.packageName = packageName;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        byte[] responseData = null;
        try {
            // The public field is read once into a local, so a disconnect between the null check
            // and the call cannot null it mid-use.
            MeasurementService service = this.client.service;
            if (service == null) {
                this.client.getLogger().error.report("Failed to fetch events; not connected to service");
            } else {
                responseData = service.fetchEvents(this.eventName, this.packageName, this.params);
                this.client.onServiceCallDone();
            }
        } catch (RemoteException ex) {
            this.client.getLogger().error.reportWithCause(ex, "Failed to fetch events; remote exception");
        } finally {
            this.client.getUtils().sendBytes(this.callback, responseData);
        }
    }
}
