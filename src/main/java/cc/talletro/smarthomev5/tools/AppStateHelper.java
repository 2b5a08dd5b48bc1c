package cc.talletro.smarthomev5.tools;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;

/** The sound the app is playing as a preview; one at a time. */
public class AppStateHelper {

    private static Ringtone playing;

    /** Plays the sound at uri ("" is the default notification sound) in place of the one playing. */
    public static void play(Context context, String uri) {
        release();
        playing = RingtoneManager.getRingtone(context,
                uri.isEmpty() ? Settings.System.DEFAULT_NOTIFICATION_URI : Uri.parse(uri));
        if (playing != null) {
            playing.play();
        }
    }

    /** Stops the sound playing, if any. */
    public static void release() {
        if (playing != null) {
            playing.stop();
            playing = null;
        }
    }
}
