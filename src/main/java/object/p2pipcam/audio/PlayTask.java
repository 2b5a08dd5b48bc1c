package object.p2pipcam.audio;

import android.media.AudioTrack;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;

class PlayTask extends AsyncTask<Void, Integer, Void> {
    PCMRecord record;

    PlayTask(PCMRecord record) {
        this.record = record;
    }

    protected Void doInBackground(Void... voids) {
        // Set inside the task, so a stopPlay made before the task starts is overridden.
        this.record.isPlaying = true;
        int bufferSize = AudioTrack.getMinBufferSize(8000, 16, 2);
        // A quarter of bufferSize as shorts is half its bytes: 1024 bytes gives 256 samples, 512
        // bytes per write.
        short[] buffer = new short[(bufferSize / 4)];
        try {
            DataInputStream dis = new DataInputStream(new BufferedInputStream(new FileInputStream(this.record.audioFile)));
            AudioTrack player = new AudioTrack(3, 8000, 16, 2, bufferSize, 1);
            player.play();
            // Play the file chunk by chunk until it ends or playback is stopped
            while (this.record.isPlaying && dis.available() > 0) {
                int i = 0;
                while (dis.available() > 0 && i < buffer.length) {
                    // readShort takes two bytes per sample, high byte first.
                    buffer[i] = dis.readShort();
                    i++;
                }
                player.write(buffer, 0, buffer.length);
            }
            player.stop();
            dis.close();
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
    }

    protected void onPostExecute(Void result) {
    }
}
