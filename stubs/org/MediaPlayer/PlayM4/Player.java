// Stand-in for Hikvision's PlayM4 player (org.MediaPlayer.PlayM4.Player, a native decoder). It
// decodes the HCNetSDK stand-in's stream (header "HDR0" channel width height, data "FRM0" channel
// frame) into a generated picture, draws it on the Surface it plays to and encodes it as a JPEG.
package org.MediaPlayer.PlayM4;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Surface;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public class Player {

    public static class MPInteger {
        public int value;
    }

    private static final class Port {
        boolean open, playing;
        int channel, width, height, frame = -1;
        Surface surface;
    }

    private static final int PORTS = 16;
    private static Player instance;
    private final Port[] ports = new Port[PORTS];

    public static synchronized Player getInstance() {
        if (instance == null) {
            instance = new Player();
        }
        return instance;
    }

    private Port port(int port) {
        return port >= 0 && port < PORTS ? ports[port] : null;
    }

    private static boolean starts(byte[] data, int size, String magic) {
        return data != null && size >= 12 && data.length >= size
                && new String(data, 0, 4).equals(magic);
    }

    public synchronized int getPort() {
        for (int i = 0; i < PORTS; i++) {
            if (ports[i] == null) {
                ports[i] = new Port();
                return i;
            }
        }
        return -1;
    }

    /**
     * This stub only checks the port and the mode value and keeps nothing, so the mode never
     * changes how later data is handled, whereas PlayM4 records the stream mode on the port.
     */
    public synchronized boolean setStreamOpenMode(int port, int mode) {
        Port p = port(port);
        return p != null && !p.open && (mode == 0 || mode == 1);
    }

    /**
     * This stub only checks that the key's byte length matches keyBits and discards the key, so
     * nothing is decrypted, whereas PlayM4 keeps the key to decrypt the stream it plays.
     */
    public synchronized boolean setSecretKey(int port, int keyType, byte[] key, int keyBits) {
        return port(port) != null && key != null && key.length * 8 == keyBits;
    }

    public synchronized boolean openStream(int port, byte[] header, int size, int bufSize) {
        Port p = port(port);
        if (p == null || p.open || size < 16 || size > bufSize || !starts(header, size, "HDR0")) {
            return false;
        }
        ByteBuffer b = ByteBuffer.wrap(header, 4, size - 4);
        p.channel = b.getInt();
        p.width = b.getInt();
        p.height = b.getInt();
        p.open = true;
        return true;
    }

    public synchronized boolean play(int port, Surface surface) {
        Port p = port(port);
        if (p == null || !p.open) {
            return false;
        }
        p.surface = surface;
        p.playing = true;
        return true;
    }

    public boolean inputData(int port, byte[] data, int size) {
        Surface surface;
        Bitmap picture;
        synchronized (this) {
            Port p = port(port);
            if (p == null || !p.playing || !starts(data, size, "FRM0")) {
                return false;
            }
            ByteBuffer b = ByteBuffer.wrap(data, 4, size - 4);
            if (b.getInt() != p.channel) {
                return false;
            }
            p.frame = b.getInt();
            surface = p.surface;
            if (surface == null || !surface.isValid()) {
                return true;
            }
            picture = picture(p);
        }
        try {
            Canvas canvas = surface.lockCanvas(null);
            canvas.drawBitmap(picture, null, canvas.getClipBounds(), null);
            surface.unlockCanvasAndPost(canvas);
        } catch (RuntimeException e) {
            // the surface went away while drawing
        }
        return true;
    }

    public synchronized boolean stop(int port) {
        Port p = port(port);
        if (p == null || !p.playing) {
            return false;
        }
        p.playing = false;
        p.surface = null;
        return true;
    }

    public synchronized boolean closeStream(int port) {
        Port p = port(port);
        if (p == null || !p.open || p.playing) {
            return false;
        }
        p.open = false;
        p.frame = -1;
        return true;
    }

    public synchronized boolean freePort(int port) {
        if (port(port) == null) {
            return false;
        }
        ports[port] = null;
        return true;
    }

    public synchronized boolean getPictureSize(int port, MPInteger width, MPInteger height) {
        Port p = port(port);
        if (p == null || !p.open) {
            return false;
        }
        width.value = p.width;
        height.value = p.height;
        return true;
    }

    /** Encodes the picture last decoded on the port as a JPEG into buf; its length goes into size. */
    public boolean getJPEG(int port, byte[] buf, int bufSize, MPInteger size) {
        Bitmap picture;
        synchronized (this) {
            Port p = port(port);
            if (p == null || p.frame < 0) {
                return false;
            }
            picture = picture(p);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 85, out);
        byte[] jpeg = out.toByteArray();
        if (jpeg.length > bufSize || jpeg.length > buf.length) {
            return false;
        }
        System.arraycopy(jpeg, 0, buf, 0, jpeg.length);
        size.value = jpeg.length;
        return true;
    }

    /** The decoded picture: the channel's own colour with a dark bar that moves with the frame. */
    private static Bitmap picture(Port p) {
        Bitmap bitmap = Bitmap.createBitmap(p.width, p.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.HSVToColor(new float[]{(p.channel - 1) * 45f, 0.6f, 0.9f}));
        Paint paint = new Paint();
        paint.setColor(Color.DKGRAY);
        int x = (p.frame * 8) % p.width;
        canvas.drawRect(x, 0, x + p.width / 8f, p.height, paint);
        return bitmap;
    }
}
