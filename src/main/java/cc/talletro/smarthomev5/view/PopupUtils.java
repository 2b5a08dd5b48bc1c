/*
 * Keeps the single open PopupWindow in a static field, so showPopup can close the previous popup
 * before opening the next and dismissPopup can close it from anywhere.
 */
package cc.talletro.smarthomev5.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * One popup at a time, shown below its anchor; touching outside closes it.
 */
public class PopupUtils {

    private static PopupWindow popup;

    public static void showPopup(View anchor, Activity activity, View content) {
        dismissPopup();
        // A view can have only one parent, so content still attached elsewhere is detached first.
        if (content.getParent() != null) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        // Before layout the anchor's width is 0, and the popup then wraps its content.
        popup = new PopupWindow(content, anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(anchor);
    }

    public static void dismissPopup() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }
}
