/*
 * Wraps one port's reflective invocation handler so it can be passed around as a typed value.
 */
package webmessage;

import java.lang.reflect.InvocationHandler;

public final class MessagePortProxy {
    public final InvocationHandler handler;

    public MessagePortProxy(InvocationHandler handler) {
        this.handler = handler;
    }
}
