/*
 * Performs a call on the remote side through an ApiClient and a task source.
 */
package remote;

public interface RemoteCall {
    void transactToRemote(api.ApiClient client, Object taskSource);
}
