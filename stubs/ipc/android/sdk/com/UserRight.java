// Stand-in for the camera SDK's login reply ipc.android.sdk.com.UserRight (message 8193): what the
// logged-in account may do. Layout (48 bytes, the buffer's byte order): char szUserName[32];
// int nPreview; int nPtz; int nTalk; int nConfig (1 = allowed).
package ipc.android.sdk.com;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class UserRight extends AbstractDataSerialBase {

    public static final int SIZE = 48;

    private byte[] szUserName = new byte[32];
    private int[] rights = new int[4];

    public static Object createObjectByByteBuffer(ByteBuffer buffer) {
        return new UserRight().byteBufferToObject(buffer);
    }

    public UserRight() {
    }

    /** An account of the admin group may do all four; others may only watch. */
    public UserRight(String userName, boolean admin) {
        System.arraycopy(userName.getBytes(), 0, szUserName, 0, Math.min(32, userName.length()));
        rights = admin ? new int[] {1, 1, 1, 1} : new int[] {1, 0, 0, 0};
    }

    @Override
    public Object byteBufferToObject(ByteBuffer buf) {
        buf.get(szUserName);
        for (int i = 0; i < rights.length; i++) {
            rights[i] = buf.getInt();
        }
        return this;
    }

    @Override
    public ByteBuffer objectToByteBuffer(ByteOrder order) {
        ByteBuffer buf = ByteBuffer.allocate(SIZE).order(order);
        buf.put(szUserName);
        for (int r : rights) {
            buf.putInt(r);
        }
        buf.rewind();
        return buf;
    }

    @Override
    public String toString() {
        return "{UserRight:[user=" + new String(szUserName).trim() + ",preview=" + rights[0] + ",ptz=" + rights[1]
                + ",talk=" + rights[2] + ",config=" + rights[3] + "]}";
    }
}
