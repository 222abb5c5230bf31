/*
 * BinderProxy fixed to the DESCRIPTOR interface name for the request service.
 */
package service;

import android.os.IBinder;

import binder.BinderProxy;

public final class ServiceProxy extends BinderProxy {
    public static final String DESCRIPTOR = "service.IRequestService";

    public ServiceProxy(IBinder remote) {
        super(remote, DESCRIPTOR);
    }
}
