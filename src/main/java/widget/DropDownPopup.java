/*
 * ListPopupWindow subclass that adds only a constructor taking a context.
 */
package widget;

import android.content.Context;
import android.widget.ListPopupWindow;

public final class DropDownPopup extends ListPopupWindow {
    public DropDownPopup(Context context) {
        super(context);
    }
}
