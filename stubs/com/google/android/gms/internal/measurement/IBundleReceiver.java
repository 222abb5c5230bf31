// Stand-in for the Play services measurement callback (not served by Maven Central): it takes the
// bytes a service call answers with.
package com.google.android.gms.internal.measurement;

public interface IBundleReceiver {
    void receive(byte[] data);
}
