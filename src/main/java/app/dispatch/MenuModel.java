package app.dispatch;

import android.view.MenuItem;

/**
 * The menu, handed in by the caller.
 */
public interface MenuModel {
    void close(boolean closeAllMenus);

    /**
     * Only two operations are declared here: closing the menu and performing an item's action.
     */
    boolean performItemAction(MenuItem item, Object presenter, int flags);
}
