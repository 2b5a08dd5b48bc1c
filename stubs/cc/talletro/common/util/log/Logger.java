package cc.talletro.common.util.log;

import android.util.Log;

/** Stand-in for the maker's log utility (cc.talletro.common.util.log), handing on to android.util.Log. */
public class Logger {

    public static void debug(String msg) {
        Log.d("Talletro", String.valueOf(msg));
    }
}
