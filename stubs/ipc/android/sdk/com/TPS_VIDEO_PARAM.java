// Stand-in for the camera SDK's video stream description carried in the add-watch reply (the type the
// screen reads through TPS_AddWachtRsp.getVideoParam() and hands to PlayCtrlAgent.OpenStreamAgent).
// Layout (32 bytes): char video_encoder[16]; int width; int height; int framerate; int bitrate.
package ipc.android.sdk.com;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TPS_VIDEO_PARAM extends AbstractDataSerialBase {

    public static final int SIZE = 32;

    private byte[] video_encoder = new byte[16];
    private int width;
    private int height;
    private int framerate;
    private int bitrate;

    public TPS_VIDEO_PARAM() {
    }

    public TPS_VIDEO_PARAM(String encoder, int width, int height, int framerate) {
        System.arraycopy(encoder.getBytes(), 0, video_encoder, 0, Math.min(16, encoder.length()));
        this.width = width;
        this.height = height;
        this.framerate = framerate;
        this.bitrate = width * height * 12 * framerate;
    }

    @Override
    public Object byteBufferToObject(ByteBuffer buf) {
        buf.get(video_encoder);
        width = buf.getInt();
        height = buf.getInt();
        framerate = buf.getInt();
        bitrate = buf.getInt();
        return this;
    }

    @Override
    public ByteBuffer objectToByteBuffer(ByteOrder order) {
        ByteBuffer buf = ByteBuffer.allocate(SIZE).order(order);
        buf.put(video_encoder).putInt(width).putInt(height).putInt(framerate).putInt(bitrate);
        buf.rewind();
        return buf;
    }

    public String getVideoEncoder() {
        return new String(video_encoder).trim();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "{TPS_VIDEO_PARAM:[encoder=" + getVideoEncoder() + "," + width + "x" + height + "@" + framerate + "]}";
    }
}
