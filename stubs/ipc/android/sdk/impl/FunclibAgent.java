// Stand-in for the camera vendor's P2P SDK entry ipc.android.sdk.impl.FunclibAgent (a JNI library).
// It plays a few cameras kept in memory: those of the data file that the setting (system property)
// "funclib.cameras" names, one "id,name,user,password" a line (default
// stubs/ipc/android/sdk/impl/cameras.txt), and any added with addCamera. Replies and media reach the
// registered IFunclibAgentCB on the SDK's own callback thread, in the order the SDK sends them: login
// (8193 rights and 8195 device list, or 8194 for an unknown camera or a wrong account), add-watch (8196,
// then media: plain YUV420 frames of a moving colour pattern and a G.711 A-law tone, ten a second),
// talk (8199, 8200), configuration replies ((result << 24) | cmd, with the XML the camera keeps) and,
// when told to (sendNotice), the alarm and security notices.
package ipc.android.sdk.impl;

import android.os.Looper;

import ipc.android.sdk.com.TPS_AUDIO_PARAM;
import ipc.android.sdk.com.TPS_AddWachtRsp;
import ipc.android.sdk.com.TPS_AudioData;
import ipc.android.sdk.com.TPS_TALKRsp;
import ipc.android.sdk.com.TPS_VIDEO_PARAM;
import ipc.android.sdk.com.UserRight;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FunclibAgent {

    public interface IFunclibAgentCB {
        /** nPDataType 0: video, 1: audio; devId is NUL-padded. */
        int mediaRecvCB(byte[] devId, int nPDataType, byte[] pData, int nDataLen, int nDataSubType, double dPTS);

        int msgRspCB(int nMsgType, byte[] pReserved, int dataLen);
    }

    static final int WIDTH = 160, HEIGHT = 120, SAMPLES = 800;
    private static final String OUTPUT = "<AlarmOutputAction Enable=\"0\" PortIndex=\"0\" ChannelType=\"0\" TriggerType=\"0\" Duration=\"10\"/>";
    private static final String TIMES = "<EnableTimeList><Workday Day=\"1\"><TimeSpan StartTime=\"00:00:00\" EndTime=\"23:59:59\"/></Workday></EnableTimeList>";
    private static final String INPUT_ALARM = "<InputAlarm><AlarmChannel PortIndex=\"0\" ChannelType=\"0\" TriggerType=\"0\" Enable=\"1\">"
            + TIMES + "<AlarmAction>" + OUTPUT + "<PTZAction Enable=\"0\" ActionType=\"0\"><PositionLoop Interval=\"5\" Duration=\"30\">"
            + "<PTZPosition PositionIndex=\"1\"/></PositionLoop></PTZAction></AlarmAction></AlarmChannel></InputAlarm>";
    private static final String MOTION_ALARM = "<MotionDetectAlarm Enable=\"0\" BlockCount=\"1\" BlockConfig=\"FFFF\" Sensitivity=\"3\""
            + " AlarmThreshold=\"50\" DayNightSwitch=\"0\" NightSensitivity=\"3\" NightAlarmThreshold=\"50\" NightStartTime=\"18:00:00\""
            + " NightEndTime=\"06:00:00\">" + TIMES + "<AlarmAction>" + OUTPUT + "<PTZAction Enable=\"0\" ActionType=\"0\">"
            + "<PositionWalk Interval=\"5\" WalkCount=\"1\"><PTZPosition PositionIndex=\"1\"/></PositionWalk></PTZAction></AlarmAction></MotionDetectAlarm>";
    private static final String VIDEO = "<Video><Capture Brightness=\"50\" Contrast=\"50\" Saturation=\"50\" Sharpness=\"50\" DayNight=\"0\""
            + " WhiteBalance=\"0\" BackLight=\"0\" Switch2A=\"0\" BinningSkip=\"0\" TVSystem=\"0\" HFlip=\"0\" VFlip=\"0\" TNF=\"0\" SNF=\"0\""
            + " VSTAB=\"0\" LDC=\"0\" FD=\"0\" IrcutMode=\"0\" IrcutSensitivity=\"3\" IrcutNightStartTime=\"18:00:00\" IrcutNightEndTime=\"06:00:00\"/>"
            + "<Encode>" + encode(0, "320x240") + encode(1, WIDTH + "x" + HEIGHT) + "<AdvanceEncodeConfig EncodeProfile=\"0\" WDRMode=\"0\""
            + " WDRStartTime=\"00:00:00\" WDREndTime=\"00:00:00\" DisablePrivateData=\"0\"/></Encode></Video>";
    private static final String CAPS = "<RESPONSE_PARAM><VideoCap CapList=\"" + WIDTH + "x" + HEIGHT
            + ",YUV420,1,512,64,1024,10,1,10,1,1\"/><AudioCap CapList=\"G711,1,16,8000,64,800\"/></RESPONSE_PARAM>";

    private static FunclibAgent instance;

    private final ScheduledExecutorService thread;
    private volatile IFunclibAgentCB callback;
    private boolean loaded;
    /** id -> name, user, password. */
    private final Map<String, String[]> cameras = new LinkedHashMap<>();
    private final Map<String, Map<Integer, String>> configs = new HashMap<>();
    private final Set<String> loggedIn = new HashSet<>();
    private final Set<String> talking = new HashSet<>();
    private final Map<String, ScheduledFuture<?>> watching = new HashMap<>();
    private final List<String> received = new CopyOnWriteArrayList<>();

    public static synchronized FunclibAgent getInstance() {
        if (instance == null) {
            instance = new FunclibAgent();
        }
        return instance;
    }

    private FunclibAgent() {
        thread = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(() -> {
                Looper.prepare();
                r.run();
            }, "FunclibAgent");
            t.setDaemon(true);
            return t;
        });
    }

    /** Loads the cameras of the data file once. */
    public synchronized int initAgent() {
        if (!loaded) {
            loaded = true;
            File file = new File(System.getProperty("funclib.cameras", "stubs/ipc/android/sdk/impl/cameras.txt"));
            try {
                for (String line : Files.readAllLines(file.toPath())) {
                    String[] f = line.trim().split(",");
                    if (f.length == 4 && !line.startsWith("#")) {
                        addCamera(f[0], f[1], f[2], f[3]);
                    }
                }
            } catch (IOException e) {
                System.err.println("FunclibAgent: no camera file " + file);
            }
        }
        return 0;
    }

    public synchronized void addCamera(String id, String name, String user, String password) {
        cameras.put(id, new String[] {name, user, password});
        configs.put(id, new HashMap<Integer, String>());
    }

    /** What the cameras were sent: "<id> PTZ <action>", "<id> audio <bytes>", "<id> set <cmd> <xml>". */
    public List<String> received() {
        return received;
    }

    public void setIFunclibAgentCB(IFunclibAgentCB cb) {
        callback = cb;
    }

    public synchronized int LoginAgent(String user, String pwd, String devId, short port) {
        String[] cam = cameras.get(devId);
        if (cam == null || !cam[1].equals(user) || !cam[2].equals(pwd)) {
            send(8194, null);
            return cam == null ? -1 : -2;
        }
        loggedIn.add(devId);
        send(8193, new UserRight(user, "admin".equals(user)).objectToByteBuffer(ByteOrder.nativeOrder()).array());
        send(8195, ("<DeviceList><Device><DevId>" + devId + "</DevId><DevName>" + cam[0] + "</DevName><DevType>200</DevType>"
                + "<OnLine>1</OnLine><WithPTZ>1</WithPTZ></Device></DeviceList>").getBytes());
        return 0;
    }

    public synchronized int LogoutAgent() {
        for (ScheduledFuture<?> media : watching.values()) {
            media.cancel(false);
        }
        watching.clear();
        loggedIn.clear();
        talking.clear();
        return 0;
    }

    public synchronized int AddWatchAgent(final String devId, int stream, int n) {
        boolean ok = loggedIn.contains(devId);
        TPS_AddWachtRsp rsp = new TPS_AddWachtRsp(ok ? 0 : -1, devId, new TPS_VIDEO_PARAM("YUV420", WIDTH, HEIGHT, 10),
                new TPS_AUDIO_PARAM("G711", 8000, 16, 1));
        send(8196, rsp.objectToByteBuffer(ByteOrder.nativeOrder()).array());
        if (ok && !watching.containsKey(devId)) {
            final int[] frame = {0};
            watching.put(devId, thread.scheduleAtFixedRate(() -> guarded(() -> sendMedia(devId, frame[0]++)),
                    100, 100, TimeUnit.MILLISECONDS));
        }
        return ok ? 0 : -1;
    }

    public synchronized int StopWatchAgent(String devId) {
        ScheduledFuture<?> media = watching.remove(devId);
        if (media != null) {
            media.cancel(false);
        }
        return media == null ? -1 : 0;
    }

    public synchronized int StartTalkAgent(String devId) {
        boolean ok = loggedIn.contains(devId);
        if (ok) {
            talking.add(devId);
        }
        send(8199, new TPS_TALKRsp(ok ? 0 : -1, devId, new TPS_AUDIO_PARAM("G711", 8000, 16, 1))
                .objectToByteBuffer(ByteOrder.nativeOrder()).array());
        return ok ? 0 : -1;
    }

    public synchronized int StopTalkAgent(String devId) {
        if (!talking.remove(devId)) {
            return -1;
        }
        send(8200, notifyInfo(devId, "talk closed"));
        return 0;
    }

    /** Takes a TPS_AudioData packet of G.711 audio while the camera talks. */
    public synchronized int InputAudioDataAgent(String devId, byte[] data) {
        if (!talking.contains(devId) || data == null || data.length < 8) {
            return -1;
        }
        TPS_AudioData audio = (TPS_AudioData) TPS_AudioData.createObjectByByteBuffer(
                ByteBuffer.wrap(data).order(ByteOrder.nativeOrder()));
        received.add(devId + " audio " + audio.getData().length);
        return 0;
    }

    public synchronized int PTZActionAgent(String devId, String xml) {
        Matcher action = Pattern.compile("Action=\"(\\w+)\"").matcher(xml == null ? "" : xml);
        if (!loggedIn.contains(devId) || !action.find()) {
            return -1;
        }
        received.add(devId + " PTZ " + action.group(1));
        return 0;
    }

    /** Stores the section; 820, 821 and 822 write what 800, 801 and 802 read. Acknowledged by (0 << 24) | cmd. */
    public synchronized int SetP2PDevConfig(String devId, int cmd, String xml) {
        if (!loggedIn.contains(devId) || xml == null) {
            return -1;
        }
        configs.get(devId).put(cmd >= 820 && cmd <= 822 ? cmd - 20 : cmd, xml);
        received.add(devId + " set " + cmd + " " + xml);
        send(cmd, null);
        return 0;
    }

    public synchronized int GetP2PDevConfig(String devId, int cmd) {
        String xml = loggedIn.contains(devId) ? config(devId, cmd) : null;
        if (xml == null) {
            return -1;
        }
        send(cmd, xml.getBytes());
        return 0;
    }

    /** System controls (1021: the recordings between two times): this camera has none, so each is refused. */
    public int P2PDevSystemControl(String devId, int cmd, String xml) {
        return -1;
    }

    /** Changes the password the SDK keeps for the camera's account. */
    public synchronized int ModifyDevPassword(String devId, String user, String pwd) {
        String[] cam = cameras.get(devId);
        if (cam == null || !cam[1].equals(user)) {
            return -1;
        }
        cam[2] = pwd;
        return 0;
    }

    /** Makes a camera send a notice: plain text for 8211, 8216, 8219 and 8221, a TPS_NotifyInfo otherwise. */
    public void sendNotice(String devId, int code, String text) {
        boolean plain = code == 8211 || code == 8216 || code == 8219 || code == 8221;
        send(code, plain ? text.getBytes() : notifyInfo(devId, text));
    }

    private String config(String devId, int cmd) {
        String[] cam = cameras.get(devId);
        String stored = configs.get(devId).get(cmd);
        if (stored != null) {
            return stored;
        }
        switch (cmd) {
        case 203:
            return "<UserConfig><Account Username=\"" + cam[1] + "\" Password=\"" + cam[2] + "\" Group=\"admin\" Status=\"0\"/></UserConfig>";
        case 501:
            return VIDEO;
        case 800:
            return "<AlarmConfig>" + INPUT_ALARM + MOTION_ALARM + alarm("VideoLostAlarm", "", "<EnableTimeList/>")
                    + alarm("VideoCoverAlarm", "", "<EnableTimeList/>") + alarm("StorageFullAlarm", " Threshold=\"90\"", "") + "</AlarmConfig>";
        case 801:
            return INPUT_ALARM;
        case 802:
            return MOTION_ALARM;
        case 1031:
            return CAPS;
        default:
            return null;
        }
    }

    private static String alarm(String tag, String attrs, String times) {
        return "<" + tag + " Enable=\"0\"" + attrs + ">" + times + "<AlarmAction>" + OUTPUT
                + "</AlarmAction></" + tag + ">";
    }

    private static String encode(int stream, String resolution) {
        return "<EncodeConfig Stream=\"" + stream + "\" Resolution=\"" + resolution + "\" EncodeFormat=\"YUV420\""
                + " BitRateControl=\"1\" Initquant=\"0\" BitRate=\"512\" FrameRate=\"10\"/>";
    }

    /** TPS_NotifyInfo: int nResult; char szDevId[32]; char szInfo[512]. */
    private static byte[] notifyInfo(String devId, String info) {
        ByteBuffer buf = ByteBuffer.allocate(548).order(ByteOrder.nativeOrder());
        buf.putInt(0).put(Arrays.copyOf(devId.getBytes(), 32)).put(Arrays.copyOf(info.getBytes(), 512));
        return buf.array();
    }

    private void sendMedia(String devId, int n) {
        IFunclibAgentCB cb = callback;
        if (cb == null) {
            return;
        }
        byte[] id = Arrays.copyOf(devId.getBytes(), 32);
        byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                frame[y * WIDTH + x] = (byte) (60 + (x + y + 4 * n) % 160);
                if (x % 2 == 0 && y % 2 == 0) {
                    int c = WIDTH * HEIGHT + (y / 2) * (WIDTH / 2) + x / 2;
                    frame[c] = (byte) (((x / 40 + n / 10) % 4) * 64);
                    frame[c + WIDTH * HEIGHT / 4] = (byte) (255 - ((x / 40 + n / 10) % 4) * 64);
                }
            }
        }
        cb.mediaRecvCB(id, 0, frame, frame.length, 0, n * 100.0);
        short[] pcm = new short[SAMPLES];
        for (int i = 0; i < SAMPLES; i++) {
            pcm[i] = (short) (6000 * Math.sin(2 * Math.PI * 440 * (n * SAMPLES + i) / 8000));
        }
        byte[] g711 = new byte[SAMPLES];
        PlayCtrlAgent.getInstance().G711EncodeAgent(g711, pcm, (short) SAMPLES);
        cb.mediaRecvCB(id, 1, g711, SAMPLES, 0, n * 100.0);
    }

    private void send(final int code, final byte[] payload) {
        thread.execute(() -> guarded(() -> {
            IFunclibAgentCB cb = callback;
            if (cb != null) {
                cb.msgRspCB(code, payload, payload == null ? 0 : payload.length);
            }
        }));
    }

    /** The SDK thread outlives a failing callback; the failure is printed. */
    private static void guarded(Runnable r) {
        try {
            r.run();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
