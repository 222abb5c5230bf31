/*
 * Callback told when a menu item is selected and when the menu changes.
 */
package app.dispatch;

import android.view.MenuItem;

public interface MenuCallback {
    boolean onMenuItemSelected(MenuModel menu, MenuItem menuItem);

    void dispatchMenuChange(MenuModel menu);
}
