/*
 * Runs a two-way voice channel: microphone capture is encoded through PlayCtrlAgent and handed to
 * a registered callback, and incoming PCM frames are queued and played through an AudioTrack.
 * startInAudio and startOutAudio build the recorder and track from the shared MyAudioParameter and
 * start worker threads, and the stop methods clear the run flags those threads poll and release
 * the devices. Callers push playback data with addToBuf or addToInBuf, which fill a shared Vector
 * queue and wake a playback loop waiting on mOutLock. When mIsAecm is set, a single loop,
 * doAecmHand, plays and captures together, passing each captured frame through WebRtcAgent with
 * the last played frame before encoding.
 */
package com.android.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.util.Log;

import ipc.android.sdk.impl.PlayCtrlAgent;

import java.util.Vector;

public class AudioPlayer
{
    static final String TAG = "AudioPlayer";
    /**
     * Passed back unchanged with every recorded frame, so a callback shared by several players can
     * tell them apart.
     */
    public int mBranchNO = 0;
    /**
     * Read by each worker thread as it starts, to choose between the combined echo-cancelling loop
     * and the separate encode and decode loops.
     */
    public boolean mIsAecm = false;
    /**
     * Fixed per instance from mIsAecm as it stands during construction, which is its initializer
     * false, so the value is 1024; it is the frame size in samples for capture and in bytes for
     * queued playback.
     */
    public final int DEFAULT_PER_SAMPLE_SIZE = mIsAecm ? 160:1024;
    private AudioTrack mAudioTrack;
    private AudioRecord mAudioRecord;
    private AudioPlayer$MyAudioParameter mAudioParameter;
    /**
     * Run flags polled by the worker loops; each start method sets its flag, and each stop method
     * clears it to end the loop.
     */
    public boolean mIsStartInVoice, mIsStartOutVoice;
    /**
     * Playback queue of AudioBuffer, appended by addToBuf and addToInBuf and drained from index 0
     * by doDecode or doAecmHand; each Vector call is synchronized on its own.
     */
    private Vector mAudioVector;

    /**
     * Called from the encode loop for each frame encoded with success; while it is null, encoded
     * frames are dropped.
     */
    AudioPlayer$MyRecordCallback mRecordCallback;

    private Thread mEncodeThread;
    /**
     * Set to null by the thread itself when its loop ends, which lets startDecodeThread start a
     * new one.
     */
    Thread mDecodeThread;

    /**
     * Monitor the playback loops wait on while the queue is empty; addToBuf, addToInBuf and
     * stopOutAudio notify it.
     */
    private final Object mOutLock = new Object();
    /**
     * Held by doEncode for its whole run; notiryEncodeThread notifies it.
     */
    private final Object mInLock = new Object();

    private WebRtcAgent mWebRtcAgent;

    /**
     * Static, so one setting covers every player; while it is false, captured samples are scaled
     * down by clearNoise before encoding.
     */
    public static boolean mIsHSP = false;

    /**
     * Obtained lazily from PlayCtrlAgent.getInstance on the first frame to encode.
     */
    private PlayCtrlAgent mPlayCtrlAgent;

    /**
     * True while doAecmHand is looping; checked so that a second thread does not start another
     * combined loop.
     */
    boolean mbIsAecmhandler = false;

    public AudioPlayer(int branchNO)
    {
        mAudioVector = new Vector();
        mBranchNO = branchNO;
    }

    public void initAudioParameter(AudioPlayer$MyAudioParameter p)
    {
        mAudioParameter = p;
    }

