package com.ixlerio.customview.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts that may be asked for from any thread: they are shown on the main thread. With
 * replacePrevious, the toast this class showed last is taken down first.
 */
public class CustomToast {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast last;

    public static void showToast(final Context context, final String text, final int duration,
                                 final boolean replacePrevious) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (replacePrevious && last != null) {
                    last.cancel();
                }
                last = Toast.makeText(context.getApplicationContext(), text, duration);
                last.show();
            }
        });
    }
}
