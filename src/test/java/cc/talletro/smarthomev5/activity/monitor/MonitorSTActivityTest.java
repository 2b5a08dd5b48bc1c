/*
 * Runs MonitorSTActivity with native graphics against the FunclibAgent singleton, which logs each
 * command the activity sends as "<device id> <entry>" in received(). setUp registers camera
 * "st-101" and clears that log, so each test sees only its own commands. Tests start the activity
 * with a CameraInfo for that device, then poll with waitFor for toasts, drawn pixels or logged
 * commands, because login, video, audio and config replies arrive asynchronously. A config reply
 * is triggered by calling GetP2PDevConfig with a command number, and the activity's answer shows
 * in the log as "set <number> <xml>". tearDown clears the microphone source and destroys any
 * controller still set.
 */
package cc.talletro.smarthomev5.activity.monitor;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.entity.CameraInfo;
import cc.talletro.smarthomev5.utils.FileUtils;
import ipc.android.sdk.impl.DeviceInfo;
import ipc.android.sdk.impl.FunclibAgent;

import static cc.talletro.smarthomev5.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MonitorSTActivityTest {

    private static final String ID = "st-101";
    /**
     * One instance shared by every test, which is why setUp clears its command log.
     */
    private final FunclibAgent sdk = FunclibAgent.getInstance();
    private ActivityController<MonitorSTActivity> controller;

    @Before
    public void setUp() {
        // Tests pass "pw13" to log in successfully and any other password to fail.
        sdk.addCamera(ID, "Porch", "admin", "pw13");
        sdk.received().clear();
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
        if (controller != null) {
            // Skipped when a test has already destroyed the activity and set the field to null, so
            // it is not destroyed twice.
            controller.pause().stop().destroy();
        }
    }

    private MonitorSTActivity start(String password) {
        CameraInfo cam = new CameraInfo();
        cam.type = 13;
        cam.name = "Porch";
        cam.deviceId = ID;
        cam.password = password;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonitorSTActivity.class)
                .putExtra(AbstractMonitorViewActivity.EXTRA_CAMERA, cam);
        controller = Robolectric.buildActivity(MonitorSTActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Matches by prefix, so "audio 1024" accepts any logged entry for this device that starts with
     * those words.
     */
    private static boolean received(String entry) {
        for (String s : FunclibAgent.getInstance().received()) {
            if (s.startsWith(ID + " " + entry)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Draws the view into an ARGB bitmap and reads its centre pixel; 0 means nothing opaque was
     * drawn there.
     */
    private static int centrePixel(View view) {
        // createBitmap throws on a zero width or height, so callers check the view's width first.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    @Test
    public void logsInWatchesAndShowsVideoThenLogsOutOnClose() throws Exception {
        MonitorSTActivity activity = start("pw13");
        View video = activity.findViewById(R.id.glVideo1);
        // The width test comes first so centrePixel is not reached before layout.
        waitFor(() -> video.getWidth() > 0 && centrePixel(video) != 0);
        assertTrue(ShadowToast.showedToast("login success"));
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.monitor_ST_login_success_start_request_video)));
        controller.pause().stop().destroy();
        controller = null;
        // After destroy this query returns -1, whereas a logged-in session returns 0 in the
        // notices test.
        assertEquals(-1, sdk.GetP2PDevConfig(ID, 800));
    }

    @Test
    public void wrongPasswordShowsTheLoginFailureAndNoVideo() throws Exception {
        MonitorSTActivity activity = start("nope");
        waitFor(() -> ShadowToast.showedToast("login failed"));
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.monitor_ST_login_success_request_video_fail)));
        // Gives any late frame time to be drawn before asserting that the video stayed blank.
        Thread.sleep(300);
        View video = activity.findViewById(R.id.glVideo1);
        assertEquals(0, centrePixel(video));
    }

    @Test
    public void listenInPlaysTheCamerasAudioAndSwapsTheSpeaker() throws Exception {
        AtomicInteger played = new AtomicInteger();
        ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> {
            // Reads little-endian 16-bit samples: bytes 0x10, 0x01 give 0x0110, which is 272; a
            // write counts once, at its first nonzero sample, so silence is not counted.
            for (int i = 0; i + 1 < data.length; i += 2) {
                if ((short) ((data[i] & 0xff) | (data[i + 1] << 8)) != 0) {
                    played.incrementAndGet();
                    return;
                }
            }
        };
        // The listener is static Robolectric state, so it is removed in the finally block even
        // when an assertion fails.
        ShadowAudioTrack.addAudioDataListener(listener);
        try {
            MonitorSTActivity activity = start("pw13");
            View voice = activity.findViewById(R.id.btnOpenVoice);
            voice.performClick();
            // The background's resource id shows whether the speaker is on.
            assertEquals(R.drawable.button_speaker_on_selector, shadowOf(voice.getBackground()).getCreatedFromResId());
            waitFor(() -> played.get() > 0);
            voice.performClick();
            assertEquals(R.drawable.button_speaker_off_selector, shadowOf(voice.getBackground()).getCreatedFromResId());
            assertTrue(ShadowToast.showedToast(activity.getString(R.string.monitor_ST_close)));
        } finally {
            ShadowAudioTrack.removeAudioDataListener(listener);
        }
    }

    @Test
    public void talkSendsTheEncodedMicrophoneUntilClosed() throws Exception {
        // The microphone yields a sine of amplitude 4000, for example about 3366 at i = 3; each
        // read sleeps 20 ms to pace the recorder, and an interrupt returns no samples.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offset, int size, boolean isBlocking) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return 0;
                }
                for (int i = 0; i < size; i++) {
                    audioData[offset + i] = (short) (4000 * Math.sin(i / 3.0));
                }
                return size;
            }
        });
        MonitorSTActivity activity = start("pw13");
        View talk = activity.findViewById(R.id.btnOpenTalk);
        talk.performClick();
        assertEquals(R.drawable.button_mic_on_selector, shadowOf(talk.getBackground()).getCreatedFromResId());
        // Waits until an encoded chunk logged as "audio 1024" has been sent to the camera.
        waitFor(() -> received("audio 1024"));
        talk.performClick();
        waitFor(() -> ShadowToast.showedToast(activity.getString(R.string.monitor_ST_close_talkback_success)));
        // After talkback closes, the first player's voice flag is cleared.
        assertFalse(activity.mAudioPlayerAry[0].mIsStartInVoice);
    }

    @Test
    public void flingMovesTheCameraThenStops() throws Exception {
        MonitorSTActivity activity = start("pw13");
        View surface = activity.findViewById(R.id.playSurface);
        waitFor(() -> ShadowToast.showedToast("login success"));
        long t = SystemClock.uptimeMillis();
        // The swipe runs from x 300 to 100 with little vertical drift, a leftward fling that is
        // expected to send PTZ right and then PTZ stop.
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 205, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 210, 0));
        waitFor(() -> received("PTZ stop"));
        // Exactly these two entries, so the swipe sent no other command after setUp cleared the
        // log.
        assertEquals(Arrays.asList(ID + " PTZ right", ID + " PTZ stop"), sdk.received());
    }

    @Test
    public void snapshotSavesAJpegNamedForTheCameraAndTime() throws Exception {
        MonitorSTActivity activity = start("pw13");
        View video = activity.findViewById(R.id.glVideo1);
        waitFor(() -> video.getWidth() > 0 && centrePixel(video) != 0);
        activity.findViewById(R.id.btnShot).performClick();
        // The name is the device id followed by six numeric groups, four digits then five pairs,
        // with a .jpg ending.
        File[] shots = new File(FileUtils.getPath()).listFiles((dir, name) ->
                name.matches(ID + "_\\d{4}_\\d\\d_\\d\\d_\\d\\d_\\d\\d_\\d\\d\\.jpg"));
        assertEquals(1, shots.length);
        byte[] jpeg = Files.readAllBytes(shots[0].toPath());
        // A JPEG starts with the marker 0xFF 0xD8.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        // The success toast is the string resource followed by the "/talletro/camera" folder.
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.hint_snapshot_success_wlclouda) + "/talletro/camera"));
    }

    @Test
    public void noticesShowTheirTextAndTheAlarmConfigIsWrittenBack() throws Exception {
        MonitorSTActivity activity = start("pw13");
        waitFor(() -> ShadowToast.showedToast("login success"));
        // Each notice's text is expected to appear as its own toast, along with a
        // "TPS_MSG_RSP_SECURITY_SET" toast.
        sdk.sendNotice(ID, 8213, "Armed from the keypad");
        sdk.sendNotice(ID, 8216, "Door sensor alarm");
        waitFor(() -> ShadowToast.showedToast("Armed from the keypad")
                && ShadowToast.showedToast("Door sensor alarm") && ShadowToast.showedToast("TPS_MSG_RSP_SECURITY_SET"));

        // Requesting 800 makes the activity write back an AlarmConfig under 820, showing a
        // progress dialog that closes before the success toast.
        assertEquals(0, sdk.GetP2PDevConfig(ID, 800));
        waitFor(() -> received("set 820 <AlarmConfig>"));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof MyProgressDialog);
        waitFor(() -> !tip.isShowing());
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.monitor_ST_get_alarm_params_success)));
        // A reply to 801 is written back as an InputAlarm under 821.
        sdk.GetP2PDevConfig(ID, 801);
        waitFor(() -> received("set 821 <InputAlarm>")
                && ShadowToast.showedToast(activity.getString(R.string.monitor_ST_get_IO_input_alarm_success)));
    }

    @Test
    public void motionDetectionIsToggledOnEachRead() throws Exception {
        MonitorSTActivity activity = start("pw13");
        waitFor(() -> ShadowToast.showedToast("login success"));
        // Each read of 802 writes the opposite Enable value, 1 on the first read and 0 on the
        // second.
        sdk.GetP2PDevConfig(ID, 802);
        waitFor(() -> received("set 822 <MotionDetectAlarm Enable=\"1\"")
                && ShadowToast.showedToast(activity.getString(R.string.monitor_ST_set_motion_detecting_alarm_success)));
        sdk.GetP2PDevConfig(ID, 802);
        waitFor(() -> received("set 822 <MotionDetectAlarm Enable=\"0\""));
    }

    @Test
    public void videoCapabilityRepliesAreHandled() throws Exception {
        MonitorSTActivity activity = start("pw13");
        waitFor(() -> ShadowToast.showedToast("login success"));
        // Replies to 501 and 1031 lead to Encode and Capture writes under 523 and 524 and to
        // m_media_caps being set.
        sdk.GetP2PDevConfig(ID, 501);
        sdk.GetP2PDevConfig(ID, 1031);
        waitFor(() -> received("set 523 <Encode>") && received("set 524 <Capture"));
        waitFor(() -> activity.m_media_caps != null
                && ShadowToast.showedToast(activity.getString(R.string.monitor_ST_set_media_params_success)));
    }

    @Test
    public void captureSettingsWithAnAbsentValueAreStillWrittenBack() throws Exception {
        start("pw13");
        waitFor(() -> ShadowToast.showedToast("login success"));
        String encode = "<EncodeConfig Stream=\"0\" Resolution=\"160x120\" EncodeFormat=\"YUV420\" BitRateControl=\"1\""
                + " Initquant=\"0\" BitRate=\"512\" FrameRate=\"10\"/>";
        // Stores a 501 config whose Capture element has only Brightness; reading it back must
        // still write Capture with that one attribute.
        sdk.SetP2PDevConfig(ID, 501, "<Video><Capture Brightness=\"60\"/><Encode>" + encode + encode + "<AdvanceEncodeConfig"
                + " EncodeProfile=\"0\" WDRMode=\"0\" WDRStartTime=\"0\" WDREndTime=\"0\" DisablePrivateData=\"0\"/></Encode></Video>");
        sdk.GetP2PDevConfig(ID, 501);
        waitFor(() -> received("set 524 <Capture Brightness=\"60\"/>"));
    }

    @Test
    public void passwordChangeIsConfirmedOnlyWhenTheCameraReportsIt() throws Exception {
        MonitorSTActivity activity = start("pw13");
        // m_modifyUserPwdDev is only available once the activity has set it, so the test waits
        // before calling modifyUserPwd.
        waitFor(() -> activity.m_modifyUserPwdDev != null);
        // With the "other" password the change is reported as failed; with "pw13" it is reported
        // as successful.
        activity.m_modifyInfo = new DeviceInfo("admin", "other");
        activity.modifyUserPwd(activity.m_modifyUserPwdDev);
        waitFor(() -> ShadowToast.showedToast(activity.getString(R.string.monitor_ST_set_dev_message_fail)));
        activity.m_modifyInfo = new DeviceInfo("admin", "pw13");
        activity.modifyUserPwd(activity.m_modifyUserPwdDev);
        waitFor(() -> ShadowToast.showedToast(activity.getString(R.string.monitor_ST_set_dev_message_success)));
    }

    @Test
    public void tipDialogTimesOutWithItsToast() throws Exception {
        MonitorSTActivity activity = start("pw13");
        // 20 seconds of timeout: after idling 19 seconds the dialog still shows, and after 2 more,
        // 21 in all, it has closed with its toast.
        activity.showTipDlg("Saving", 20 * 1000, "Saving timed out");
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertTrue(tip.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(tip.isShowing());
        assertTrue(ShadowToast.showedToast("Saving timed out"));
    }
}
