package object.p2pipcam.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

class PlayTask extends AsyncTask<Void, Integer, Void> {
    PCMRecord record;

    PlayTask(PCMRecord record) {
        this.record = record;
    }

    protected Void doInBackground(Void... voids) {
        int bufferSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_FRONT_CENTER, AudioFormat.ENCODING_PCM_16BIT);
        // A quarter of bufferSize as shorts is half its bytes: 1024 bytes gives 256 samples, 512
        // bytes per write.
        short[] buffer = new short[(bufferSize / 4)];
        DataInputStream dis = null;
        AudioTrack player = null;
        try {
            dis = new DataInputStream(new BufferedInputStream(new FileInputStream(this.record.audioFile)));
            player = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_FRONT_CENTER, AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
            player.play();
            // Play the file chunk by chunk until it ends or playback is stopped
            while (this.record.isPlaying && dis.available() > 0) {
                int i = 0;
                while (dis.available() > 0 && i < buffer.length) {
                    // readShort takes two bytes per sample, high byte first.
                    buffer[i] = dis.readShort();
                    i++;
                }
                // Only the i samples read this pass, so a short last chunk replays no old ones.
                player.write(buffer, 0, i);
            }
            player.stop();
        } catch (Exception e) {
        } finally {
            // Released and closed on every exit, an error reading the file or starting the player
            // included.
            if (player != null) {
                player.release();
            }
            try {
                if (dis != null) {
                    dis.close();
                }
            } catch (IOException e) {
            }
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        // Set on the caller's thread as the task is queued, so a stopPlay made before
        // doInBackground begins still ends the loop.
        this.record.isPlaying = true;
    }

    protected void onPostExecute(Void result) {
    }
}
