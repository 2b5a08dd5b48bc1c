// Stand-in for the maker's WebRTC fork's video renderer org.webrtc.videoengine.ViERenderer (native
// drawing of a call's video on a surface, with the fork's snapshot): CreateRenderer gives a plain
// SurfaceView that draws the last frame the SIP library hands it; setTakePic saves the last frame
// shown as a JPEG in the given folder and reports to the setTakePicHandler handler: 0 saved,
// 2 no picture yet, 3 the file cannot be made, 11 the picture cannot be written.
package org.webrtc.videoengine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.view.SurfaceView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ViERenderer {

    /** The renderer's view: draws its last frame, scaled to its size. */
    public static class RendererView extends SurfaceView {

        private Bitmap frame;

        RendererView(Context context) {
            super(context);
            setWillNotDraw(false);
        }

        /** Shows a frame of the call (any thread). */
        public void showFrame(Bitmap frame) {
            synchronized (this) {
                this.frame = frame;
            }
            lastShown = this;
            postInvalidate();
        }

        synchronized Bitmap getFrame() {
            return frame;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Bitmap f = getFrame();
            if (f != null) {
                canvas.drawBitmap(f, null, new Rect(0, 0, getWidth(), getHeight()), null);
            }
        }
    }

    private static Handler takePicHandler;
    private static volatile RendererView lastShown;

    public static SurfaceView CreateRenderer(Context context, boolean useOpenGLES2, boolean zOrderOnTop) {
        RendererView view = new RendererView(context);
        view.setZOrderOnTop(zOrderOnTop);
        return view;
    }

    public static void setTakePicHandler(Handler handler) {
        takePicHandler = handler;
    }

    /** Saves the last frame shown as dir + yyyyMMdd_HHmmss_SSS.jpg (dir ends with "/"). */
    public static void setTakePic(String dir) {
        RendererView view = lastShown;
        Bitmap frame = view == null ? null : view.getFrame();
        int result;
        if (frame == null) {
            result = 2;
        } else {
            String name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.ENGLISH).format(new Date());
            try (FileOutputStream out = new FileOutputStream(dir + name + ".jpg")) {
                result = frame.compress(Bitmap.CompressFormat.JPEG, 90, out) ? 0 : 11;
            } catch (IOException e) {
                result = 3;
            }
        }
        if (takePicHandler != null) {
            takePicHandler.sendEmptyMessage(result);
        }
    }
}
