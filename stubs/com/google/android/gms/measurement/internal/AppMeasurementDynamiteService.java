// Stand-in for the Play services measurement service (not served by Maven Central): only the
// host field this library reads.
package com.google.android.gms.measurement.internal;

import analytics.MeasurementHost;

public final class AppMeasurementDynamiteService {
    public MeasurementHost host;
}
