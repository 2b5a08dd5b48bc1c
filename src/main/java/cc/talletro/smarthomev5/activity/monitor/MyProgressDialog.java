/*
 * A progress dialog with an optional self-timeout. show(timeoutMs) shows the dialog and posts a
 * runnable to the main looper. If the dialog is still up when that runnable runs, it is dismissed,
 * then the optional toast is shown and the optional callback is run. Every dismiss, whether from
 * the caller or from the timeout, cancels the pending runnable.
 */
package cc.talletro.smarthomev5.activity.monitor;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ixlerio.customview.ui.WLToast;

/**
 * A progress dialog that may close itself: show(timeout) dismisses it after timeout ms if it is
 * still showing, then shows the timeout toast and calls the timeout callback.
 */
public class MyProgressDialog extends ProgressDialog {

    public interface ITimeoutCallback {
        void onTimeout();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String timeoutToast;
    private ITimeoutCallback timeoutCallback;

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            // A dialog already closed some other way gets no late toast or callback.
            if (!isShowing()) {
                return;
            }
            dismiss();
            if (timeoutToast != null) {
                WLToast.showToast(getContext(), timeoutToast, Toast.LENGTH_SHORT);
            }
            if (timeoutCallback != null) {
                timeoutCallback.onTimeout();
            }
        }
    };

    public MyProgressDialog(Context context, String message) {
        super(context);
        setMessage(message);
    }

    public void setTimeoutToast(String text) {
        timeoutToast = text;
    }

    public void setTimeoutCallback(ITimeoutCallback callback) {
        timeoutCallback = callback;
    }

    public void show(int timeoutMs) {
        // Drops a timer left by an earlier show, so only the latest timeout counts.
        handler.removeCallbacks(timeout);
        show();
        handler.postDelayed(timeout, timeoutMs);
    }

    @Override
    public void dismiss() {
        // Cancelling the timer here means a dialog closed before its timeout never reports one.
        handler.removeCallbacks(timeout);
        super.dismiss();
    }
}
