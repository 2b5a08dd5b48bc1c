// Stand-in for WebRTC's mobile echo canceller behind com.android.audio.WebRtcAgent (a JNI library):
// takes the far-end (played) frame out of the near-end (recorded) one, sample by sample.
package com.android.audio;

public class WebRtcAgent {

    private static WebRtcAgent instance;
    private final int sampleRate;

    private WebRtcAgent(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public static synchronized WebRtcAgent getInstance(int sampleRate) {
        if (instance == null || instance.sampleRate != sampleRate) {
            instance = new WebRtcAgent(sampleRate);
        }
        return instance;
    }

    /** Writes near minus farend into out for the first samples samples; 0 when done. */
    public int BufferFarendOrProcessAgent(short[] farend, short[] near, short[] out, short samples, short frame,
                                          short delayMs) {
        for (int i = 0; i < samples; i++) {
            int echo = farend != null && i < farend.length ? farend[i] : 0;
            out[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, near[i] - echo));
        }
        return 0;
    }
}
