// Stand-in for appcompat's Toolbar (not served by Maven Central): only its two menu item
// listeners, which this library reads. The view itself is not rebuilt.
package androidx.appcompat.widget;

import android.view.MenuItem;

import support.MenuItemListener;

public class Toolbar {
    public MenuItemHandler mMenuHostHelper;
    public MenuItemListener mOnMenuItemClickListener;

    // Handed in by the toolbar's user.
    public interface MenuItemHandler {
        boolean handleMenuItem(MenuItem item);
    }
}
