package input;

import android.content.ClipDescription;
import android.net.Uri;

public interface ContentInfoAccess {
    ClipDescription getDescription();

    Object getInputContentInfo();

    Uri getContentUri2();

    void requestPermission2();

    Uri getLinkUri2();
}
