/*
 * Keeps every camera and session in static maps keyed by device id, which all callers and worker
 * threads share. StartPPPP reaches online only if PPPPInitial and Init have both run by the time
 * its connect thread checks. Starting the live stream, and every audio, talk and control call,
 * does nothing until that thread has marked the session online. Stopping a stream or closing a
 * session only clears fields, so the stream thread stops after its current tick. A new StartPPPP
 * for the same id replaces the session, and with it the commands and talk audio kept for that id.
 */
package object.p2pipcam.nativecaller;

import android.graphics.Bitmap;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import object.p2pipcam.BridgeService;

/**
 * Stand-in for the P2P camera SDK's native library. Init() reads the cameras from the text file the
 * setting (system property) "p2pipcam.cameras" names, by default the cameras.txt beside this file:
 * one a line, id, user, password and "yuv" or "jpeg" for the frames it sends. The init string of
 * PPPPInitial is kept as given, unread. StartPPPP reports BSMsgNotifyData(did, 0, status) through
 * BridgeService from a worker thread: 0 connecting, then 2 online, 3 connect failed (library not
 * initialised), 5 unknown id or 8 wrong user or password. Once the live stream runs, a worker
 * thread sends a frame computed from its number every 100 ms (YUV420 frames, type 1, or JPEG
 * pictures, type 3) and, while audio is on, 100 ms of 8 kHz 16-bit mono PCM. Each camera keeps the
 * commands and the talk audio of its last session (commands(), talkAudio()).
 */
public class NativeCaller {

    public static final String CAMERAS = "p2pipcam.cameras";
    private static final String DEFAULT_CAMERAS = "stubs/object/p2pipcam/nativecaller/cameras.txt";
    static final int STATUS_CONNECTING = 0;
    static final int STATUS_ON_LINE = 2;
    static final int STATUS_CONNECT_FAILED = 3;
    static final int STATUS_INVALID_ID = 5;
    static final int STATUS_WRONG_USER_PWD = 8;
    private static final int FRAME_YUV = 1;
    private static final int FRAME_JPEG = 3;
    private static final int WIDTH = 320;
    private static final int HEIGHT = 240;
    private static final int TICK_MS = 100;
    private static final int SAMPLES_PER_TICK = 8000 * TICK_MS / 1000;
    private static final int MAX_TALK_BYTES = 1 << 16;

    private static final Map<String, String[]> cameras = new ConcurrentHashMap<String, String[]>();
    private static final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
    private static volatile String initString;

    private static final class Session {
        final List<String> commands = new ArrayList<String>();
        final ByteArrayOutputStream talk = new ByteArrayOutputStream();
        volatile String[] camera;
        volatile boolean online, closed, audio, talking;
        volatile Thread stream;

        synchronized void log(String command) {
            commands.add(command);
        }
    }

    public static int PPPPInitial(String svr) {
        initString = svr;
        return 0;
    }

    public static int PPPPNetworkDetect() {
        return initString == null ? -1 : 0;
    }

