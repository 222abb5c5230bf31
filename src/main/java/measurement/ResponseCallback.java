package measurement;

import java.util.Map;

public interface ResponseCallback {
    void reportError(String str, int i, Throwable th, byte[] bArr, Map map);
}
