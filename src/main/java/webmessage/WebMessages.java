package webmessage;

import java.lang.reflect.InvocationHandler;

import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;

public final class WebMessages {
    /**
     * A WebMessage of the boundary's data, with each of its port handlers wrapped in a proxy.
     */
    public static WebMessage fromBoundary(WebMessageBoundaryInterface boundary) {
        InvocationHandler[] handlers = boundary.getPorts();
        // One proxy per handler, in the same order. An empty handler array gives an empty ports
        // array.
        MessagePortProxy[] ports = new MessagePortProxy[handlers.length];
        for (int i = 0; i < handlers.length; i++) {
            ports[i] = new MessagePortProxy(handlers[i]);
        }
        return new WebMessage(boundary.getData(), ports);
    }
}
