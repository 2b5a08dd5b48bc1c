// Stand-in for the SDK's GL renderer com.android.opengles.OpenglesRender (native YUV-to-RGB drawing):
// while started, turns each YUV420 frame (video mode 4) into a bitmap that its OpenglesView draws;
// startShot saves the last frame as a JPEG file.
package com.android.opengles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.FileOutputStream;
import java.io.IOException;

public class OpenglesRender {

    private final OpenglesView view;
    private final int index;
    private int videoMode;
    private boolean started;
    private Bitmap frame;

    public OpenglesRender(OpenglesView view, int index) {
        this.view = view;
        this.index = index;
    }

    public void setVideoMode(int mode) {
        videoMode = mode;
    }

    public synchronized void start() {
        started = true;
    }

    public synchronized void destory() {
        started = false;
        frame = null;
        view.postInvalidate();
    }

    /** Takes a YUV420 planar frame; anything else, or a frame while stopped, is dropped. */
    public void updateView(FrameBuffer fb) {
        int w = fb.width, h = fb.height;
        if (videoMode != 4 || fb.fData == null || fb.fData.length < w * h * 3 / 2) {
            return;
        }
        int[] argb = new int[w * h];
        byte[] d = fb.fData;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = w * h + (y / 2) * (w / 2) + x / 2;
                int yy = (d[y * w + x] & 0xff) - 16, u = (d[c] & 0xff) - 128, v = (d[c + w * h / 4] & 0xff) - 128;
                int r = clamp((298 * yy + 409 * v + 128) >> 8);
                int g = clamp((298 * yy - 100 * u - 208 * v + 128) >> 8);
                int b = clamp((298 * yy + 516 * u + 128) >> 8);
                argb[y * w + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        synchronized (this) {
            if (!started) {
                return;
            }
            frame = Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
        }
        view.postInvalidate();
    }

    private synchronized Bitmap getFrame() {
        return frame;
    }

    synchronized void draw(Canvas canvas, Rect bounds) {
        if (frame != null) {
            canvas.drawBitmap(frame, null, bounds, null);
        }
    }

    /** Saves the last frame as a JPEG at jpgPath; false when there is none or it cannot be written. */
    public boolean startShot(String jpgPath) {
        Bitmap last = getFrame();
        if (last == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(jpgPath)) {
            return last.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }

    private static int clamp(int c) {
        return c < 0 ? 0 : Math.min(c, 255);
    }

    @Override
    public String toString() {
        return "OpenglesRender#" + index;
    }
}
