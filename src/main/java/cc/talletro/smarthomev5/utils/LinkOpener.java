package cc.talletro.smarthomev5.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens web links in the browser. */
public class LinkOpener {

    /** Opens the link; an empty link or one that nothing opens does nothing. */
    public static void open(Context context, String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            LogUtils.d("LinkOpener", url + ": " + e);
        }
    }
}
