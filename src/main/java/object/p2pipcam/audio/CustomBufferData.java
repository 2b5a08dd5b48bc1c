package object.p2pipcam.audio;

/**
 * One piece of audio in a CustomBuffer: its head and its bytes.
 */
public class CustomBufferData {
    public CustomBufferHead head;
    public byte[] data;
}