    /**
     * Restarts capture: a running recorder is released first, then a new one is built and the
     * encode thread started; returns 1 whatever the outcome.
     */
    public int startInAudio()
    {
        if (mIsStartInVoice)
        {
            stopInAudio();
        }
        // Set before the recorder exists and left set even if creation fails below; the encode
        // loop also exits when mAudioRecord is null.
        mIsStartInVoice = true;
        if (mAudioRecord == null)
        {
            int channel = 0,bits = 0;
            int sampleRate = 0,bufferSize = 0;
            if (mAudioParameter == null)
            {
                mAudioParameter = new AudioPlayer$MyAudioParameter();
            }
            sampleRate = mAudioParameter.sampleRate;
            channel = mAudioParameter.channelConfig;
            bits = mAudioParameter.audioFormat;

            // AudioRecord.getMinBufferSize returns a negative error code for unsupported
            // parameters, which the check below skips.
            bufferSize = AudioRecord.getMinBufferSize(sampleRate, channel, bits);
            Log.i(TAG, "AudioRecord's min=" + bufferSize);
            if (bufferSize > 0)
            {
                // The buffer is twice the device minimum, or twice DEFAULT_PER_SAMPLE_SIZE when
                // that minimum is at most 1024: a minimum of 1280 gives 2560 bytes, and one of 640
                // gives 2048.
                if (bufferSize > 1024)
                {
                    mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channel, bits, bufferSize*2);
                }
                else
                {
                    mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channel, bits, DEFAULT_PER_SAMPLE_SIZE*2);
                }
                if (mAudioRecord != null)
                {
                    if (mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED)
                    {
                        // A recorder already recording at this point is left alone, and no encode
                        // thread is started.
                        if (mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)
                        {
                            Log.w(TAG, "other app is recording...");
                        }
                        else
                        {
                            mAudioRecord.startRecording();
                            startEncodeThread();
                        }
                    }
                    else
                    {
                        Log.w(TAG, "startRecording is fail...");
                    }
                }
            }
        }
        return 1;
    }

    /**
     * Clearing the flag ends doEncode, or the capture half of doAecmHand, on its next check; the
     * recorder is then stopped, released and dropped, so startInAudio builds a fresh one.
     */
    public void stopInAudio()
    {
        mIsStartInVoice = false;
        if (mAudioRecord != null)
        {
            if (mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED)
            {
                mAudioRecord.stop();
            }
            mAudioRecord.release();
            mAudioRecord = null;
        }
    }

    /**
     * Mirrors startInAudio for playback: a running output is stopped first, and the track is sized
     * at twice AudioTrack.getMinBufferSize (1280 gives 2560), played, and the decode thread
     * started; returns 1 always.
     */
    public int startOutAudio()
    {
        if (mIsStartOutVoice)
        {
            stopOutAudio();
        }
        mIsStartOutVoice = true;
        if (mAudioTrack == null)
        {
            if (mAudioParameter == null)
            {
                mAudioParameter = new AudioPlayer$MyAudioParameter();
            }

            int sampleRate = mAudioParameter.sampleRate;
            int channel = mAudioParameter.channelConfig;
            int bits = mAudioParameter.audioFormat;
            int bufferSize = AudioTrack.getMinBufferSize(sampleRate, channel, bits);
            Log.i(TAG, "startOutAudio,sample rate=" + sampleRate + ",channel=" + channel + ",format=" +
                    bits + ",AudioTrack's maxjitter = " + bufferSize);
            if (bufferSize > 0)
            {
                mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channel, bits, bufferSize*2, AudioTrack.MODE_STREAM);
                if (mAudioTrack != null)
                {
                    if(mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED)
                    {
                        mAudioTrack.play();
                        startDecodeThread();
                    }
                    else
                    {
                        Log.w(TAG, "play audio is fail...");
                    }
                }
            }
        }
        else
        {
            // Reached only when a track exists while the flag was clear; that track is resumed
            // instead of rebuilt, and no thread is started.
            if (mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING)
            {
                mAudioTrack.play();
            }
        }


        return 1;
    }

    public void stopOutAudio()
    {
        // Cleared before the decode thread parked on mOutLock is woken, so its re-check sees it.
        mIsStartOutVoice = false;
        notiryDecodeThread();
        if (mAudioTrack != null)
        {
            if (mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED)
            {
                Log.i(TAG, "stop out audio");
                mAudioTrack.stop();
            }
            mAudioTrack.release();
            mAudioTrack = null;
        }
        if (mAudioVector != null)
        {
            // Queued frames are discarded, so a later start does not play stale audio.
            mAudioVector.clear();
        }
    }

    public int startTalk()
    {
        return startInAudio();
    }

    public void stopTalk()
    {
        stopInAudio();
    }

    /**
     * Each call creates and starts a new thread; with mIsAecm set it runs doAecmHand unless
     * mbIsAecmhandler shows that loop running, and otherwise it runs doEncode.
     */
    public void startEncodeThread()
    {
        mEncodeThread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                if (mIsAecm)
                {
                    if (!mbIsAecmhandler)
                    {
                        doAecmHand();
                    }
                }
                else
                {
                    doEncode();
                }
            }
        });
        mEncodeThread.start();
    }

    /**
     * Starts a decode thread only when none is recorded in mDecodeThread; the same choice between
     * doAecmHand and doDecode applies.
     */
    public void startDecodeThread()
    {
        if (mDecodeThread == null)
        {
            mDecodeThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (mIsAecm)
                    {
                        if (!mbIsAecmhandler)
                        {
                            doAecmHand();
                        }
                    }
                    else
                    {
                        doDecode();
                    }
                    mDecodeThread = null;
                }
            });
            mDecodeThread.start();
        }
    }

    /**
     * notify wakes one thread waiting on mOutLock; the lock is taken here because wait and notify
     * need the monitor held.
     */
    public void notiryDecodeThread()
    {
        synchronized (mOutLock)
        {
            Log.i(TAG, "notifyDecodeThread");
            mOutLock.notify();
        }
    }

    public void notiryEncodeThread()
    {
        synchronized (mInLock)
        {
            mInLock.notify();
        }
    }

    public void addRecordCallback(AudioPlayer$MyRecordCallback callback)
    {
        mRecordCallback = callback;
    }

    public void removeRecordCallback()
    {
        mRecordCallback = null;
    }

    /**
     * Playback loop: takes frames from the front of the queue and writes each to the track until
     * mIsStartOutVoice is cleared, sleeping on mOutLock whenever the queue is empty.
     */
    public void doDecode()
    {
        int pcmSize = 0;
        Log.i(TAG, "doDecode begin..., bufSize=" + mAudioVector.size());
        AudioBuffer audioBuffer;
        long startTime = 0;
        while (true) {
            if (!mIsStartOutVoice)
            {
                break;
            }
            if (mAudioVector != null && mAudioVector.size() > 0)
            {
                audioBuffer = (AudioBuffer)mAudioVector.remove(0);
                startTime = System.currentTimeMillis();
                // A null entry gives -1, and an entry with no positive length is logged and
                // skipped.
                pcmSize = audioBuffer==null?-1:audioBuffer.mDataLen;
                if (pcmSize > 0)
                {
                    // Written through a copy, which stopOutAudio on another thread cannot null.
                    AudioTrack audioTrack = mAudioTrack;
                    if (audioTrack != null)
                    {
                        if (audioBuffer.mAudioBuf != null)
                        {
                            // AudioTrack.write in stream mode blocks until the bytes are queued,
                            // which paces this loop to playback speed.
                            audioTrack.write(audioBuffer.mAudioBuf, 0, pcmSize);
                        }
                    }
                    long endTime = System.currentTimeMillis();
                    Log.i(TAG, "音频解码一帧数据成功...decodeThreadID=" + Thread.currentThread().getId() +",pcmSize=" + pcmSize + ",bufSize=" + mAudioVector.size() +
                            ",totalTime=" + (endTime-startTime) + "ms");
                }
                else
                {
                    Log.e(TAG, "音频解码一帧数据失败...decodeLen=" + pcmSize);
                }
            }
            else
            {
                try
                {
                    synchronized (mOutLock)
                    {
                        // Checked again under the lock, so a frame or stop notified since the
                        // checks above is not missed.
                        if (mIsStartOutVoice && mAudioVector.size() == 0)
                        {
                            mOutLock.wait();
                        }
                    }
                }
                catch (InterruptedException e)
                {
                    // An interrupt only ends this wait; the loop then re-checks the flag and the
                    // queue.
                    e.printStackTrace();
                }
            }
        }
        Log.i(TAG, "doDecode end..., bufSize=" + mAudioVector.size());
    }

    /**
     * Splits the frame into DEFAULT_PER_SAMPLE_SIZE pieces, so each queued entry is at most one
     * frame, then wakes the playback loop; frames arriving while output is stopped are dropped.
     */
    public void addToBuf(AudioBuffer buf)
    {
        Log.i(TAG, "addToBuf,isStartOutVoice=" + mIsStartOutVoice + ",bufLen=" + buf.mDataLen + ",mBranchNO=" + mBranchNO);
        if (mIsStartOutVoice)
        {
            Vector audioBufVer = spilAudioBuffer(buf, DEFAULT_PER_SAMPLE_SIZE);
            mAudioVector.addAll(audioBufVer);
            notiryDecodeThread();
        }
        Log.i(TAG, "addToBuf,end...");
    }

    /**
     * Like addToBuf, but queues the buffer whole, without splitting.
     */
    public void addToInBuf(AudioBuffer buf)
    {
        if (mIsStartOutVoice)
        {
            mAudioVector.add(buf);
            notiryDecodeThread();
        }
    }

    /**
     * Keeps only the low 8 bits of each short, so the result has the same length; doAecmHand uses
     * it on encoder output held in a short array. Null gives null.
     */
    public byte[] short2ByteAry(short[] shortAry)
    {
        byte[] byteAry= null;
        if (shortAry != null)
        {
            int len = shortAry.length;
            byteAry = new byte[len];
            for (int i=0;i < len;i++)
            {
                byteAry[i] = (byte)shortAry[i];
            }
        }
        return byteAry;
    }

    /**
     * Assembles each pair of bytes, low byte first, into one 16-bit PCM sample, so the result
     * has half the length; null in gives null out.
     */
    public short[] byte2ShortAry(byte[] byteAry)
    {
        short[] shortAry = null;
        if (byteAry != null)
        {
            int len = byteAry.length/2;
            shortAry = new short[len];
            for (int i=0;i < len;i++)
            {
                // The & 0xff stops the low byte from sign-extending: bytes 0x34, 0x12 give 0x1234,
                // and 0xFF, 0x00 give 255 rather than -1.
                shortAry[i] = (short)((byteAry[2*i] & 0xff) | (byteAry[2*i+1] << 8));
            }
        }
        return shortAry;
    }

    public Vector sliceBuf(AudioBuffer buf, int unitSize)
    {
        Vector vec = null;
        if (buf != null && buf.mAudioBuf != null)
        {
            vec = new Vector();
            int dataLen = buf.mDataLen;
            // only walks the data in unitSize steps; no slices are added
            while (dataLen > 0)
            {
                dataLen -= unitSize;
            }
        }
        return vec;
    }

    /**
     * Cuts the buffer into copies of unitSize bytes plus one remainder piece, using the whole
     * array length rather than mDataLen; an array no longer than unitSize, or a unitSize below 1,
     * returns the original buffer alone, and a null array returns null.
     */
    public static Vector spilAudioBuffer(AudioBuffer buf, int unitSize)
    {
        Vector vec = null;
        if (buf.mAudioBuf != null)
        {
            vec = new Vector();
            int len = buf.mAudioBuf.length;
            byte[] srcAry = buf.mAudioBuf;
            byte[] dataByte = null;
            int i = 0;

            if (len > unitSize && unitSize >= 1)
            {
                if (len > unitSize)
                {
                    // For example, 2500 bytes with unitSize 1024 give num 2 and rest 452, so the
                    // pieces are 1024, 1024 and 452 bytes.
                    int num = len/unitSize;
                    for (i=0;i<num;i++)
                    {
                        dataByte = new byte[unitSize];
                        System.arraycopy(srcAry, i*unitSize, dataByte, 0, dataByte.length);
                        vec.add(new AudioBuffer(dataByte, dataByte.length));
                    }
                    int rest = len%unitSize;
                    if (rest > 0)
                    {
                        dataByte = new byte[rest];
                        System.arraycopy(srcAry, num*unitSize, dataByte, 0, dataByte.length);
                        vec.add(new AudioBuffer(dataByte, dataByte.length));
                    }
                }
            }
            else
            {
                vec.add(buf);
            }
        }
        return vec;
    }

    /**
     * Capture loop: reads DEFAULT_PER_SAMPLE_SIZE samples at a time, encodes each full frame and
     * hands it to the callback, until mIsStartInVoice is cleared or the recorder is gone.
     */
    public void doEncode() {
        byte encoded[] = null;
        int readSize = 0;
        synchronized (mInLock) {
            while (true)
            {
                // Read through a copy, which stopInAudio on another thread cannot null; a
                // recorder it has released only returns an error code.
                AudioRecord audioRecord = mAudioRecord;
                if (!mIsStartInVoice || audioRecord == null) {
                    break;
                }

                int bufferSize = DEFAULT_PER_SAMPLE_SIZE;
                short[] buffer = new short[bufferSize];
                // AudioRecord.read blocks until samples arrive, or returns a negative error or a
                // shorter count; only a full frame is encoded, and anything else is logged and
                // dropped.
                readSize = audioRecord.read(buffer, 0, buffer.length);
                Log.e(TAG, "WebAcem:doEncode------------>" + readSize);
                if (readSize == buffer.length) {
                    if (!mIsHSP)
                    {
                        clearNoise(buffer, 0, buffer.length);
                    }
                    // Sized at one byte per sample; the callback gets readSize, the sample count,
                    // as its length.
                    encoded = new byte[bufferSize];
                    if (mPlayCtrlAgent == null)
                    {
                        mPlayCtrlAgent = PlayCtrlAgent.getInstance();
                    }
                    // A non-zero result from the encoder means the frame is not delivered.
                    if (mPlayCtrlAgent.G711EncodeAgent(encoded, buffer, (short)readSize) == 0)
                    {
                        if (mRecordCallback != null)
                            mRecordCallback.recvRecordData(encoded, readSize, mBranchNO);
                    }
                    Log.i(TAG, "doEncode is success num=" + readSize);
                } else {
                    Log.i(TAG, "doEncode is fail num=" + readSize);
                }
            }
        }
    }

    /**
     * Divides each sample in [pos, pos+size) by 4 with an arithmetic shift, rounding toward
     * negative infinity: 1000 becomes 250, and -3 becomes -1.
     */
    public void clearNoise(short[] inBuf, int pos, int size)
    {
        int tmpData = 0;
        for (int i=pos;i < pos+size;i++)
        {
            tmpData = inBuf[i];
            inBuf[i] = (short)(tmpData>>2);
        }
    }

    /**
     * A single loop that drives playback and capture together, so each captured frame can be
     * paired with the far-end frame just played. It runs while either direction is active and
     * holds mOutLock only to wait, so addToBuf and stopOutAudio can notify it.
     */
    public void doAecmHand()
    {
        short[] pcmBuffer = new short[DEFAULT_PER_SAMPLE_SIZE];
        int readSize = 0;
        short[] farend = null;
        AudioBuffer audioBuffer;
        int pcmSize = 0;
        long playTime = 0, recordTime;
        while (mIsStartInVoice || mIsStartOutVoice)
        {
            Log.e(TAG, "WebAcem:doAecmHand is running....");
            mbIsAecmhandler = true;
            // Reset on each pass: if nothing is played in a pass, recordTime minus -1 is far above
            // 500, so a frame captured while output is on is then neither processed nor sent.
            playTime = -1l;
            if (mIsStartOutVoice)
            {
                // Written through a copy, as in doDecode.
                AudioTrack audioTrack = mAudioTrack;
                if (mAudioVector != null && mAudioVector.size() > 0)
                {
                    audioBuffer = (AudioBuffer)mAudioVector.remove(0);
                    pcmSize = audioBuffer==null?-1:audioBuffer.mDataLen;
                    if (pcmSize > 0)
                    {
                        if (audioTrack != null && audioBuffer.mAudioBuf != null)
                        {
                            audioTrack.write(audioBuffer.mAudioBuf, 0, pcmSize);
                            playTime = System.currentTimeMillis();
                            // The conversion halves the count: a 1024-byte frame gives a
                            // 512-sample far-end frame.
                            farend = byte2ShortAry(audioBuffer.mAudioBuf);
                        }
                    }
                    else
                    {
                        Log.e(TAG, "音频解码一帧数据失败...decodeLen=" + pcmSize);
                    }
                }
                else if (!mIsStartInVoice)
                {
                    try
                    {
                        synchronized (mOutLock)
                        {
                            if (mIsStartOutVoice && mAudioVector.size() == 0)
                            {
                                mOutLock.wait();
                            }
                        }
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
                else if (audioTrack != null)
                {
                    if (pcmBuffer == null || pcmBuffer.length < DEFAULT_PER_SAMPLE_SIZE)
                    {
                        pcmBuffer = new short[DEFAULT_PER_SAMPLE_SIZE];
                    }
                    audioTrack.write(pcmBuffer, 0, pcmBuffer.length);
                    playTime = System.currentTimeMillis();
                    farend = pcmBuffer;
                }
            }
            // Read through a copy, as in doEncode.
            AudioRecord audioRecord = mAudioRecord;
            if (mIsStartInVoice && audioRecord != null)
            {
                int len = DEFAULT_PER_SAMPLE_SIZE;
                short[] tmpData = new short[len];
                byte[] tmpOut = null;
                readSize = audioRecord.read(tmpData, 0, len);
                recordTime = System.currentTimeMillis();
                Log.e(TAG, "WebAcem:doEncode------------>" + readSize + ",(recordTime-playTime)=" + (recordTime-playTime));
                if (readSize == DEFAULT_PER_SAMPLE_SIZE) {
                    // Echo cancellation runs only when output is on and the last play came less
                    // than 500 ms before this read, for example played at t and read at t+64.
                    if (mIsStartOutVoice && (recordTime-playTime) < 500)
                    {
                        if (mWebRtcAgent == null)
                        {
                            // Created once, with the sample rate current at the first cancelled
                            // frame.
                            mWebRtcAgent = WebRtcAgent.getInstance(mAudioParameter.sampleRate);
                        }
                        short[] out = new short[len];
                        // Passes the far-end frame, the captured frame, an output array, the
                        // sample count, half the frame size, and the measured play-to-record gap
                        // in milliseconds cast to short.
                        int isAecm = mWebRtcAgent.BufferFarendOrProcessAgent(farend, tmpData, out, (short)readSize, (short)(DEFAULT_PER_SAMPLE_SIZE/2), (short)(recordTime-playTime));
                        if (mPlayCtrlAgent == null)
                        {
                            mPlayCtrlAgent = PlayCtrlAgent.getInstance();
                        }
                        // The echo-cancelled out is encoded; tmpData, no longer needed, takes the
                        // codes.
                        if (mPlayCtrlAgent.G711EncodeShortAgent(tmpData, out, (short)readSize) == 0)
                        {
                            if (mRecordCallback != null)
                                mRecordCallback.recvRecordData(short2ByteAry(tmpData), readSize, mBranchNO);
                        }
                        Log.i(TAG, "doEncode is success num=" + readSize + ",isAecm=" + isAecm);
                    }
                    else if (!mIsStartOutVoice)
                    {
                        tmpOut = new byte[len];
                        if (mPlayCtrlAgent == null)
                        {
                            mPlayCtrlAgent = PlayCtrlAgent.getInstance();
                        }
                        if (mPlayCtrlAgent.G711EncodeAgent(tmpOut, tmpData, (short)readSize) == 0)
                        {
                            if (mRecordCallback != null)
                                mRecordCallback.recvRecordData(tmpOut, readSize, mBranchNO);
                        }
                        Log.i(TAG, "doEncode is success num=" + readSize);
                    }
                } else {
                    Log.i(TAG, "doEncode is fail num=" + readSize);
                }
            }

        }
        // Cleared only once both flags are off, which lets a later start run the combined loop
        // again.
        mbIsAecmhandler = false;
    }

    /**
     * In-call mode is set or cleared for the whole device.
     */
    public void setInCallMode(Context context,boolean isInCallMode)
    {
        ((AudioManager)context.getSystemService(Context.AUDIO_SERVICE)).setMode(isInCallMode?AudioManager.MODE_IN_CALL:AudioManager.MODE_NORMAL);
    }
}
