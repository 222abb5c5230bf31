/*
 * Receives an upload's app id, status, error, body and headers.
 */
package measurement;

import java.util.Map;

public interface ResponseCallback {
    void onResponse(String appId, int status, Throwable error, byte[] body, Map headers);
}
