package com.talletro.routelibrary.utils;

import android.util.Log;

/** Stand-in for the maker's route library: its debug log. */
public class LibraryLoger {

    public static void d(String msg) {
        Log.d("RouteLibrary", String.valueOf(msg));
    }
}
