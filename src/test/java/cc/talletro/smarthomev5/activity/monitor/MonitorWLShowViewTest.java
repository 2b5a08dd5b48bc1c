/*
 * Drives MonitorWLShowView, the SIP video screen, with the intent extras its callers pass, and
 * reads what it sends through SipController. start creates the activity and hooks a watcher on the
 * action bar title, so each new title text lands in titles. Only then does it run start,
 * postCreate, resume and visible. Tests wait for titles such as "Playing" and a non-black centre
 * of cameraPreview. They then check sent infos, toasts, call-state broadcasts, files and layouts.
 * close destroys a live activity and always calls DestroySip.
 */
package cc.talletro.smarthomev5.activity.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.talletro.siplibrary.api.SipController;
import com.talletro.siplibrary.manage.SipCallSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import cc.talletro.sdk.core.entity.SceneAction;
import cc.talletro.smarthomev5.R;
import cc.talletro.stubs.GatewayStandIn;

import static cc.talletro.smarthomev5.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SIP video screen, started as its callers would, calling the cameras of the SIP stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MonitorWLShowViewTest {

    /**
     * FRONT_DOOR is the camera that plays; GARAGE_OFFLINE ends with a "Disconnected" title and a
     * no-answer toast.
     */
    static final String FRONT_DOOR = "0c8b2d7e91a4f3650a1b", GARAGE_OFFLINE = "5d21e0f4a7c3b9886e2c";

    private ActivityController<MonitorWLShowView> c;
    private MonitorWLShowView a;
    /**
     * Title history in order, with repeats of the same text in a row dropped.
     */
    private final List<String> titles = new ArrayList<>();

    @After
    public void close() {
        // c is null when a test has already destroyed the activity itself.
        if (c != null) {
            c.pause().stop().destroy();
        }
        // Runs even when there was no activity to destroy.
        SipController.getInstance().DestroySip();
    }

    private void start(String camera) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonitorWLShowView.class)
                .putExtra("sipusename", camera).putExtra("sipsdomain", "sip.talletro.test")
                .putExtra("deviceId", camera);
        c = Robolectric.buildActivity(MonitorWLShowView.class, intent).create();
        a = c.get();
        // The title TextView is taken as the second child of the action bar's view.
        TextView title = (TextView) ((ViewGroup) a.getCompatActionBar().getView()).getChildAt(1);
        title.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int st, int n, int after) { }
            public void onTextChanged(CharSequence s, int st, int before, int n) { }
            public void afterTextChanged(Editable s) {
                // Only a change to a different text is recorded, so setting the same title again
                // adds nothing.
                if (titles.isEmpty() || !titles.get(titles.size() - 1).equals(s.toString())) {
                    titles.add(s.toString());
                }
            }
        });
        // The watcher is attached between create and start, so titles set during start and resume
        // are captured.
        c.start().postCreate(null).resume().visible();
    }

    private void startPlaying() throws Exception {
        start(FRONT_DOOR);
        waitFor(() -> titles.contains("Playing") && videoShown());
    }

    private boolean videoShown() {
        View v = a.cameraPreview;
        // Math.max(1, …) lets the bitmap be created before layout, when the view is 0 by 0; the
        // width check then makes the result false.
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // Masking alpha means only a non-black RGB centre counts.
        return v.getWidth() > 0 && (b.getPixel(v.getWidth() / 2, v.getHeight() / 2) & 0xFFFFFF) != 0;
    }

    private List<String> infosWith(String word) {
        List<String> out = new ArrayList<>();
        // Keeps only the sent infos containing the word, in the order they were sent.
        for (String info : SipController.getInstance().getSentInfos()) {
            if (info.contains(word)) {
                out.add(info);
            }
        }
        return out;
    }

    private void touch(View v, int action, float x, float y, long downTime, long delay) {
        // Each event's time is downTime plus delay, so all events of one gesture share a down
        // time.
        v.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + delay, action, x, y, 0));
    }

    @Test
    public void callsTheCameraShowsItsVideoAndHangsUpOnClose() throws Exception {
        final List<SipCallSession> states = new ArrayList<>();
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Collects the call state carried by each call-changed broadcast.
                states.add((SipCallSession) intent.getParcelableExtra("call_info"));
            }
        }, new IntentFilter(SipController.ACTION_CALL_CHANGED), Context.RECEIVER_NOT_EXPORTED);
        startPlaying();
        // The exact list pins the order in which the title moves through the call states.
        assertEquals(Arrays.asList("Calling…", "Connected", "Playing"), titles);
        c.pause().stop().destroy();
        // Cleared so close does not destroy the activity a second time.
        c = null;
        // Idling delivers the broadcasts sent while the activity was destroyed.
        shadowOf(Looper.getMainLooper()).idle();
        SipCallSession last = states.get(states.size() - 1);
        assertEquals(SipCallSession.DISCONNECTED, last.getCallState());
        // The last broadcast is a DISCONNECTED state for this activity's callId, so closing the
        // screen hangs up the call.
        assertEquals(a.callId, last.getCallId());
    }

    @Test
    public void holdingTalkSendsInputThenOutput() throws Exception {
        startPlaying();
        long t = SystemClock.uptimeMillis();
        touch(a.mForTalk, MotionEvent.ACTION_DOWN, 5, 5, t, 0);
        assertEquals("Talking… release to listen", ShadowToast.getTextOfLatestToast());
        touch(a.mForTalk, MotionEvent.ACTION_UP, 5, 5, t, 400);
        List<String> talk = infosWith("ConfigVoiceIntercom");
        // Pressing sends an input-mode intercom info addressed to the camera id, the domain and a
        // space; releasing 400 ms later sends an output-mode one.
        assertEquals(2, talk.size());
        assertTrue(talk.get(0).startsWith(FRONT_DOOR + "@sip.talletro.test ") && talk.get(0).contains("<mode>input</mode>"));
        assertTrue(talk.get(1).contains("<mode>output</mode>"));
    }

    @Test
    public void muteSendsTheMuteInfoAndTogglesTheSpeakerButton() throws Exception {
        startPlaying();
        a.mForSlience.performClick();
        a.mForSlience.performClick();
        List<String> mute = infosWith("ConfigVoiceMute");
        assertEquals(2, mute.size());
        // The first click sends mute false, the second mute true; the speaker button then shows
        // the off selector.
        assertTrue(mute.get(0).contains("<mute>false</mute>") && mute.get(1).contains("<mute>true</mute>"));
        assertEquals(R.drawable.button_speaker_off_selector,
                shadowOf(a.mForSlience.getBackground()).getCreatedFromResId());
    }

    @Test
    public void flingMovesTheCameraThenStops() throws Exception {
        startPlaying();
        View surface = a.findViewById(R.id.playSurface);
        long t = SystemClock.uptimeMillis();
        touch(surface, MotionEvent.ACTION_DOWN, 300, 200, t, 0);
        touch(surface, MotionEvent.ACTION_MOVE, 200, 205, t, 20);
        // x goes 300, 200, 100 within 40 ms while y changes by only 10, so this is a horizontal
        // fling.
        touch(surface, MotionEvent.ACTION_UP, 100, 210, t, 40);
        waitFor(() -> infosWith("ControlPTZMovement").size() == 2);
        List<String> ptz = infosWith("ControlPTZMovement");
        assertTrue(ptz.get(0), ptz.get(0).contains("<x>1</x>\n<y>0</y>"));
        // The movement info carries x 1 and y 0, and a stop with x 0 and y 0 follows it.
        assertTrue(ptz.get(1), ptz.get(1).contains("<x>0</x>\n<y>0</y>"));
    }

    @Test
    public void snapshotWritesAPictureAndSaysSo() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        startPlaying();
        File dir = new File(Environment.getExternalStorageDirectory(), "talletro/camera");
        a.mForShot.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The toast text ends with the folder's path under external storage, and the folder then
        // holds one non-empty file.
        assertEquals("Snapshot saved/talletro/camera", ShadowToast.getTextOfLatestToast());
        assertEquals(1, dir.list().length);
        assertTrue(new File(dir, dir.list()[0]).length() > 0);
    }

    @Test
    public void fastScenePanelShowsTheGatewaysScenesAndReloadsOnChange() throws Exception {
        startPlaying();
        a.mFastSceneExpand.performClick();
        assertEquals(View.VISIBLE, a.monitorFastSceneLayout.getVisibility());
        // Expanding the scene panel shows it and hides the talk button.
        assertEquals(View.GONE, a.mForTalk.getVisibility());
        final GridView grid = a.findViewById(R.id.mGridView);
        Callable<List<String>> shown = () -> {
            List<String> names = new ArrayList<>();
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                names.add(((SceneAction) grid.getAdapter().getItem(i)).getName());
            }
            return names;
        };
        // Polls until the grid lists the gateway's three scenes in order.
        waitFor(() -> shown.call().equals(Arrays.asList("Home", "Away", "Sleep")));
        GatewayStandIn.getInstance().addScene("{\"sceneID\":\"9\",\"name\":\"Party\",\"icon\":\"1\"}");
        // Adding a scene to the gateway makes the grid reload and include it.
        waitFor(() -> shown.call().contains("Party"));
        // Position 3 is the fourth item, the scene added after Home, Away and Sleep.
        grid.performItemClick(null, 3, 0);
        assertTrue(ShadowToast.showedToast(a.getString(R.string.scene_execute_success, "Party")));
        a.mFastSceneExpand.performClick();
        assertEquals(View.GONE, a.monitorFastSceneLayout.getVisibility());
        // Collapsing hides the panel and brings the snapshot button back.
        assertEquals(View.VISIBLE, a.mForShot.getVisibility());
    }

    @Test
    public void rotationResizesTheVideo() throws Exception {
        startPlaying();
        RuntimeEnvironment.setQualifiers("+land");
        c.configurationChange(new Configuration(a.getResources().getConfiguration()));
        // In landscape the preview is as tall as the screen and the action bar is hidden.
        assertEquals(MonitorWLShowView.getDeviceSize(a).heightPixels, a.cameraPreview.getLayoutParams().height);
        assertEquals(View.GONE, a.getCompatActionBar().getView().getVisibility());
        RuntimeEnvironment.setQualifiers("+port");
        c.configurationChange(new Configuration(a.getResources().getConfiguration()));
        // In portrait the preview height is width * 9 / 16 in integer maths, for example 1080 wide
        // gives 9720 / 16 = 607.
        assertEquals(MonitorWLShowView.getDeviceSize(a).widthPixels * 9 / 16, a.cameraPreview.getLayoutParams().height);
        assertEquals(View.VISIBLE, a.getCompatActionBar().getView().getVisibility());
    }

    @Test
    public void unknownOrOfflineCamerasFailAndCannotBeControlled() throws Exception {
        start("ffff0000ffff0000ffff");
        // For this id the call ends with a "Call failed" title.
        waitFor(() -> titles.contains("Call failed"));
        View surface = a.findViewById(R.id.playSurface);
        long t = SystemClock.uptimeMillis();
        touch(surface, MotionEvent.ACTION_DOWN, 300, 200, t, 0);
        touch(surface, MotionEvent.ACTION_MOVE, 200, 200, t, 20);
        touch(surface, MotionEvent.ACTION_UP, 100, 200, t, 40);
        shadowOf(Looper.getMainLooper()).idle();
        // Without a connection the fling only shows a toast saying the camera cannot be moved.
        assertEquals("Not connected: the camera cannot be moved", ShadowToast.getTextOfLatestToast());
        touch(a.mForTalk, MotionEvent.ACTION_DOWN, 5, 5, t, 0);
        // Pressing talk sends no info either.
        assertTrue(SipController.getInstance().getSentInfos().isEmpty());
        // Tears down the first activity and the SIP state before the second camera; titles are
        // cleared so its history starts empty.
        close();
        titles.clear();
        start(GARAGE_OFFLINE);
        waitFor(() -> titles.contains("Disconnected"));
        assertEquals("The camera does not answer", ShadowToast.getTextOfLatestToast());
    }
}
