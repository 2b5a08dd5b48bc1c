/*
 * Stand-in for the TUTK P2P SDK's Camera (IOTC session plus AV channels), which cannot be had here.
 * It knows a few devices (read from the file the system property "iotc.cameras" names, default
 * stubs/iotc_cameras.csv: uid,user,password a line; tests may add more). connect/start answer through
 * receiveSessionInfo/receiveChannelInfo (1 connecting, 2 connected, 4 unknown UID, 5 wrong user or
 * password, 8 connect failed), startShow delivers generated frames, I/O controls are recorded and the
 * video-mode ones (880 set, 882 get) answered with the 883 reply; all on the camera's own threads.
 */
package com.tutk.IOTC;

import android.graphics.Bitmap;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Camera {

    public static final int CONNECTION_STATE_CONNECTING = 1;
    public static final int CONNECTION_STATE_CONNECTED = 2;
    public static final int CONNECTION_STATE_UNKNOWN_DEVICE = 4;
    public static final int CONNECTION_STATE_WRONG_PASSWORD = 5;
    public static final int CONNECTION_STATE_CONNECT_FAILED = 8;
    static final int FRAME_MS = 50;

    /** A device on the P2P network and what it was told. */
    public static class Device {
        final String uid;
        final String user;
        final String password;
        public volatile int videoMode;
        public volatile boolean cruising, listening, speaking;
        public final List<String> commands = Collections.synchronizedList(new ArrayList<String>());

        Device(String uid, String user, String password) {
            this.uid = uid;
            this.user = user;
            this.password = password;
        }
    }

    private static final Map<String, Device> devices = new HashMap<>();

    static {
        String file = System.getProperty("iotc.cameras", "stubs/iotc_cameras.csv");
        try (BufferedReader in = new BufferedReader(new FileReader(file))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] f = line.trim().split("\\s*,\\s*");
                if (f.length == 3 && !f[0].startsWith("#")) {
                    addDevice(f[0], f[1], f[2]);
                }
            }
        } catch (IOException e) {
            System.err.println("IOTC stand-in: no camera file " + file);
        }
    }

    public static synchronized Device addDevice(String uid, String user, String password) {
        Device d = new Device(uid, user, password);
        devices.put(uid, d);
        return d;
    }

    public static synchronized Device device(String uid) {
        return devices.get(uid);
    }

    public int LastAudioMode;
    private final List<IRegisterIOTCListener> listeners = new CopyOnWriteArrayList<>();
    private ExecutorService worker;
    private volatile Device device;
    private volatile boolean sessionConnected, channelOpen;
    private Thread show;
    private volatile Bitmap lastFrame;

    public boolean registerIOTCListener(IRegisterIOTCListener listener) {
        return !listeners.contains(listener) && listeners.add(listener);
    }

    public boolean unregisterIOTCListener(IRegisterIOTCListener listener) {
        return listeners.remove(listener);
    }

    public boolean isSessionConnected() {
        return sessionConnected;
    }

    public synchronized void connect(final String uid) {
        if (worker == null) {
            worker = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "iotc-session");
                t.setDaemon(true);
                return t;
            });
        }
        worker.execute(new Runnable() {
            public void run() {
                session(CONNECTION_STATE_CONNECTING);
                Device d = uid == null || uid.trim().isEmpty() ? null : device(uid);
                if (d == null) {
                    session(uid == null || uid.trim().isEmpty()
                            ? CONNECTION_STATE_CONNECT_FAILED : CONNECTION_STATE_UNKNOWN_DEVICE);
                    return;
                }
                device = d;
                sessionConnected = true;
                session(CONNECTION_STATE_CONNECTED);
            }
        });
    }

    public synchronized void start(final int avChannel, final String user, final String pwd) {
        run(new Runnable() {
            public void run() {
                Device d = device;
                if (d == null) {
                    return;
                }
                boolean ok = d.user.equals(user) && d.password.equals(pwd);
                channelOpen = ok;
                for (IRegisterIOTCListener l : listeners) {
                    l.receiveChannelInfo(Camera.this, avChannel,
                            ok ? CONNECTION_STATE_CONNECTED : CONNECTION_STATE_WRONG_PASSWORD);
                }
            }
        });
    }

    /**
     * Nothing goes to a device here. With no device or a closed channel the call is dropped
     * without a trace. Of the types, only 4097 (byte 0 equal to 9 sets cruising) and 880/882
     * change or answer anything, while the SDK passes every I/O control on to the device.
     */
    public synchronized void sendIOCtrl(final int avChannel, final int type, final byte[] data) {
        run(new Runnable() {
            public void run() {
                Device d = device;
                if (d == null || !channelOpen) {
                    return;
                }
                d.commands.add("ioctrl " + type);
                if (type == 4097) {
                    d.cruising = data[0] == 9;
                    d.commands.add(d.cruising ? "cruise on" : "cruise off");
                } else if (type == 880 || type == 882) {
                    if (type == 880) {
                        d.videoMode = data[4];
                        d.commands.add("video mode " + data[4]);
                    }
                    byte[] reply = AVIOCTRLDEFs.channelAnd(avChannel, 8);
                    reply[4] = (byte) d.videoMode;
                    for (IRegisterIOTCListener l : listeners) {
                        l.receiveIOCtrlData(Camera.this, avChannel, 883, reply);
                    }
                }
            }
        });
    }

    /** Frames follow once the channel is open: 160x120, every FRAME_MS, flipped as the video mode says. */
    public synchronized void startShow(final int avChannel) {
        if (show != null) {
            return;
        }
        show = new Thread("iotc-show") {
            @Override
            public void run() {
                try {
                    for (int n = 0; !isInterrupted(); n++) {
                        Thread.sleep(FRAME_MS);
                        Device d = device;
                        if (d == null || !channelOpen) {
                            continue;
                        }
                        Bitmap bmp = frame(n, d.videoMode);
                        lastFrame = bmp;
                        for (IRegisterIOTCListener l : listeners) {
                            l.receiveFrameData(Camera.this, avChannel, bmp);
                            if (n % 20 == 0) {
                                l.receiveFrameInfo(Camera.this, avChannel, 160 * 120 * 8, 1000 / FRAME_MS, 1, n, 0);
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    // show stopped
                }
            }
        };
        show.setDaemon(true);
        show.start();
    }

    static Bitmap frame(int n, int mode) {
        int w = 160, h = 120;
        int[] px = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int sx = (mode & 1) != 0 ? w - 1 - x : x;
                int sy = (mode & 2) != 0 ? h - 1 - y : y;
                px[y * w + x] = sx < w / 4 && sy < h / 4 ? 0xFFFFFF00
                        : 0xFF000000 | ((sx * 2 + n * 4) & 0xFF) << 16 | (sy * 2) << 8 | 0x60;
            }
        }
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
    }

    public void stopShow(int avChannel) {
        Thread t;
        synchronized (this) {
            t = show;
            show = null;
        }
        if (t != null) {
            t.interrupt();
            try {
                t.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public Bitmap Snapshot(int avChannel) {
        Bitmap b = lastFrame;
        return b == null ? null : b.copy(Bitmap.Config.ARGB_8888, false);
    }

    /**
     * Only flips the device's listening flag and records "listen on" when it changes, ignoring
     * avChannel; no audio is received or played, whereas the SDK's startListening plays the
     * channel's audio from the device.
     */
    public void startListening(int avChannel) {
        audio(true, true);
    }

    public void stopListening(int avChannel) {
        audio(true, false);
    }

    /**
     * Likewise records only "speak on"; nothing is taken from the microphone or sent, unlike the
     * SDK, which streams the phone's audio to the device.
     */
    public void startSpeaking(int avChannel) {
        audio(false, true);
    }

    public void stopSpeaking(int avChannel) {
        audio(false, false);
    }

    private void audio(boolean listen, boolean on) {
        Device d = device;
        if (d == null || (listen ? d.listening : d.speaking) == on) {
            return;
        }
        if (listen) {
            d.listening = on;
        } else {
            d.speaking = on;
        }
        d.commands.add((listen ? "listen " : "speak ") + (on ? "on" : "off"));
    }

    /**
     * Only marks the channel closed, whatever avChannel is: frames and I/O-control replies stop,
     * but the session, worker and show thread stay up, whereas the SDK's stop tears down that AV
     * channel.
     */
    public void stop(int avChannel) {
        channelOpen = false;
    }

    public synchronized void disconnect() {
        stopShow(0);
        if (worker != null) {
            worker.shutdownNow();
            worker = null;
        }
        channelOpen = false;
        sessionConnected = false;
        device = null;
        lastFrame = null;
    }

    private void run(Runnable job) {
        if (worker != null) {
            worker.execute(job);
        }
    }

    private void session(int result) {
        for (IRegisterIOTCListener l : listeners) {
            l.receiveSessionInfo(this, result);
        }
    }
}
