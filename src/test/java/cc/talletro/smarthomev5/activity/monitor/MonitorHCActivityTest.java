/*
 * Runs MonitorHCActivity with native graphics against HCNetSDK, whose static loggedIn() and
 * playing() lists name each stream as "host:port/channel". start builds a CameraInfo, passes it as
 * the EXTRA_CAMERA extra and keeps the controller so a test can change configuration or tear the
 * activity down. Login and playback finish asynchronously, so tests poll with waitFor until the
 * SDK lists, toasts or dialogs settle. close runs NET_DVR_Cleanup after every test, so sessions
 * and streams from one test do not carry into the next.
 */
package cc.talletro.smarthomev5.activity.monitor;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import com.hikvision.netsdk.HCNetSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.entity.CameraInfo;
import cc.talletro.smarthomev5.utils.FileUtils;

import static cc.talletro.smarthomev5.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The multi-channel recorder screen against the recorders in stubs/hcnetsdk_recorders.txt. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MonitorHCActivityTest {

    private ActivityController<MonitorHCActivity> controller;

    /**
     * Port 8000 and channel 1 give the expected stream id, such as "dvr8.home.lan:8000/1";
     * channels sets how many channel buttons the screen uses.
     */
    private MonitorHCActivity start(int type, String ip, String password, int channels) {
        CameraInfo camera = new CameraInfo();
        camera.type = type;
        camera.name = "Recorder";
        camera.ip = ip;
        camera.port = 8000;
        camera.username = "admin";
        camera.password = password;
        camera.channel = 1;
        camera.channelCount = channels;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonitorHCActivity.class)
                .putExtra(AbstractMonitorViewActivity.EXTRA_CAMERA, camera);
        controller = Robolectric.buildActivity(MonitorHCActivity.class, intent).setup();
        return controller.get();
    }

    private static boolean checked(MonitorHCActivity a, int id) {
        return ((RadioButton) a.findViewById(id)).isChecked();
    }

    /**
     * The snapshot tests count the files in this folder, so they expect it to hold only what the
     * current test wrote.
     */
    private static File[] snapshots() {
        return new File(FileUtils.getPath()).listFiles();
    }

    @After
    public void close() {
        // Runs after each test, even when the test fails.
        new HCNetSDK().NET_DVR_Cleanup();
    }

    @Test
    public void playsTheChosenChannelSwitchesOnTheButtonsAndLogsOutOnClose() throws Exception {
        MonitorHCActivity a = start(8, "dvr8.home.lan", "dvr8pass", 8);
        // Waits until channel 1 is the only stream and the latest dialog has closed.
        waitFor(() -> HCNetSDK.playing().equals(Collections.singletonList("dvr8.home.lan:8000/1"))
                && !ShadowDialog.getLatestDialog().isShowing());
        // An eight-channel recorder shows the eight-button control group.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ctrl_group8).getVisibility());
        assertTrue(checked(a, R.id.channel1));

        a.findViewById(R.id.channel5).performClick();
        // The playing list holds exactly one entry, so choosing channel 5 replaced channel 1
        // instead of adding a second stream.
        waitFor(() -> HCNetSDK.playing().equals(Collections.singletonList("dvr8.home.lan:8000/5")));
        assertTrue(checked(a, R.id.channel5));
        assertFalse(checked(a, R.id.channel1));

        // Full teardown logs out and stops playback, leaving both SDK lists empty.
        controller.pause().stop().destroy();
        assertEquals(Collections.emptyList(), HCNetSDK.loggedIn());
        assertEquals(Collections.emptyList(), HCNetSDK.playing());
    }

    @Test
    public void snapshotWritesTheFrameAsAJpegIntoTheSnapshotFolder() throws Exception {
        MonitorHCActivity a = start(8, "dvr8.home.lan", "dvr8pass", 8);
        waitFor(() -> !HCNetSDK.playing().isEmpty());
        a.findViewById(R.id.snapshot).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File[] files = snapshots();
        // The tap must write exactly one file into the snapshot folder.
        assertEquals(1, files.length);
        File jpeg = files[0];
        assertEquals(a.getString(R.string.monitor_snapshot_saved, jpeg.getPath()),
                ShadowToast.getTextOfLatestToast());
        byte[] bytes = Files.readAllBytes(jpeg.toPath());
        // A JPEG ends with the end marker 0xFF 0xD9, so the last byte must be 0xD9.
        assertEquals("ends at the JPEG's end marker", (byte) 0xD9, bytes[bytes.length - 1]);
        Bitmap picture = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertNotNull(picture);
        // The decoded picture keeps the frame's 352-pixel width.
        assertEquals(352, picture.getWidth());
    }

    @Test
    public void landscapeHidesTheBarAndPortraitControlsAndATapTogglesTheOverlay() throws Exception {
        MonitorHCActivity a = start(4, "dvr4.home.lan", "dvr4pass", 4);
        waitFor(() -> !HCNetSDK.playing().isEmpty());
        // "+land" adds landscape to the current qualifiers, and the new configuration is copied
        // from them before it is delivered.
        RuntimeEnvironment.setQualifiers("+land");
        Configuration land = new Configuration(a.getResources().getConfiguration());
        controller.configurationChange(land);
        // The same instance after configurationChange shows the activity handled the change itself
        // instead of being recreated.
        assertSame(a, controller.get());
        assertEquals(View.GONE, a.getCompatActionBar().getView().getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ctrl_group).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ctrl_group_land).getVisibility());
        assertTrue(checked(a, R.id.channel1_land));

        // Each tap on the video surface toggles the landscape settings group, so two taps restore
        // it.
        a.findViewById(R.id.surfaceview).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.set_group_land).getVisibility());
        a.findViewById(R.id.surfaceview).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.set_group_land).getVisibility());
    }

    @Test
    public void failedLoginShowsTheSdkErrorAndPlaysNothing() throws Exception {
        MonitorHCActivity a = start(4, "dvr4.home.lan", "wrong", 4);
        // Checked straight after start: on a four-channel recorder the eight-button group is
        // invisible but still takes layout space.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.ctrl_group8).getVisibility());
        waitFor(() -> ShadowToast.getLatestToast() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(a.getString(R.string.monitor_result_error_userinfo), ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), HCNetSDK.loggedIn());
        assertEquals(Collections.emptyList(), HCNetSDK.playing());

        // With nothing playing, a snapshot reports failure and writes no file.
        a.findViewById(R.id.snapshot).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.monitor_snapshot_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(0, snapshots().length);
        controller.pause().stop().destroy();

        // Clears recorded toasts so the next waitFor waits for the second activity's toast instead
        // of the first one's.
        ShadowToast.reset();
        // An unknown host gives the service error toast instead of the user-info error.
        a = start(4, "nvr.unknown.lan", "dvr4pass", 4);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(a.getString(R.string.monitor_hint_service_error), ShadowToast.getTextOfLatestToast());
    }
}
