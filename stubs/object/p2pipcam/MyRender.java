package object.p2pipcam;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.nio.ByteBuffer;

import object.p2pipcam.nativecaller.NativeCaller;

/**
 * Stand-in for the P2P camera SDK's OpenGL YUV renderer: draws each YUV420 sample into the image
 * view it was made for, converted to RGB_565 on the calling (UI) thread.
 */
public class MyRender {

    private final ImageView view;

    public MyRender(ImageView view) {
        this.view = view;
    }

    public void writeSample(byte[] yuv, int width, int height) {
        byte[] rgb = new byte[width * height * 2];
        NativeCaller.YUV4202RGB565(yuv, rgb, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(rgb));
        view.setImageBitmap(bitmap);
    }

    /** Drops the last picture. */
    public void destroyShaders() {
        view.setImageDrawable(null);
    }
}
