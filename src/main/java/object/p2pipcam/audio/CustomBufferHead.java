package object.p2pipcam.audio;

/**
 * Head of a queued audio piece: its start marker and how many bytes of the data are audio.
 */
public class CustomBufferHead {
    public int startcode;
    public int length;
}
