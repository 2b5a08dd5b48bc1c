/*
 * Keeps one client listener and one player listener in static fields, and each static forwarder
 * reads its field once and passes the call on, dropping it while nothing is registered.
 */
package object.p2pipcam;

/**
 * Stand-in for the P2P camera SDK's callback bridge: the native library hands connection statuses,
 * frames and audio to the two interfaces a screen registers here. The NativeCaller stand-in calls
 * the static forwarders below from its worker threads.
 */
public class BridgeService {

    private static IpcamClientInterface ipcamClient;
    private static PlayInterface player;

    public static void setIpcamClientInterface(IpcamClientInterface client) {
        ipcamClient = client;
    }

    public static void setPlayInterface(PlayInterface play) {
        player = play;
    }

    public static void msgNotify(String did, int type, int param) {
        IpcamClientInterface client = ipcamClient;
        if (client != null) {
            client.BSMsgNotifyData(did, type, param);
        }
    }

    public static void videoData(String did, byte[] frame, int frameType, int len, int width, int height, int timestamp) {
        PlayInterface play = player;
        if (play != null) {
            play.callBaceVideoData(did, frame, frameType, len, width, height, timestamp);
        }
    }

    public static void audioData(byte[] pcm, int size) {
        PlayInterface play = player;
        if (play != null) {
            play.callBackAudioData(pcm, size);
        }
    }

    public interface IpcamClientInterface {
        void BSMsgNotifyData(String did, int type, int param);

        void BSSnapshotNotify(String did, byte[] image, int len);

        void callBackUserParams(String did, String user1, String pwd1, String user2, String pwd2, String user3, String pwd3);
    }

    public interface PlayInterface {
        void callBaceVideoData(String did, byte[] frame, int frameType, int len, int width, int height, int timestamp);

        void callBackAudioData(byte[] pcm, int size);

        void callBackH264Data(String did, byte[] h264, int type, int size);

        void callBackCameraParamNotify(String did, int resolution, int brightness, int contrast, int hue, int saturation, int flip, int mode);

        void callBackMessageNotify(String did, int msgType, int param);
    }
}
