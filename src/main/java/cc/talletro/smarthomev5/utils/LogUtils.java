/*
 * Thin wrappers over android.util.Log at debug, info and verbose levels; String.valueOf logs a
 * null message as "null".
 */
package cc.talletro.smarthomev5.utils;

import android.util.Log;

/** The app's debug log. */
public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void print(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
