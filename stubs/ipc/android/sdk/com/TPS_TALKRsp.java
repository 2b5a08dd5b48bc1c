// Stand-in for the camera SDK's talk reply ipc.android.sdk.com.TPS_TALKRsp (message 8199): whether the
// camera accepted two-way audio and the format it takes. Layout (112 bytes, the buffer's byte order):
// int nResult; char szDevId[32]; TPS_AUDIO_PARAM audio (32); char reserved[44].
package ipc.android.sdk.com;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TPS_TALKRsp extends AbstractDataSerialBase {

    public static final int SIZE = 112;

    private int nResult;
    private byte[] szDevId = new byte[32];
    private TPS_AUDIO_PARAM audioParam = new TPS_AUDIO_PARAM();

    public static Object createObjectByByteBuffer(ByteBuffer buffer) {
        return new TPS_TALKRsp().byteBufferToObject(buffer);
    }

    public TPS_TALKRsp() {
    }

    public TPS_TALKRsp(int result, String devId, TPS_AUDIO_PARAM audio) {
        nResult = result;
        System.arraycopy(devId.getBytes(), 0, szDevId, 0, Math.min(32, devId.length()));
        audioParam = audio;
    }

    @Override
    public Object byteBufferToObject(ByteBuffer buf) {
        nResult = buf.getInt();
        buf.get(szDevId);
        audioParam.byteBufferToObject(buf);
        return this;
    }

    @Override
    public ByteBuffer objectToByteBuffer(ByteOrder order) {
        ByteBuffer buf = ByteBuffer.allocate(SIZE).order(order);
        buf.putInt(nResult).put(szDevId).put(audioParam.objectToByteBuffer(order));
        buf.rewind();
        return buf;
    }

    public int getnResult() {
        return nResult;
    }

    public byte[] getSzDevId() {
        return szDevId;
    }

    public TPS_AUDIO_PARAM getAudioParam() {
        return audioParam;
    }

    @Override
    public String toString() {
        return "{TPS_TALKRsp:[nResult=" + nResult + ",szDevId=" + new String(szDevId).trim() + ",audio=" + audioParam + "]}";
    }
}
