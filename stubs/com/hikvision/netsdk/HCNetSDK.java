// Stand-in for the Hikvision network SDK (com.hikvision.netsdk.HCNetSDK, a native library). It knows
// the recorders a small data file lists, logs in to them, refuses a wrong user or password with the
// SDK's error code and streams a header, then generated data, for the played channel to the callback.
package com.hikvision.netsdk;

import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Recorders come from the text file NET_DVR_Init reads, not from the network, and a missing or
 * unreadable file still initialises with none. Logins and plays draw on one shared id counter
 * under the class lock. Each play runs its own thread that feeds the callback generated blocks.
 */
public class HCNetSDK {

    /** The setting naming the recorders file: one a line, "address port user password channels". */
    public static final String RECORDERS = "hcnetsdk.recorders";
    static final String DEFAULT_RECORDERS = "stubs/hcnetsdk_recorders.txt";

    static final int NET_DVR_PASSWORD_ERROR = 1;
    static final int NET_DVR_NOINIT = 3;
    static final int NET_DVR_CHANNEL_ERROR = 4;
    static final int NET_DVR_NETWORK_FAIL_CONNECT = 7;
    static final int NET_DVR_PARAMETER_ERROR = 17;
    static final int NET_DVR_USERNOTEXIST = 47;

    static final int WIDTH = 352, HEIGHT = 288, FRAME_MS = 100;

    private static final class Recorder {
        String address, user, password;
        int port, channels;
    }

    /** One live play: sends the header, then a data block a frame, until stopped. */
    private static final class Stream extends Thread {
        final int handle, userId, channel;
        final RealPlayCallBack callBack;
        volatile boolean running = true, streaming;

        Stream(int handle, int userId, int channel, RealPlayCallBack callBack) {
            this.handle = handle;
            this.userId = userId;
            this.channel = channel;
            this.callBack = callBack;
        }

