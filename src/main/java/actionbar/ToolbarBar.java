/*
 * Holds the Window.Callback given at construction in a public final field.
 */
package actionbar;

import android.view.Window;

public final class ToolbarBar {
    public final Window.Callback windowCallback;

    public ToolbarBar(Window.Callback windowCallback) {
        this.windowCallback = windowCallback;
    }
}
