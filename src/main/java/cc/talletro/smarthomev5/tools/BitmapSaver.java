/*
 * Turns a snapshot into JPEG bytes, writes them to a new file in the snapshot folder named by the
 * current time, and reports the result in a toast that replaces the previous one. Both entry
 * points end in saveBitmap, which returns the written file or null on failure.
 */
package cc.talletro.smarthomev5.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.ixlerio.customview.ui.CustomToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.utils.FileUtils;

/** Saves live-view snapshots as JPEG files in the snapshot folder and says where. */
public class BitmapSaver {

    /**
     * Encodes at quality 90; a null bitmap leaves the buffer empty, so saveBitmap shows the
     * failure toast and returns null.
     */
    public static File save(Context context, Bitmap bitmap) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        if (bitmap != null) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        }
        return saveBitmap(context, jpeg.toByteArray());
    }

    /** Saves picture bytes that are already JPEG-encoded. */
    public static File saveBitmap(Context context, byte[] jpeg) {
        // Null or empty bytes mean there is nothing to save, so no file is created.
        if (jpeg == null || jpeg.length == 0) {
            CustomToast.showToast(context, context.getString(R.string.monitor_snapshot_failed), Toast.LENGTH_SHORT, true);
            return null;
        }
        File file = newFile();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(jpeg);
        } catch (IOException e) {
            // Opening or writing the file failed; the caller gets null, just as for empty input.
            CustomToast.showToast(context, context.getString(R.string.monitor_snapshot_failed), Toast.LENGTH_SHORT, true);
            return null;
        }
        CustomToast.showToast(context, context.getString(R.string.monitor_snapshot_saved, file.getPath()), Toast.LENGTH_SHORT, true);
        return file;
    }

    private static File newFile() {
        // Locale.US keeps the digits ASCII, and the millisecond part separates snapshots taken
        // within the same second.
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
        return new File(FileUtils.getPath(), name);
    }
}
