/*
 * Tests the type-12 live view, MonitorVSActivity, against NativeCaller, reading its per-device
 * command log and its talk-audio buffer. start launches one activity per call with a CameraInfo
 * extra and keeps every controller in started, so close can tear them all down. startStreaming
 * also waits until "LIVESTREAM 10" was sent. Tests check decoded frames in the two image views,
 * snapshot files, toasts and dialogs, and audio played through ShadowAudioTrack or recorded
 * through ShadowAudioRecord. They also check the commands that gestures and buttons send.
 */
package cc.talletro.smarthomev5.activity.monitor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.entity.CameraInfo;
import cc.talletro.smarthomev5.utils.FileUtils;
import object.p2pipcam.nativecaller.NativeCaller;

import static cc.talletro.smarthomev5.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The type-12 live view against the P2P stand-in and the cameras in its default cameras.txt. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MonitorVSActivityTest {
    /**
     * YUV_CAM's frames are shown in myhsurfaceview and JPEG_CAM's in vedioview, as the tests below
     * check.
     */
    private static final String YUV_CAM = "VSTC100001ABCDE";
    private static final String JPEG_CAM = "VSTC100002FGHIJ";
    /**
     * Every controller built by start is kept, because a test may start more than one activity and
     * each has to be destroyed afterwards.
     */
    private final List<ActivityController<MonitorVSActivity>> started = new ArrayList<>();

    private MonitorVSActivity start(String did, String password) {
        CameraInfo camera = new CameraInfo();
        camera.type = 12;
        camera.name = "Porch";
        camera.deviceId = did;
        camera.username = "admin";
        camera.password = password;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonitorVSActivity.class)
                .putExtra(AbstractMonitorViewActivity.EXTRA_CAMERA, camera);
        started.add(Robolectric.buildActivity(MonitorVSActivity.class, intent).setup());
        // Returns the activity of the controller just added.
        return started.get(started.size() - 1).get();
    }

    private MonitorVSActivity startStreaming(String did, String password) throws Exception {
        MonitorVSActivity activity = start(did, password);
        // Polled because the stream request is sent some time after setup returns.
        waitFor(() -> NativeCaller.commands(did).contains("LIVESTREAM 10"));
        return activity;
    }

    @After
    public void close() {
        for (ActivityController<MonitorVSActivity> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    private static Bitmap shown(ImageView view) {
        // Returns null while no drawable is set; otherwise the cast requires a BitmapDrawable.
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void connectsStartsTheStreamAndDrawsYuvFrames() throws Exception {
        MonitorVSActivity activity = start(YUV_CAM, "888888");
        ImageView yuvView = activity.findViewById(R.id.myhsurfaceview);
        waitFor(() -> shown(yuvView) != null);

        Bitmap frame = shown(yuvView);
        assertEquals(320, frame.getWidth());
        // The pixels near the top and the bottom differ, so the frame is a picture rather than a
        // flat fill.
        assertNotEquals(frame.getPixel(10, 10), frame.getPixel(10, 230));
        assertEquals("LIVESTREAM 10", NativeCaller.commands(YUV_CAM).get(0));
        // The latest dialog the activity showed has been dismissed by the time frames appear.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void jpegFramesAreDecodedIntoTheImageViewAndSnapshotSavesOne() throws Exception {
        MonitorVSActivity activity = startStreaming(JPEG_CAM, "123456");
        ImageView picture = activity.findViewById(R.id.vedioview);
        waitFor(() -> shown(picture) != null);
        assertEquals(View.VISIBLE, picture.getVisibility());
        // With JPEG frames, vedioview is visible and myhsurfaceview is gone.
        assertEquals(View.GONE, activity.findViewById(R.id.myhsurfaceview).getVisibility());

        assertEquals(320, decode(snapshot(activity, R.id.snapshot)).getWidth());
    }

    @Test
    public void snapshotSavesTheNextYuvFrame() throws Exception {
        MonitorVSActivity activity = startStreaming(YUV_CAM, "888888");
        File saved = snapshot(activity, R.id.snapshot_land);
        Bitmap picture = decode(saved);
        // Together with the 320 width checked earlier, the saved YUV snapshot is 320 by 240.
        assertEquals(240, picture.getHeight());
        assertNotEquals(picture.getPixel(10, 10), picture.getPixel(10, 230));
        // The confirmation toast names the saved file's path.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(saved.getPath()));
    }

    private static File snapshot(MonitorVSActivity activity, int button) throws Exception {
        File folder = new File(FileUtils.getPath());
        // Counts entries before the click so the wait below can detect the new file.
        int before = folder.list().length;
        activity.findViewById(button).performClick();
        // Waits for both the new file and the toast, since the save finishes after the click
        // returns.
        waitFor(() -> folder.list().length > before && ShadowToast.getTextOfLatestToast() != null);
        File[] files = folder.listFiles();
        // After sorting by path, the last file is taken as the one just saved.
        Arrays.sort(files);
        return files[files.length - 1];
    }

    private static Bitmap decode(File file) throws Exception {
        byte[] jpeg = Files.readAllBytes(file.toPath());
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    @Test
    public void failedConnectionShowsItsToastAndNothingStreams() throws Exception {
        MonitorVSActivity activity = start(YUV_CAM, "wrong");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // A wrong password leads to the connect-fail toast, and the dialog is closed.
        assertEquals(activity.getString(R.string.hint_connect_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // After 300 ms and an idled looper, still no command has been sent and no frame is shown,
        // so nothing streams after the failure.
        assertEquals(Collections.emptyList(), NativeCaller.commands(YUV_CAM));
        assertNull(shown(activity.findViewById(R.id.myhsurfaceview)));

        // A device id other than the two above gives the unknown-id toast; this second activity is
        // also kept in started and destroyed by close.
        start("VSTC999999ZZZZZ", "888888");
        waitFor(() -> activity.getString(R.string.monitor_result_unknow_id).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void listenInPlaysTheCamerasPcmUntilTappedAgain() throws Exception {
        List<byte[]> played = Collections.synchronizedList(new ArrayList<>());
        // Collects each buffer written to any AudioTrack into a synchronized list.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.add(data));
        MonitorVSActivity activity = startStreaming(YUV_CAM, "888888");

        activity.findViewById(R.id.listenin).performClick();
        waitFor(() -> played.size() >= 2);
        // Each played buffer is 1600 bytes and not all zeros, so the camera's PCM is what gets
        // played.
        assertEquals(1600, played.get(0).length);
        assertFalse(Arrays.equals(new byte[1600], played.get(0)));

        activity.findViewById(R.id.listenin_land).performClick();
        List<String> commands = NativeCaller.commands(YUV_CAM);
        // Tapping the landscape twin turns listening off, and "AUDIO OFF" is the last command
        // sent.
        assertEquals("AUDIO OFF", commands.get(commands.size() - 1));
        int count = played.size();
        Thread.sleep(300);
        // The count stays the same over 300 ms, so playback has stopped.
        assertEquals(count, played.size());
    }

    @Test
    public void speakOutSendsTheRecordedAudioAndStopsListening() throws Exception {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Every recorded byte is 42, so the talk audio can be compared byte for byte; each
                // read sleeps 5 ms.
                Arrays.fill(data, offset, offset + size, (byte) 42);
                SystemClock.sleep(5);
                return size;
            }
        });
        MonitorVSActivity activity = startStreaming(YUV_CAM, "888888");
        activity.findViewById(R.id.listenin).performClick();

        activity.findViewById(R.id.speakout).performClick();
        waitFor(() -> NativeCaller.talkAudio(YUV_CAM).length > 0);
        byte[] talk = NativeCaller.talkAudio(YUV_CAM);
        byte[] expected = new byte[talk.length];
        Arrays.fill(expected, (byte) 42);
        assertArrayEquals(expected, talk);
        // Connecting sent LIVESTREAM 10, and the listenin click sent TALK OFF then AUDIO ON.
        // Speakout then sent AUDIO OFF to stop listening and TALK ON to start talking.
        assertEquals(Arrays.asList("LIVESTREAM 10", "TALK OFF", "AUDIO ON", "AUDIO OFF", "TALK ON"), NativeCaller.commands(YUV_CAM));

        activity.findViewById(R.id.speakout).performClick();
        // The second speakout click turns talking off as the sixth command.
        assertEquals("TALK OFF", NativeCaller.commands(YUV_CAM).get(5));
    }

    @Test
    public void speakOutTappedOffBeforeItsTaskRunsRecordsNothing() throws Exception {
        MonitorVSActivity activity = startStreaming(YUV_CAM, "888888");
        List<Runnable> queued = new ArrayList<>();
        // AsyncTasks are queued instead of run, so both clicks happen before the recording task
        // starts.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        activity.findViewById(R.id.speakout).performClick();
        activity.findViewById(R.id.speakout).performClick();
        // The queued task runs on its own daemon thread, so a task that never ends cannot keep the
        // JVM alive. The join waits at most 5 s.
        Thread task = new Thread(queued.get(0));
        task.setDaemon(true);
        task.start();
        task.join(5000);
        // A task still alive after 5 s would mean it kept recording although speakout had been
        // tapped off.
        assertFalse("still recording", task.isAlive());
    }

    @Test
    public void flingCruiseAndMirrorReachTheCamera() throws Exception {
        MonitorVSActivity activity = startStreaming(YUV_CAM, "888888");
        View surface = activity.findViewById(R.id.playSurface);
        fling(surface, 100, 100, 300, 110);
        fling(surface, 100, 100, 150, 110);
        fling(surface, 100, 300, 110, 100);
        activity.findViewById(R.id.cruise).performClick();
        activity.findViewById(R.id.cruise_land).performClick();
        activity.findViewById(R.id.flip_hor).performClick();
        activity.findViewById(R.id.flip_ver).performClick();
        activity.findViewById(R.id.flip_hor).performClick();

        // Each of the three flings sends one PTZ command, and the two cruise clicks send PTZ 28
        // then PTZ 29. The three flip clicks send CAMERA 5 with 2, 3 and then 0.
        assertEquals(Arrays.asList("LIVESTREAM 10", "PTZ 4", "PTZ 2", "PTZ 28", "PTZ 29",
                "CAMERA 5 2", "CAMERA 5 3", "CAMERA 5 0"), NativeCaller.commands(YUV_CAM));
    }

    private static void fling(View view, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        // A down, a move to the midpoint and an up, 10 ms apart, make up each fling.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    @Test
    public void pauseStopsAudioAndResumeReconnectsWithTheButtonsReset() throws Exception {
        MonitorVSActivity activity = startStreaming(YUV_CAM, "888888");
        activity.findViewById(R.id.listenin).performClick();
        started.get(0).pause();
        // Pausing while listening sends AUDIO OFF after the listen commands and nothing else.
        assertEquals(Arrays.asList("LIVESTREAM 10", "TALK OFF", "AUDIO ON", "AUDIO OFF"), NativeCaller.commands(YUV_CAM));

        started.get(0).resume();
        waitFor(() -> NativeCaller.commands(YUV_CAM).contains("LIVESTREAM 10"));
        activity.findViewById(R.id.listenin).performClick();
        // The log starts again with the reconnect, and the first listenin click sends AUDIO ON, so
        // the pause left the button off.
        assertEquals(Arrays.asList("LIVESTREAM 10", "TALK OFF", "AUDIO ON"), NativeCaller.commands(YUV_CAM));
    }
}
