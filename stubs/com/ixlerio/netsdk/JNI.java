/*
 * Stand-in for the camera maker's native SDK (libnetsdk through com.ixlerio.netsdk.JNI), which
 * cannot be had here. It keeps a few cameras in memory (read from the file the system property
 * "netsdk.cameras" names, default stubs/netsdk_cameras.csv: host,port,user,password a line; tests
 * may add more), refuses a wrong address or account with the SDK's error codes, plays a generated
 * picture through the ColorArray on a worker thread, a network step (NET_MS) after the session
 * starts, and records the PTZ, cruise and flip commands.
 */
package com.ixlerio.netsdk;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JNI {

    /** Pan/tilt actions; the ordinal is what goes on the wire, 0 is stop. */
    public enum PTZACTION {
        PTZ_STOP, PTZ_MOVE_UP, PTZ_MOVE_DOWN, PTZ_MOVE_LEFT, PTZ_MOVE_RIGHT,
        PTZ_MOVE_UPLEFT, PTZ_MOVE_UPRIGHT, PTZ_MOVE_DOWNLEFT, PTZ_MOVE_DOWNRIGHT
    }

    public static final int ERR_NETWORK = 1;
    public static final int ERR_UNKNOWN_HOST = 4;
    public static final int ERR_NO_SUCH_HOST = 5;
    public static final int ERR_USER_INFO = 6;
    static final int FRAME_MS = 50;
    /** How long the camera takes to answer a session start. */
    static final int NET_MS = 500;

    /** A camera on the network. */
    public static class Cam {
        final String host;
        final int port;
        final String user;
        final String password;
        volatile int rotation;
        volatile boolean cruising;
        public final List<String> commands = Collections.synchronizedList(new ArrayList<String>());

        Cam(String host, int port, String user, String password) {
            this.host = host;
            this.port = port;
            this.user = user;
            this.password = password;
        }

        public int getRotation() {
            return rotation;
        }

        public boolean isCruising() {
            return cruising;
        }
    }

    private static class Device {
        Cam cam;
        Thread session;
    }

    private static final Map<String, Cam> cams = new HashMap<>();
    private static final Map<Integer, Device> devices = new HashMap<>();
    private static int nextId = 1;

    static {
        load(System.getProperty("netsdk.cameras", "stubs/netsdk_cameras.csv"));
    }

    private static void load(String file) {
        try (BufferedReader in = new BufferedReader(new FileReader(file))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] f = line.trim().split("\\s*,\\s*");
                if (f.length == 4 && !f[0].startsWith("#")) {
                    addCamera(f[0], Integer.parseInt(f[1]), f[2], f[3]);
                }
            }
        } catch (IOException e) {
            System.err.println("JNI stand-in: no camera file " + file);
        }
    }

    public static synchronized Cam addCamera(String host, int port, String user, String password) {
        Cam cam = new Cam(host, port, user, password);
        cams.put(host, cam);
        return cam;
    }

    public static synchronized Cam camera(String host) {
        return cams.get(host);
    }

    public static void init() {
    }

    public static synchronized void uninit() {
        for (Integer conn : new ArrayList<>(devices.keySet())) {
            destroyDevice(conn);
        }
    }

    public static synchronized int createDevice() {
        devices.put(nextId, new Device());
        return nextId++;
    }

    public static synchronized void destroyDevice(int conn) {
        stopSession(conn);
        devices.remove(conn);
    }

    public static synchronized int connectDevice(int conn, String host, int port, String user, String pwd) {
        Device dev = devices.get(conn);
        if (dev == null) {
            return ERR_NETWORK;
        }
        if (host == null || !host.matches("[A-Za-z0-9.:-]+")) {
            return ERR_UNKNOWN_HOST;
        }
        Cam cam = cams.get(host);
        if (cam == null) {
            return ERR_NO_SUCH_HOST;
        }
        if (cam.port != port) {
            return ERR_NETWORK;
        }
        if (!cam.user.equals(user) || !cam.password.equals(pwd)) {
            return ERR_USER_INFO;
        }
        dev.cam = cam;
        return 0;
    }

    /**
     * Starts the picture: main stream (0) 320x240, sub stream 160x120, its size a network step
     * after the call, then a new frame every FRAME_MS.
     */
    public static synchronized void startSession(int conn, int istream, final ColorArray sink) {
        final Device dev = devices.get(conn);
        if (dev == null || dev.cam == null || dev.session != null) {
            return;
        }
        final int w = istream == 0 ? 320 : 160;
        final int h = w * 3 / 4;
        dev.session = new Thread("netsdk-session-" + conn) {
            @Override
            public void run() {
                try {
                    Thread.sleep(NET_MS);
                    sink.dimensionChanged(w, h);
                    for (int n = 0; !isInterrupted(); n++) {
                        int[] buf = sink.getColorBuffer();
                        if (buf != null && buf.length >= w * h) {
                            paint(buf, w, h, n, dev.cam.rotation);
                            sink.frameReady();
                        }
                        Thread.sleep(FRAME_MS);
                    }
                } catch (InterruptedException e) {
                    // session stopped
                }
            }
        };
        dev.session.setDaemon(true);
        dev.session.start();
    }

    /** Colour bands that move with the frame number; a red corner marks the picture's top left. */
    static void paint(int[] buf, int w, int h, int n, int rotation) {
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int sx = (rotation & 1) != 0 ? w - 1 - x : x;
                int sy = (rotation & 2) != 0 ? h - 1 - y : y;
                boolean corner = sx < w / 4 && sy < h / 4;
                buf[y * w + x] = corner ? 0xFFFF0000
                        : 0xFF000000 | ((sx + n * 4) & 0xFF) << 8 | (sy * 255 / h) | 0x40 << 16;
            }
        }
    }

    public static void stopSession(int conn) {
        Thread session;
        synchronized (JNI.class) {
            Device dev = devices.get(conn);
            if (dev == null || dev.session == null) {
                return;
            }
            session = dev.session;
            dev.session = null;
        }
        session.interrupt();
        try {
            session.join(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static synchronized Cam cam(int conn) {
        Device dev = devices.get(conn);
        return dev == null ? null : dev.cam;
    }

    public static int getRotation(int conn) {
        Cam cam = cam(conn);
        return cam == null ? 0 : cam.rotation;
    }

    public static void setRotation(int conn, int rotation) {
        Cam cam = cam(conn);
        if (cam != null) {
            cam.rotation = rotation & 3;
            cam.commands.add("rotation " + (rotation & 3));
        }
    }

    public static void ptzControl(int conn, int action, int vspeed, int hspeed) {
        Cam cam = cam(conn);
        if (cam != null) {
            cam.commands.add(PTZACTION.values()[action].name() + " " + vspeed + " " + hspeed);
        }
    }

    public static void startCruise(int conn) {
        Cam cam = cam(conn);
        if (cam != null) {
            cam.cruising = true;
            cam.commands.add("cruise on");
        }
    }

    public static void stopCruise(int conn) {
        Cam cam = cam(conn);
        if (cam != null) {
            cam.cruising = false;
            cam.commands.add("cruise off");
        }
    }
}
