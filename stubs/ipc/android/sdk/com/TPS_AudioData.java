// Stand-in for the camera SDK's talk packet ipc.android.sdk.com.TPS_AudioData, the bytes handed to
// FunclibAgent.InputAudioDataAgent. Layout (the buffer's byte order): int nDataLen; int nTimestamp;
// then nDataLen bytes of encoded audio.
package ipc.android.sdk.com;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TPS_AudioData extends AbstractDataSerialBase {

    private int nDataLen;
    private int nTimestamp;
    private byte[] data = new byte[0];

    public static Object createObjectByByteBuffer(ByteBuffer buffer) {
        return new TPS_AudioData().byteBufferToObject(buffer);
    }

    public TPS_AudioData() {
    }

    public TPS_AudioData(int dataLen, byte[] data, int timestamp) {
        this.nDataLen = dataLen;
        this.data = data;
        this.nTimestamp = timestamp;
    }

    @Override
    public Object byteBufferToObject(ByteBuffer buf) {
        nDataLen = buf.getInt();
        nTimestamp = buf.getInt();
        data = new byte[Math.min(nDataLen, buf.remaining())];
        buf.get(data);
        return this;
    }

    @Override
    public ByteBuffer objectToByteBuffer(ByteOrder order) {
        ByteBuffer buf = ByteBuffer.allocate(sizeOf()).order(order);
        buf.putInt(nDataLen).putInt(nTimestamp).put(data, 0, nDataLen);
        buf.rewind();
        return buf;
    }

    @Override
    public int sizeOf() {
        return 8 + nDataLen;
    }

    public byte[] getData() {
        return data;
    }
}