        @Override
        public void run() {
            byte[] header = ByteBuffer.allocate(16).put("HDR0".getBytes()).putInt(channel)
                    .putInt(WIDTH).putInt(HEIGHT).array();
            callBack.fRealDataCallBack(handle, 1, header, header.length);
            for (int frame = 0; running; frame++) {
                byte[] data = ByteBuffer.allocate(12).put("FRM0".getBytes()).putInt(channel)
                        .putInt(frame).array();
                callBack.fRealDataCallBack(handle, 2, data, data.length);
                streaming = true;
                try {
                    Thread.sleep(FRAME_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }

        void end() {
            running = false;
            interrupt();
            try {
                join(2000);
            } catch (InterruptedException ignored) {
            }
        }
    }

    private static boolean initialised;
    private static final List<Recorder> recorders = new ArrayList<>();
    private static final Map<Integer, Recorder> logins = new LinkedHashMap<>();
    private static final Map<Integer, Stream> plays = new LinkedHashMap<>();
    private static int nextId;
    private static volatile int lastError;

    public boolean NET_DVR_Init() {
        synchronized (HCNetSDK.class) {
            recorders.clear();
            String file = System.getProperty(RECORDERS, DEFAULT_RECORDERS);
            try (BufferedReader in = new BufferedReader(new FileReader(file))) {
                for (String line; (line = in.readLine()) != null; ) {
                    String[] f = line.trim().split("\\s+");
                    if (f.length == 5 && !f[0].startsWith("#")) {
                        Recorder r = new Recorder();
                        r.address = f[0];
                        r.port = Integer.parseInt(f[1]);
                        r.user = f[2];
                        r.password = f[3];
                        r.channels = Integer.parseInt(f[4]);
                        recorders.add(r);
                    }
                }
            } catch (IOException | NumberFormatException e) {
                Log.w("HCNetSDK", "no recorders from " + file + ": " + e);
            }
            initialised = true;
            return true;
        }
    }

    public boolean NET_DVR_Cleanup() {
        List<Stream> ended;
        synchronized (HCNetSDK.class) {
            ended = new ArrayList<>(plays.values());
            plays.clear();
            logins.clear();
            initialised = false;
        }
        for (Stream s : ended) {
            s.end();
        }
        return true;
    }

    public int NET_DVR_GetLastError() {
        return lastError;
    }

    private static int fail(int error) {
        lastError = error;
        return -1;
    }

    /**
     * Unlike the SDK, this stub never fills in info; the SDK writes the device's details, such as
     * its serial number and channel counts, into it on a successful login.
     */
    public int NET_DVR_Login_V30(String ip, int port, String user, String password,
                                 NET_DVR_DEVICEINFO_V30 info) {
        synchronized (HCNetSDK.class) {
            if (!initialised) {
                return fail(NET_DVR_NOINIT);
            }
            for (Recorder r : recorders) {
                if (r.address.equalsIgnoreCase(ip) && r.port == port) {
                    if (!r.user.equals(user) || !r.password.equals(password)) {
                        return fail(NET_DVR_PASSWORD_ERROR);
                    }
                    logins.put(nextId, r);
                    return nextId++;
                }
            }
            return fail(NET_DVR_NETWORK_FAIL_CONNECT);
        }
    }

    public boolean NET_DVR_Logout_V30(int userId) {
        List<Stream> ended = new ArrayList<>();
        synchronized (HCNetSDK.class) {
            if (logins.remove(userId) == null) {
                lastError = NET_DVR_USERNOTEXIST;
                return false;
            }
            for (Iterator<Stream> it = plays.values().iterator(); it.hasNext(); ) {
                Stream s = it.next();
                if (s.userId == userId) {
                    ended.add(s);
                    it.remove();
                }
            }
        }
        for (Stream s : ended) {
            s.end();
        }
        return true;
    }

    /** The stand-in's links never break, so the callback is never called. */
    public boolean NET_DVR_SetExceptionCallBack(ExceptionCallBack callBack) {
        return callBack != null;
    }

    /**
     * Unlike the SDK, this stub ignores the blocked flag. The callback gets a 16-byte header of
     * type 1, then 12-byte counter blocks of type 2, where the SDK delivers the device's encoded
     * stream.
     */
    public int NET_DVR_RealPlay_V30(int userId, NET_DVR_CLIENTINFO info, RealPlayCallBack callBack,
                                    boolean blocked) {
        Stream stream;
        synchronized (HCNetSDK.class) {
            if (!initialised) {
                return fail(NET_DVR_NOINIT);
            }
            Recorder r = logins.get(userId);
            if (r == null) {
                return fail(NET_DVR_USERNOTEXIST);
            }
            if (info == null || callBack == null) {
                return fail(NET_DVR_PARAMETER_ERROR);
            }
            if (info.lChannel < 1 || info.lChannel > r.channels) {
                return fail(NET_DVR_CHANNEL_ERROR);
            }
            stream = new Stream(nextId++, userId, info.lChannel, callBack);
            plays.put(stream.handle, stream);
        }
        stream.start();
        return stream.handle;
    }

    public boolean NET_DVR_StopRealPlay(int handle) {
        Stream stream;
        synchronized (HCNetSDK.class) {
            stream = plays.remove(handle);
        }
        if (stream == null) {
            lastError = NET_DVR_PARAMETER_ERROR;
            return false;
        }
        stream.end();
        return true;
    }

    /** For a test: the recorders logged in to, as "address:port". */
    public static synchronized List<String> loggedIn() {
        List<String> out = new ArrayList<>();
        for (Recorder r : logins.values()) {
            out.add(r.address + ":" + r.port);
        }
        return out;
    }

    /** For a test: the channels whose data is flowing, as "address:port/channel". */
    public static synchronized List<String> playing() {
        List<String> out = new ArrayList<>();
        for (Stream s : plays.values()) {
            Recorder r = logins.get(s.userId);
            if (s.streaming && r != null) {
                out.add(r.address + ":" + r.port + "/" + s.channel);
            }
        }
        return out;
    }
}
