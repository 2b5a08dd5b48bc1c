// Stand-in for the camera SDK's audio stream description ipc.android.sdk.com.TPS_AUDIO_PARAM, part of
// the add-watch and talk replies and the header PlayCtrlAgent opens an audio stream with. Layout
// (32 bytes): char audio_encoder[16]; int samplerate; int samplebitswitdh; int channels; int bitrate.
package ipc.android.sdk.com;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TPS_AUDIO_PARAM extends AbstractDataSerialBase {

    public static final int SIZE = 32;

    private byte[] audio_encoder = new byte[16];
    private int samplerate;
    private int samplebitswitdh;
    private int channels;
    private int bitrate;

    public TPS_AUDIO_PARAM() {
    }

    public TPS_AUDIO_PARAM(String encoder, int samplerate, int bits, int channels) {
        System.arraycopy(encoder.getBytes(), 0, audio_encoder, 0, Math.min(16, encoder.length()));
        this.samplerate = samplerate;
        this.samplebitswitdh = bits;
        this.channels = channels;
        this.bitrate = samplerate * 8 * channels;
    }

    @Override
    public Object byteBufferToObject(ByteBuffer buf) {
        buf.get(audio_encoder);
        samplerate = buf.getInt();
        samplebitswitdh = buf.getInt();
        channels = buf.getInt();
        bitrate = buf.getInt();
        return this;
    }

    @Override
    public ByteBuffer objectToByteBuffer(ByteOrder order) {
        ByteBuffer buf = ByteBuffer.allocate(SIZE).order(order);
        buf.put(audio_encoder).putInt(samplerate).putInt(samplebitswitdh).putInt(channels).putInt(bitrate);
        buf.rewind();
        return buf;
    }

    public byte[] getAudio_encoder() {
        return audio_encoder;
    }

    public int getSamplerate() {
        return samplerate;
    }

    public int getSamplebitswitdh() {
        return samplebitswitdh;
    }

    public int getChannels() {
        return channels;
    }

    @Override
    public String toString() {
        return "{TPS_AUDIO_PARAM:[encoder=" + new String(audio_encoder).trim() + ",samplerate=" + samplerate
                + ",bits=" + samplebitswitdh + ",channels=" + channels + "]}";
    }
}
