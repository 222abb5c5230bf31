package availability;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AvailabilityChecker {
    /**
     * A shared instance; the class keeps no state.
     */
    public static final AvailabilityChecker INSTANCE = new AvailabilityChecker();

    /**
     * 0 when the services package is installed at minVersion or later, 2 when it is older, 1 when it
     * is missing.
     */
    public int checkAvailability(Context context, int minVersion) {
        try {
            // getLongVersionCode needs API 28; the long value is compared with the int minVersion.
            long version = context.getPackageManager().getPackageInfo("com.google.android.gms", 0).getLongVersionCode();
            return version >= minVersion ? 0 : 2;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }
}
