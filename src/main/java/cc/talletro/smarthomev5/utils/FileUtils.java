package cc.talletro.smarthomev5.utils;

import android.os.Environment;

import java.io.File;

import cc.talletro.smarthomev5.activity.MainApplication;

/** Where the app keeps its files. */
public class FileUtils {

    /** The snapshot folder, made when missing. */
    public static String getPath() {
        File dir = new File(Environment.getExternalStorageDirectory(), "talletro/camera");
        dir.mkdirs();
        return dir.getPath();
    }

    public static String getCacheDir() {
        return MainApplication.getApplication().getCacheDir().getPath();
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }
}
