// Stand-in for the webkit support library's boundary interface of a web message callback (not
// served by Maven Central).
package org.chromium.support_lib_boundary;

import java.lang.reflect.InvocationHandler;

public interface WebMessageCallbackBoundaryInterface {
    void onMessage(InvocationHandler port, InvocationHandler message);

    String[] getSupportedFeatures();
}
