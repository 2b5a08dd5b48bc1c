package com.ixlerio.netsdk;

/**
 * Where the camera SDK (JNI) puts decoded pictures: it announces the picture size, fills the colour
 * buffer (width x height ARGB pixels, row by row) and then says the frame is ready. Called on the
 * SDK's own thread.
 */
public interface ColorArray {

    /** The picture is now width x height; true when the sink made its buffer for that size. */
    boolean dimensionChanged(int width, int height);

    /** The buffer the SDK fills with the next picture. */
    int[] getColorBuffer();

    /** The buffer holds a whole picture. */
    void frameReady();

    /** How far a longer job (a download) has come. */
    void onProgress(int max, int completed);
}
