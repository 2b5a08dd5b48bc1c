package cc.talletro.smarthomev5.tools;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import cc.talletro.smarthomev5.R;

/** A page's progress dialogs, each shown under a tag and closed by it. */
public class DialogManager {

    private final Map<String, ProgressDialog> dialogs = new HashMap<String, ProgressDialog>();

    /** Shows a progress dialog with the message (a default one when null). */
    public void showDialog(String tag, Context context, String message, DialogInterface.OnDismissListener onDismiss) {
        dismissDialog(tag, 0);
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message != null ? message : context.getString(R.string.dialog_wait));
        dialog.setCancelable(false);
        dialog.setOnDismissListener(onDismiss);
        dialog.show();
        dialogs.put(tag, dialog);
    }

    /** Closes the tag's dialog after delay ms. */
    public void dismissDialog(String tag, int delay) {
        final ProgressDialog dialog = dialogs.remove(tag);
        if (dialog != null) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            }, delay);
        }
    }
}
