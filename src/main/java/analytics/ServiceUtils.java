/*
 * Wraps a Context and forwards a byte array to an IBundleReceiver callback as given, so a null
 * array reaches the callback as null.
 */
package analytics;

import android.content.Context;

import com.google.android.gms.internal.measurement.IBundleReceiver;

public final class ServiceUtils {
    private final Context context;

    public ServiceUtils(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return this.context;
    }

    public void sendBytes(IBundleReceiver callback, byte[] data) {
        callback.receive(data);
    }
}
