package cc.talletro.smarthomev5.utils;

import android.os.Environment;

import java.io.File;
import java.util.Arrays;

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

    /** The filled part of a picture buffer: its bytes up to the last non-zero one. */
    public static byte[] toByteArray(byte[] buffer) {
        int length = buffer.length;
        while (length > 0 && buffer[length - 1] == 0) {
            length--;
        }
        return Arrays.copyOf(buffer, length);
    }
}
