/*
 * Starts one playback thread per AudioPlayStart, which drains the shared CustomBuffer into a
 * streaming AudioTrack and sleeps briefly whenever the buffer is empty. isPlaying is the only
 * signal between the caller and that thread. AudioPlayStop clears it and waits for the thread,
 * which then stops and releases the track itself.
 */
package object.p2pipcam.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Plays the camera's 8 kHz 16-bit mono PCM: a thread takes each piece from the CustomBuffer with
 * RemoveData and writes it to an AudioTrack, until AudioPlayStop.
 */
public class AudioPlayer {
    private static final int SAMPLE_RATE = 8000;
    private static final int IDLE_WAIT_MS = 10;

    private final CustomBuffer audioBuffer;
    private volatile boolean isPlaying = false;
    private Thread playThread = null;

    public AudioPlayer(CustomBuffer buffer) {
        this.audioBuffer = buffer;
    }

    public boolean isAudioPlaying() {
        return isPlaying;
    }

    /**
     * A second start while playing does nothing and reports success; false means the AudioTrack
     * could not be initialised.
     */
    public synchronized boolean AudioPlayStart() {
        if (isPlaying) {
            return true;
        }
        // The track's buffer is the smallest the device accepts for this format.
        int bufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        final AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
        if (track.getState() != AudioTrack.STATE_INITIALIZED) {
            track.release();
            return false;
        }
        track.play();
        isPlaying = true;
        playThread = new Thread(new Runnable() {
            @Override
            public void run() {
                play(track);
            }
        }, "AudioPlayer");
        playThread.start();
        return true;
    }

    public void AudioPlayStop() {
        Thread thread;
        synchronized (this) {
            // Cleared and swapped under the lock, so a concurrent start sees either the old thread
            // or none; the join waits outside the lock, so AudioPlayStart is not held up
            // meanwhile.
            isPlaying = false;
            thread = playThread;
            playThread = null;
        }
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void play(AudioTrack track) {
        try {
            // Checked once per piece, so a stop takes effect after the current write or sleep
            // ends.
            while (isPlaying) {
                CustomBufferData piece = audioBuffer.RemoveData();
                if (piece == null) {
                    Thread.sleep(IDLE_WAIT_MS);
                } else {
                    // Only head.length bytes of the piece are audio, capped at the array's size.
                    track.write(piece.data, 0, Math.min(piece.head.length, piece.data.length));
                }
            }
        } catch (InterruptedException e) {
            // stopped
        } finally {
            track.stop();
            track.release();
        }
    }
}
