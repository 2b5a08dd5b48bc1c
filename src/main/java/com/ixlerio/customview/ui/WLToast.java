package com.ixlerio.customview.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

/** The app's toasts: plain text, or a layout that a callback fills. */
public class WLToast {

    /** Fills the custom toast's view once it is inflated. */
    public interface CustomToastCallback {
        void onCustomView(View view);
    }

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void showCustomToast(Context context, int layoutRes, CustomToastCallback callback,
                                       int duration, int gravity) {
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        if (callback != null) {
            callback.onCustomView(view);
        }
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(duration);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }
}