    public static int Init() {
        cameras.clear();
        try (BufferedReader in = new BufferedReader(new FileReader(System.getProperty(CAMERAS, DEFAULT_CAMERAS)))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] fields = line.trim().split("\\s+");
                if (fields.length >= 3 && !fields[0].startsWith("#")) {
                    cameras.put(fields[0], fields);
                }
            }
        } catch (IOException e) {
            return -1;
        }
        return 0;
    }

    public static int Free() {
        for (Session session : sessions.values()) {
            close(session);
        }
        cameras.clear();
        initString = null;
        return 0;
    }

    public static int StartPPPP(final String did, final String user, final String pwd) {
        final Session session = new Session();
        sessions.put(did, session);
        new Thread(new Runnable() {
            @Override
            public void run() {
                BridgeService.msgNotify(did, 0, STATUS_CONNECTING);
                String[] camera = cameras.get(did);
                int status;
                if (initString == null) {
                    status = STATUS_CONNECT_FAILED;
                } else if (camera == null) {
                    status = STATUS_INVALID_ID;
                } else if (!camera[1].equals(user) || !camera[2].equals(pwd)) {
                    status = STATUS_WRONG_USER_PWD;
                } else {
                    status = STATUS_ON_LINE;
                }
                session.camera = camera;
                session.online = status == STATUS_ON_LINE && !session.closed;
                if (!session.closed) {
                    BridgeService.msgNotify(did, 0, status);
                }
            }
        }, "PPPP " + did).start();
        return 0;
    }

    public static int StopPPPP(String did) {
        Session session = sessions.get(did);
        if (session == null) {
            return -1;
        }
        close(session);
        return 0;
    }

    public static int StartPPPPLivestream(final String did, int streamType) {
        final Session session = online(did);
        if (session == null) {
            return -1;
        }
        session.log("LIVESTREAM " + streamType);
        if (session.stream == null) {
            session.stream = new Thread(new Runnable() {
                @Override
                public void run() {
                    stream(did, session);
                }
            }, "PPPP stream " + did);
            session.stream.start();
        }
        return 0;
    }

    public static int StopPPPPLivestream(String did) {
        Session session = sessions.get(did);
        if (session == null) {
            return -1;
        }
        session.stream = null;
        return 0;
    }

    public static int PPPPStartAudio(String did) {
        return setAudio(did, true);
    }

    public static int PPPPStopAudio(String did) {
        return setAudio(did, false);
    }

    public static int PPPPStartTalk(String did) {
        return setTalk(did, true);
    }

    public static int PPPPStopTalk(String did) {
        return setTalk(did, false);
    }

    /** Takes len bytes of 8 kHz 16-bit mono PCM for the camera's speaker while talk is on. */
    public static int PPPPTalkAudioData(String did, byte[] data, int len) {
        Session session = online(did);
        if (session == null || !session.talking) {
            return -1;
        }
        synchronized (session) {
            session.talk.write(data, 0, Math.min(Math.min(len, data.length), MAX_TALK_BYTES - session.talk.size()));
        }
        return 0;
    }

    public static int PPPPPTZControl(String did, int command) {
        return command(did, "PTZ " + command);
    }

    public static int PPPPCameraControl(String did, int param, int value) {
        return command(did, "CAMERA " + param + " " + value);
    }

    /** Converts a YUV420 planar (I420) frame into RGB_565 pixels, two bytes each, low byte first. */
    public static int YUV4202RGB565(byte[] yuv, byte[] rgb, int width, int height) {
        int uStart = width * height;
        int vStart = uStart + uStart / 4;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = (yuv[y * width + x] & 0xff) - 16;
                int k = (y / 2) * (width / 2) + x / 2;
                int d = (yuv[uStart + k] & 0xff) - 128;
                int e = (yuv[vStart + k] & 0xff) - 128;
                int r = clamp((298 * c + 409 * e + 128) >> 8);
                int g = clamp((298 * c - 100 * d - 208 * e + 128) >> 8);
                int b = clamp((298 * c + 516 * d + 128) >> 8);
                int pixel = ((r >> 3) << 11) | ((g >> 2) << 5) | (b >> 3);
                rgb[(y * width + x) * 2] = (byte) pixel;
                rgb[(y * width + x) * 2 + 1] = (byte) (pixel >> 8);
            }
        }
        return 0;
    }

    /** The commands the camera took in its last session, oldest first. */
    public static List<String> commands(String did) {
        Session session = sessions.get(did);
        if (session == null) {
            return new ArrayList<String>();
        }
        synchronized (session) {
            return new ArrayList<String>(session.commands);
        }
    }

    /** The talk audio the camera took in its last session. */
    public static byte[] talkAudio(String did) {
        Session session = sessions.get(did);
        if (session == null) {
            return new byte[0];
        }
        synchronized (session) {
            return session.talk.toByteArray();
        }
    }

    private static Session online(String did) {
        Session session = did == null ? null : sessions.get(did);
        return session != null && session.online ? session : null;
    }

    private static void close(Session session) {
        session.closed = true;
        session.online = false;
        session.audio = false;
        session.talking = false;
        session.stream = null;
    }

    private static int command(String did, String command) {
        Session session = online(did);
        if (session == null) {
            return -1;
        }
        session.log(command);
        return 0;
    }

    private static int setAudio(String did, boolean on) {
        int result = command(did, on ? "AUDIO ON" : "AUDIO OFF");
        if (result == 0) {
            sessions.get(did).audio = on;
        }
        return result;
    }

    private static int setTalk(String did, boolean on) {
        int result = command(did, on ? "TALK ON" : "TALK OFF");
        if (result == 0) {
            sessions.get(did).talking = on;
        }
        return result;
    }

    private static void stream(String did, Session session) {
        boolean jpeg = session.camera.length > 3 && "jpeg".equals(session.camera[3]);
        for (int n = 0; session.stream == Thread.currentThread(); n++) {
            byte[] frame = yuvFrame(n);
            if (jpeg) {
                frame = jpegFrame(frame);
            }
            BridgeService.videoData(did, frame, jpeg ? FRAME_JPEG : FRAME_YUV, frame.length, WIDTH, HEIGHT, n * TICK_MS);
            if (session.audio) {
                byte[] pcm = tone(n);
                BridgeService.audioData(pcm, pcm.length);
            }
            try {
                Thread.sleep(TICK_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Luma stripes that move one step a frame; blue above, red below. */
    private static byte[] yuvFrame(int n) {
        byte[] yuv = new byte[WIDTH * HEIGHT * 3 / 2];
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                yuv[y * WIDTH + x] = (byte) (64 + ((x + y + 8 * n) & 0x7f));
            }
        }
        int quarter = WIDTH * HEIGHT / 4;
        for (int k = 0; k < quarter; k++) {
            boolean top = k < quarter / 2;
            yuv[WIDTH * HEIGHT + k] = (byte) (top ? 200 : 90);
            yuv[WIDTH * HEIGHT + quarter + k] = (byte) (top ? 90 : 200);
        }
        return yuv;
    }

    private static byte[] jpegFrame(byte[] yuv) {
        byte[] rgb = new byte[WIDTH * HEIGHT * 2];
        YUV4202RGB565(yuv, rgb, WIDTH, HEIGHT);
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.RGB_565);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(rgb));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    /** A 400 Hz tone, continuing from tick to tick. */
    private static byte[] tone(int n) {
        byte[] pcm = new byte[SAMPLES_PER_TICK * 2];
        for (int i = 0; i < SAMPLES_PER_TICK; i++) {
            short sample = (short) (6000 * Math.sin(2 * Math.PI * 400 * (n * SAMPLES_PER_TICK + i) / 8000));
            pcm[2 * i] = (byte) sample;
            pcm[2 * i + 1] = (byte) (sample >> 8);
        }
        return pcm;
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : value > 255 ? 255 : value;
    }
}
