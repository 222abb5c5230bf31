/*
 * Reads a piece of input content: its description, content and link URIs, and a permission
 * request.
 */
package input;

import android.content.ClipDescription;
import android.net.Uri;

public interface ContentInfoAccess {
    ClipDescription getDescription();

    Object getInputContentInfo();

    Uri getContentUri();

    void requestPermission();

    Uri getLinkUri();
}
