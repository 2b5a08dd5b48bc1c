// Stand-in for the camera SDK's notify struct ipc.android.sdk.com.TPS_NotifyInfo, read from the
// message payloads the SDK hands to FunclibAgent's msgRspCB. Layout (548 bytes, the buffer's byte
// order): int nResult; char szDevId[32]; char szInfo[512]. A shorter payload fills the fields in
// that order as far as it goes; szInfo takes whatever follows the device id.
package ipc.android.sdk.com;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class TPS_NotifyInfo extends AbstractDataSerialBase implements Serializable {

    private static final long serialVersionUID = 1L;

    private int nResult;
    private byte[] szDevId = new byte[0];
    private byte[] szInfo = new byte[0];

    public static Object createObjectByByteBuffer(ByteBuffer buffer) {
        TPS_NotifyInfo obj = new TPS_NotifyInfo();
        return obj.byteBufferToObject(buffer);
    }

    @Override
    public Object byteBufferToObject(ByteBuffer buf) {
        if (buf.remaining() >= 4) {
            this.nResult = buf.getInt();
        }
        this.szDevId = new byte[Math.min(32, buf.remaining())];
        buf.get(this.szDevId);
        this.szInfo = new byte[buf.remaining()];
        buf.get(this.szInfo);
        return this;
    }

    public int getnResult() {
        return nResult;
    }

    public byte[] getSzDevId() {
        return szDevId;
    }

    public byte[] getSzInfo() {
        return szInfo;
    }

    /** The notify text: szInfo up to its first NUL. */
    public String getNotifyStr() {
        return cString(szInfo);
    }

    private static String cString(byte[] b) {
        int n = 0;
        while (n < b.length && b[n] != 0) {
            n++;
        }
        return new String(b, 0, n).trim();
    }

    @Override
    public String toString() {
        return "{TPS_NotifyInfo:[nResult=" + nResult + ",szDevId=" + cString(szDevId) + ",szInfo=" + getNotifyStr() + "]}";
    }
}
