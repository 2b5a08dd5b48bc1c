// Stand-in for the P2P camera SDK's JNI bridge object.p2pipcam.nativecaller.NativeCaller. No native
// library: the talk audio sent to a camera is kept in memory per camera id (the last ten seconds of
// 8 kHz 16-bit mono, as the camera's speaker buffer would hold it).
package object.p2pipcam.nativecaller;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class NativeCaller {

    private static final int TALK_BUFFER_BYTES = 8000 * 2 * 10;

    private static final Map<String, ByteArrayOutputStream> talkAudio = new HashMap<String, ByteArrayOutputStream>();

    private NativeCaller() {
    }

    /** Sends len bytes of PCM to camera did; returns the bytes taken, or -1 for bad input. */
    public static synchronized int PPPPTalkAudioData(String did, byte[] data, int len) {
        if (did == null || data == null || len < 0 || len > data.length) {
            return -1;
        }
        ByteArrayOutputStream out = talkAudio.get(did);
        if (out == null) {
            out = new ByteArrayOutputStream();
            talkAudio.put(did, out);
        }
        out.write(data, 0, len);
        if (out.size() > TALK_BUFFER_BYTES) {
            byte[] all = out.toByteArray();
            out.reset();
            out.write(all, all.length - TALK_BUFFER_BYTES, TALK_BUFFER_BYTES);
        }
        return len;
    }
}
