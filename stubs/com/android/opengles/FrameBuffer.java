// Stand-in for the SDK renderer's frame holder com.android.opengles.FrameBuffer: one decoded YUV420
// frame of width x height in fData.
package com.android.opengles;

public class FrameBuffer {

    public int width;
    public int height;
    public byte[] fData;

    public FrameBuffer(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
