/*
 * Tests the live view for type-11 cameras against a Camera device that each test registers. start
 * registers the device and launches MonitorTKActivity with a CameraInfo extra. startConnected then
 * waits until the device has received "ioctrl 882" and the monitor view shows a non-black centre.
 * The tests click buttons and check the device's recorded commands, its flags, button backgrounds,
 * saved files or toasts. close tears down the activity held in c after every test.
 */
package cc.talletro.smarthomev5.activity.monitor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.entity.CameraInfo;
import cc.talletro.smarthomev5.utils.FileUtils;

import com.tutk.IOTC.Camera;

import static cc.talletro.smarthomev5.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MonitorTKActivityTest {

    private Camera.Device dev;
    private ActivityController<MonitorTKActivity> c;

    @After
    public void close() {
        // Runs after each test and expects start to have been called, so that c holds the last
        // activity built.
        c.pause().stop().destroy();
    }

    private void start(String uid, String pwd) throws Exception {
        // The device is always registered with password "888888", so a different pwd in the
        // CameraInfo is what produces the wrong-password case.
        dev = Camera.addDevice(uid, "admin", "888888");
        CameraInfo info = new CameraInfo();
        info.type = 11;
        info.name = "Hall";
        // An id starting with "x" puts "unknown" in the CameraInfo instead of the registered id,
        // which is how the unknown-id toast is reached.
        info.deviceId = uid.startsWith("x") ? "unknown" : uid;
        info.username = "admin";
        info.password = pwd;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonitorTKActivity.class)
                .putExtra(AbstractMonitorViewActivity.EXTRA_CAMERA, info);
        // setup() takes the activity through create, start, resume and visible, so connecting has
        // begun when start returns.
        c = Robolectric.buildActivity(MonitorTKActivity.class, intent).setup();
    }

    private void startConnected(String uid) throws Exception {
        start(uid, "888888");
        // Both checks are needed: the command only shows the request was sent, while the pixel
        // check shows a frame reached the screen.
        waitFor(() -> dev.commands.contains("ioctrl 882") && framesShown());
    }

    private boolean framesShown() {
        View m = c.get().findViewById(R.id.monitor);
        // Drawing the view into an offscreen bitmap reads what it renders, which needs the native
        // graphics mode set on the class.
        Bitmap b = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        m.draw(new Canvas(b));
        // Masking with 0xFFFFFF drops alpha, so only a non-black centre pixel counts as a shown
        // frame.
        return (b.getPixel(m.getWidth() / 2, m.getHeight() / 2) & 0xFFFFFF) != 0;
    }

    private void click(int id) {
        c.get().findViewById(id).performClick();
    }

    private boolean background(int id, int drawable) {
        // Compares the resource id the background drawable was created from, so it checks which
        // selector a button uses rather than its pixels.
        return shadowOf(c.get().findViewById(id).getBackground()).getCreatedFromResId() == drawable;
    }

    @Test
    public void connectsAsksTheCameraAndShowsFrames() throws Exception {
        startConnected("UID-FRAMES");
        // An exact list also pins the order and shows that nothing else was sent while connecting.
        assertEquals(Arrays.asList("ioctrl 816", "ioctrl 808", "ioctrl 810", "ioctrl 882"), dev.commands);
    }

    @Test
    public void listenAndSpeakToggleOneAtATime() throws Exception {
        startConnected("UID-AUDIO");
        click(R.id.listenin);
        assertTrue(dev.listening);
        // The click went to the portrait button, yet the landscape twin changed too, so one click
        // updates both layouts.
        assertTrue(background(R.id.listenin_land, R.drawable.button_speaker_on_selector));
        // Turning speak on turns listening off, so at most one of the two is active.
        click(R.id.speakout);
        assertFalse(dev.listening);
        assertTrue(dev.speaking);
        assertTrue(background(R.id.listenin, R.drawable.button_speaker_off_selector));
        assertTrue(background(R.id.speakout, R.drawable.button_mic_on_selector));
        click(R.id.speakout_land);
        assertFalse(dev.speaking);
    }

    @Test
    public void afterPauseTheAudioButtonsStartOff() throws Exception {
        startConnected("UID-RESUME");
        click(R.id.listenin);
        c.pause().resume();
        // Resuming reconnects; waiting for a second "ioctrl 882" after the first makes sure the
        // reconnect has finished. The next click then has to turn listening on from the off state.
        waitFor(() -> dev.commands.lastIndexOf("ioctrl 882") > dev.commands.indexOf("ioctrl 882"));
        click(R.id.listenin);
        assertTrue(dev.listening);
    }

    @Test
    public void cruiseToggles() throws Exception {
        startConnected("UID-CRUISE");
        click(R.id.cruise);
        waitFor(() -> dev.cruising);
        click(R.id.cruise_land);
        waitFor(() -> !dev.cruising);
    }

    @Test
    public void flipsFollowTheVideoModeReply() throws Exception {
        startConnected("UID-FLIP");
        click(R.id.flip_hor);
        // The rotation field follows the device's reply, so the test polls rather than asserting
        // straight after the click.
        waitFor(() -> dev.videoMode == 1 && c.get().rotation == 1);
        click(R.id.flip_ver);
        waitFor(() -> dev.videoMode == 2 && c.get().rotation == 2);
    }

    @Test
    public void snapshotSavesTheShownFrame() throws Exception {
        startConnected("UID-SNAP");
        // Counts the files in the snapshot folder before and after the click instead of relying on
        // a file name.
        int before = new File(FileUtils.getPath()).list().length;
        click(R.id.snapshot_land);
        assertEquals(before + 1, new File(FileUtils.getPath()).list().length);
    }

    @Test
    public void wrongPasswordAndUnknownIdShowTheirToasts() throws Exception {
        start("UID-PWD", "000000");
        // Toasts appear some time after the connect attempt, so the test polls the latest toast
        // text.
        waitFor(() -> "Wrong user name or password".equals(ShadowToast.getTextOfLatestToast()));
        start("xUID", "888888");
        waitFor(() -> "Unknown camera id".equals(ShadowToast.getTextOfLatestToast()));
    }
}
