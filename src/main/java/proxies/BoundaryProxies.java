package proxies;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public final class BoundaryProxies {
    // A proxy of the interface whose calls go to the handler.
    public static Object castTo(Class type, InvocationHandler handler) {
        // Uses the interface's class loader; a type that is not an interface throws
        // IllegalArgumentException.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, handler);
    }
}
