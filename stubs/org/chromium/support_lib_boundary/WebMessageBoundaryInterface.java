// Stand-in for the webkit support library's boundary interface of a web message (not served by
// Maven Central): its data and the handlers of its ports.
package org.chromium.support_lib_boundary;

import java.lang.reflect.InvocationHandler;

public interface WebMessageBoundaryInterface {
    String getData();

    InvocationHandler[] getPorts();
}
