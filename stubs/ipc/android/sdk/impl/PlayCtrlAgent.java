// Stand-in for the camera SDK's decoder/player ipc.android.sdk.impl.PlayCtrlAgent (a JNI library).
// Ports are opened with the stream headers of the add-watch reply (TPS_VIDEO_PARAM, TPS_AUDIO_PARAM);
// once a port plays, plain YUV420 video frames are handed on as decoded frames and G.711 A-law audio
// is decoded to 16-bit PCM, both through IPlayCtrlAgentCB.decDataCB on the caller's thread. G.711
// A-law encoding for the talk path is done here too (a plain codec).
package ipc.android.sdk.impl;

import ipc.android.sdk.com.TPS_AUDIO_PARAM;
import ipc.android.sdk.com.TPS_VIDEO_PARAM;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PlayCtrlAgent {

    public interface IPlayCtrlAgentCB {
        /** type 1: a decoded YUV420 frame of width x height; type 0: PCM audio at samp Hz. */
        int decDataCB(int nPort, byte[] data, int len, int width, int height, int samp, int n0, int n1, int type,
                      byte[] userData);
    }

    private static PlayCtrlAgent instance;

    private IPlayCtrlAgentCB callback;
    private int nextPort = 1;
    private final Map<Integer, TPS_VIDEO_PARAM> video = new HashMap<>();
    private final Map<Integer, TPS_AUDIO_PARAM> audio = new HashMap<>();
    private final Set<Integer> playing = new HashSet<>();

    public static synchronized PlayCtrlAgent getInstance() {
        if (instance == null) {
            instance = new PlayCtrlAgent();
        }
        return instance;
    }

    public void setIPlayCtrlAgentCB(IPlayCtrlAgentCB cb) {
        callback = cb;
    }

    public synchronized int GetProtAgent() {
        return nextPort++;
    }

    /** kind 0: video header, kind 1: audio header. */
    public synchronized int OpenStreamAgent(int port, byte[] param, int len, int kind, int bufferFrames) {
        ByteBuffer buf = ByteBuffer.wrap(param, 0, len).order(ByteOrder.nativeOrder());
        if (kind == 0 && len >= TPS_VIDEO_PARAM.SIZE) {
            video.put(port, (TPS_VIDEO_PARAM) new TPS_VIDEO_PARAM().byteBufferToObject(buf));
        } else if (kind == 1 && len >= TPS_AUDIO_PARAM.SIZE) {
            audio.put(port, (TPS_AUDIO_PARAM) new TPS_AUDIO_PARAM().byteBufferToObject(buf));
        } else {
            return -1;
        }
        return 0;
    }

    public synchronized int PlayAgent(int port, int n) {
        if (!video.containsKey(port) && !audio.containsKey(port)) {
            return -1;
        }
        playing.add(port);
        return 0;
    }

    public synchronized int StopAgent(int port) {
        return playing.remove(port) ? 0 : -1;
    }

    public synchronized int FreeProtAgent(int port) {
        playing.remove(port);
        video.remove(port);
        audio.remove(port);
        return 0;
    }

    public int InputVideoDataAgent(int port, byte[] data, int len, int subType, int pts) {
        TPS_VIDEO_PARAM v;
        synchronized (this) {
            v = playing.contains(port) ? video.get(port) : null;
        }
        int frameSize = v == null ? -1 : v.getWidth() * v.getHeight() * 3 / 2;
        if (!"YUV420".equals(v == null ? null : v.getVideoEncoder()) || len != frameSize) {
            return -1;
        }
        IPlayCtrlAgentCB cb = callback;
        if (cb != null) {
            byte[] frame = new byte[len];
            System.arraycopy(data, 0, frame, 0, len);
            cb.decDataCB(port, frame, len, v.getWidth(), v.getHeight(), 0, 0, 0, 1, null);
        }
        return 0;
    }

    public int InputAudioDataAgent(int port, byte[] data, int len, int pts) {
        TPS_AUDIO_PARAM a;
        synchronized (this) {
            a = playing.contains(port) ? audio.get(port) : null;
        }
        if (a == null || !"G711".equalsIgnoreCase(new String(a.getAudio_encoder()).trim())) {
            return -1;
        }
        byte[] pcm = new byte[len * 2];
        for (int i = 0; i < len; i++) {
            int s = alaw2linear(data[i] & 0xff);
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        IPlayCtrlAgentCB cb = callback;
        if (cb != null) {
            cb.decDataCB(port, pcm, pcm.length, 0, 0, a.getSamplerate(), 0, 0, 0, null);
        }
        return 0;
    }

    /** Encodes n samples of pcm into n A-law bytes of out. */
    public int G711EncodeAgent(byte[] out, short[] pcm, short n) {
        if (out == null || pcm == null || n > out.length || n > pcm.length) {
            return -1;
        }
        for (int i = 0; i < n; i++) {
            out[i] = (byte) linear2alaw(pcm[i]);
        }
        return 0;
    }

    /** As G711EncodeAgent, one A-law byte in the low 8 bits of each short of out. */
    public int G711EncodeShortAgent(short[] out, short[] pcm, short n) {
        if (out == null || pcm == null || n > out.length || n > pcm.length) {
            return -1;
        }
        for (int i = 0; i < n; i++) {
            out[i] = (short) linear2alaw(pcm[i]);
        }
        return 0;
    }

    static int linear2alaw(int pcm) {
        int mask = 0xD5;
        pcm >>= 3;
        if (pcm < 0) {
            mask = 0x55;
            pcm = -pcm - 1;
        }
        int seg = 0;
        while (seg < 8 && pcm > (0x20 << seg) - 1) {
            seg++;
        }
        if (seg >= 8) {
            return 0x7F ^ mask;
        }
        int aval = seg << 4;
        aval |= seg < 2 ? (pcm >> 1) & 0xF : (pcm >> seg) & 0xF;
        return aval ^ mask;
    }

    static int alaw2linear(int a) {
        a ^= 0x55;
        int t = (a & 0xF) << 4;
        int seg = (a & 0x70) >> 4;
        if (seg == 0) {
            t += 8;
        } else {
            t = (t + 0x108) << (seg - 1);
        }
        return (a & 0x80) != 0 ? t : -t;
    }
}
