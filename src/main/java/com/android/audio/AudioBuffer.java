package com.android.audio;

/** One piece of audio: the first mDataLen bytes of mAudioBuf. */
public class AudioBuffer {

    public byte[] mAudioBuf;
    public int mDataLen;

    public AudioBuffer(byte[] buf, int len) {
        mAudioBuf = buf;
        mDataLen = len;
    }
}
