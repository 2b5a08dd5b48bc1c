// Stand-in for the camera SDK's add-watch reply ipc.android.sdk.com.TPS_AddWachtRsp (message 8196).
// Layout (444 bytes, the buffer's byte order): int nResult; char szDevId[32]; TPS_VIDEO_PARAM video
// (32); int bHaveAudio; TPS_AUDIO_PARAM audio (32); char reserved[340].
package ipc.android.sdk.com;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TPS_AddWachtRsp extends AbstractDataSerialBase {

    public static final int SIZE = 444;

    private int nResult;
    private byte[] szDevId = new byte[32];
    private TPS_VIDEO_PARAM videoParam = new TPS_VIDEO_PARAM();
    private int bHaveAudio;
    private TPS_AUDIO_PARAM audioParam = new TPS_AUDIO_PARAM();

    public static Object createObjectByByteBuffer(ByteBuffer buffer) {
        return new TPS_AddWachtRsp().byteBufferToObject(buffer);
    }

    public TPS_AddWachtRsp() {
    }

    public TPS_AddWachtRsp(int result, String devId, TPS_VIDEO_PARAM video, TPS_AUDIO_PARAM audio) {
        nResult = result;
        System.arraycopy(devId.getBytes(), 0, szDevId, 0, Math.min(32, devId.length()));
        videoParam = video;
        bHaveAudio = audio == null ? 0 : 1;
        if (audio != null) {
            audioParam = audio;
        }
    }

    @Override
    public Object byteBufferToObject(ByteBuffer buf) {
        nResult = buf.getInt();
        buf.get(szDevId);
        videoParam.byteBufferToObject(buf);
        bHaveAudio = buf.getInt();
        audioParam.byteBufferToObject(buf);
        return this;
    }

    @Override
    public ByteBuffer objectToByteBuffer(ByteOrder order) {
        ByteBuffer buf = ByteBuffer.allocate(SIZE).order(order);
        buf.putInt(nResult).put(szDevId).put(videoParam.objectToByteBuffer(order)).putInt(bHaveAudio)
                .put(audioParam.objectToByteBuffer(order));
        buf.rewind();
        return buf;
    }

    public int getnResult() {
        return nResult;
    }

    public byte[] getSzDevId() {
        return szDevId;
    }

    public TPS_VIDEO_PARAM getVideoParam() {
        return videoParam;
    }

    public boolean hasAudio() {
        return bHaveAudio != 0;
    }

    public TPS_AUDIO_PARAM getAudioParam() {
        return audioParam;
    }

    @Override
    public String toString() {
        return "{TPS_AddWachtRsp:[nResult=" + nResult + ",szDevId=" + new String(szDevId).trim() + ",video="
                + videoParam + ",audio=" + (hasAudio() ? audioParam : "none") + "]}";
    }
}
