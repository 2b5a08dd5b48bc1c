package object.p2pipcam.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;

import object.p2pipcam.nativecaller.NativeCaller;

class RecordTask extends AsyncTask<Void, Integer, Void> {
    PCMRecord record;

    RecordTask(PCMRecord record) {
        this.record = record;
    }

    protected Void doInBackground(Void... voids) {
        try {
            int bufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            this.record.record = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            byte[] buffer = new byte[bufferSize];
            this.record.record.startRecording();
            // Send captured audio to the device until recording is stopped
            while (this.record.isRecording) {
                // Each pass sends the whole buffer, bufferSize bytes.
                this.record.record.read(buffer, 0, buffer.length);
                NativeCaller.PPPPTalkAudioData(this.record.uid, buffer, buffer.length);
            }
        } catch (Exception e) {
            // Clearing the field here keeps the finally block from releasing the recorder a second
            // time. A recorder that failed to initialise cannot be stopped, only released.
            if (this.record.record != null) {
                if (this.record.record.getState() == AudioRecord.STATE_INITIALIZED) {
                    this.record.record.stop();
                }
                this.record.record.release();
                this.record.record = null;
            }
        } finally {
            // Normal exit after stopRecord ends here, with the recorder stopped, released and
            // cleared.
            if (this.record.record != null) {
                if (this.record.record.getState() == AudioRecord.STATE_INITIALIZED) {
                    this.record.record.stop();
                }
                this.record.record.release();
                this.record.record = null;
            }
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        // Set on the caller's thread as the task is queued, so a stopRecord made before
        // doInBackground begins still ends the loop.
        this.record.isRecording = true;
    }

    protected void onProgressUpdate(Integer... progress) {
    }

    protected void onPostExecute(Void result) {
    }
}
