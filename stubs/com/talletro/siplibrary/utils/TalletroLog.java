package com.talletro.siplibrary.utils;

import android.util.Log;

/** Stand-in for the maker's SIP library: its log helper, on android.util.Log. */
public class TalletroLog {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
