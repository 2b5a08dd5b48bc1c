/*
 * Holds state shared with PlayTask and RecordTask: the start methods launch those background
 * tasks, which loop while isRecording or isPlaying is true, and the stop methods just clear that
 * flag.
 */
package object.p2pipcam.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;

import java.io.File;

public class PCMRecord {
    private final int audioEncoding;
    File audioFile;
    private final int channelConfig;
    private final int frequence;
    volatile boolean isPlaying;
    /**
     * Volatile since the caller's thread writes these flags while a task loop reads them.
     */
    volatile boolean isRecording;
    private File fpath;
    private PlayTask playTask;
    private RecordTask recordTask;
    AudioRecord record;
    String uid;

    public PCMRecord() {
        this.isRecording = true;
        this.isPlaying = false;
        this.frequence = 8000;
        this.channelConfig = AudioFormat.CHANNEL_IN_MONO;
        this.audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
    }

    public void startPlay() {
        this.playTask = new PlayTask(this);
        this.playTask.execute(new Void[0]);
    }

    public void startRecord(String uid) {
        this.uid = uid;
        this.recordTask = new RecordTask(this);
        this.recordTask.execute(new Void[0]);
    }

    public void stopPlay() {
        this.isPlaying = false;
    }

    public void stopRecord(String uid) {
        // Returns at once; RecordTask releases the recorder after its current read.
        this.isRecording = false;
    }
}
