// Stand-in for appcompat's ActionMenuView (not served by Maven Central): only its click handler
// and menu callback fields, which this library reads. The view itself is not rebuilt.
package androidx.appcompat.widget;

import app.dispatch.MenuCallback;
import support.MenuClickHandler;

public class ActionMenuView {
    public MenuClickHandler mOnMenuItemClickListener;
    public MenuCallback mMenuBuilderCallback;
}
