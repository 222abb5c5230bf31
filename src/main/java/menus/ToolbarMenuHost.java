/*
 * Implements the empty MenuClickHandler marker and keeps the toolbar it was built with.
 */
package menus;

import support.MenuClickHandler;

public final class ToolbarMenuHost implements MenuClickHandler {
    // An androidx.appcompat.widget.Toolbar.
    public final Object toolbar;

    public ToolbarMenuHost(Object toolbar) {
        this.toolbar = toolbar;
    }
}
