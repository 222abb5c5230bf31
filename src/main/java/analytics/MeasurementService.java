/*
 * Declares three remote calls on the connected service: trigger URIs for a bundle, an event
 * bundled into bytes, and fetched events as bytes; each may throw RemoteException.
 */
package analytics;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.List;

/**
 * The connected remote service.
 */
public interface MeasurementService {
    List getTriggerUris(Bundle bundle, ServiceParams params) throws RemoteException;

    byte[] bundleEvent(EventData event, String packageName) throws RemoteException;

    byte[] fetchEvents(String eventName, String packageName, ServiceParams params) throws RemoteException;
}
