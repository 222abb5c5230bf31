/*
 * Client over a remote IBinder; each getService call makes a new ServiceProxy for that binder with
 * the service's descriptor.
 */
package service;

import android.os.IBinder;

import api.ApiClient;
import api.BaseClient;

public final class ServiceClient extends BaseClient implements ApiClient {
    public final IBinder remote;

    public ServiceClient(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public Object getService() {
        return new ServiceProxy(this.remote);
    }
}
