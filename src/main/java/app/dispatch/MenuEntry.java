/*
 * Immutable holder pairing a drop-down popup with the menu model whose close() DispatchTask kind 0
 * calls, plus a mode value.
 */
package app.dispatch;

import widget.DropDownPopup;

public final class MenuEntry {

    public final DropDownPopup target;
    public final MenuModel presenter;
    public final int mode;

    public MenuEntry(DropDownPopup target, MenuModel presenter, int mode) {
        this.target = target;
        this.presenter = presenter;
        this.mode = mode;
    }
}
