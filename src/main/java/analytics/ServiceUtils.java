package analytics;

import android.content.Context;

import com.google.android.gms.internal.measurement.X_2;

public final class ServiceUtils {
    private final Context context;

    public ServiceUtils(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return this.context;
    }

    public void sendBytes(X_2 callback, byte[] data) {
        callback.a(data);
    }
}
