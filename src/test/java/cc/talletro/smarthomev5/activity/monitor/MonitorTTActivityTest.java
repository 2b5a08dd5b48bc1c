/*
 * Tests the type-1 live view, MonitorTTActivity, against cameras registered per test with
 * JNI.addCamera, while the Screen shadow replaces the SurfaceView's holder. That holder paints
 * every locked canvas into one bitmap, which framesShown and the letterbox check inspect. start
 * saves a CameraInfo to CameraStore, opens the MonitorActivity list and taps the camera's row. It
 * then builds the live view from the intent the list fired, so the app's own launch path is
 * covered. Tests drive clicks and touches and compare the camera's commands, rotation, cruise
 * state, saved files and toasts.
 */
package cc.talletro.smarthomev5.activity.monitor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.activity.MainActivityTest;
import cc.talletro.smarthomev5.activity.MonitorActivity;
import cc.talletro.smarthomev5.dao.CameraStore;
import cc.talletro.smarthomev5.entity.CameraInfo;
import cc.talletro.smarthomev5.utils.FileUtils;

import com.ixlerio.netsdk.JNI;

import static cc.talletro.smarthomev5.activity.MainActivityTest.find;
import static cc.talletro.smarthomev5.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MonitorTTActivityTest.Screen.class)
public class MonitorTTActivityTest {

    /** The display behind the SurfaceView: what the screen draws lands in one bitmap. */
    @Implements(SurfaceView.class)
    public static class Screen extends ShadowSurfaceView {
        /**
         * Created on the first lockCanvas once the view has a width, then reused for every later
         * frame, so tests see the latest picture drawn.
         */
        Bitmap shown;
        private final SurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                // Before layout the view is 0 wide and a bitmap cannot be made, so lockCanvas
                // returns null until then.
                if (shown == null && realView.getWidth() > 0) {
                    shown = Bitmap.createBitmap(realView.getWidth(), realView.getHeight(), Bitmap.Config.ARGB_8888);
                }
                return shown == null ? null : new Canvas(shown);
            }
        };

        @Implementation
        protected SurfaceHolder getHolder() {
            // The same holder is returned on every call, so all canvases draw into the one bitmap.
            return holder;
        }
    }

    private JNI.Cam cam;
    private ActivityController<MonitorTTActivity> c;

    @After
    public void close() {
        c.pause().stop().destroy();
    }

    private void start(String host) {
        start(host, host, 8000, "secret");
    }

    /** Saves the camera, opens the camera list and taps the camera's row, which starts the live view. */
    private void start(String host, String ip, int port, String pwd) {
        // The camera is always registered on port 8000 with password "secret" under host. The
        // CameraInfo may carry a different ip, port or password, which is how the error cases are
        // produced.
        cam = JNI.addCamera(host, 8000, "admin", "secret");
        CameraInfo info = new CameraInfo();
        info.type = 1;
        // This name, followed by "-Other", is the text the list row is found by.
        info.name = ip + ":" + port;
        info.ip = ip;
        info.port = port;
        info.username = "admin";
        info.password = pwd;
        CameraStore.getInstance().save(info);
        MonitorActivity list = Robolectric.buildActivity(MonitorActivity.class).setup().get();
        MainActivityTest.shown(list);
        ((View) find(list.getWindow().getDecorView(), info.name + "-Other").getParent()).performClick();
        // getNextStartedActivity returns the intent the list fired on the tap, so the live view
        // gets the same extras the app would pass.
        c = Robolectric.buildActivity(MonitorTTActivity.class, shadowOf(list).getNextStartedActivity()).setup();
    }

    private void click(int id) {
        c.get().findViewById(id).performClick();
    }

    private Bitmap shown() {
        // Shadow.extract gives the Screen attached to the surfaceview; its bitmap stays null until
        // the first canvas is locked after layout.
        return ((Screen) Shadow.extract(c.get().findViewById(R.id.surfaceview))).shown;
    }

    private boolean framesShown() {
        Bitmap s = shown();
        // Any non-zero ARGB value at the centre counts here, since alpha is not masked off.
        return s != null && s.getPixel(s.getWidth() / 2, s.getHeight() / 2) != 0;
    }

    @Test
    @Config(qualifiers = "w400dp-h440dp")
    public void connectsAndDrawsFramesLetterboxed() throws Exception {
        start("frames");
        // Polls until a frame has painted the centre of the surface bitmap.
        waitFor(this::framesShown);
        // a 4:3 picture on a nearly square surface (400x343) is fitted to its width and leaves the corner unpainted
        assertEquals(0, shown().getPixel(0, 0) & 0xFFFFFF);
    }

    @Test
    public void snapshotSavesTheShownPicture() throws Exception {
        start("snap");
        waitFor(this::framesShown);
        int before = new File(FileUtils.getPath()).list().length;
        click(R.id.snapshot);
        File[] files = new File(FileUtils.getPath()).listFiles();
        assertEquals(before + 1, files.length);
        // After sorting by path, the test takes the last file as the new snapshot.
        Arrays.sort(files);
        byte[] jpeg = Files.readAllBytes(files[files.length - 1].toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The file holds a 320-pixel-wide picture whose pixel at (10,10) is mostly red, so frame
        // content was saved rather than a blank image.
        assertEquals(320, saved.getWidth());
        assertTrue(Color.red(saved.getPixel(10, 10)) > 200 && Color.green(saved.getPixel(10, 10)) < 60);
    }

    @Test
    public void snapshotBeforeAnyFrameSavesNothing() throws Exception {
        // The whole sequence runs while this thread holds JNI.class's monitor, so any code
        // synchronizing on that class waits until the block ends.
        synchronized (JNI.class) {
            start("early");
            click(R.id.snapshot_land);
            // Idling the main looper runs the work posted by the click, so the toast exists before
            // the assertion.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("No picture to save", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pauseWhileConnectingStartsNoSession() throws Exception {
        synchronized (JNI.class) {
            start("late");
            // The pause happens inside the same block, before any code synchronized on JNI.class
            // can proceed.
            c.pause();
        }
        // The sleep gives a late connection time to draw; framesShown staying false shows no
        // session followed.
        Thread.sleep(1500);
        assertFalse(framesShown());
    }

    private void touch(SurfaceView v, int action, float x) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime, y is fixed at 100 and there is no
        // meta state.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 100, 0));
    }

    @Test
    public void dragPansThenStops() throws Exception {
        start("drag");
        waitFor(this::framesShown);
        SurfaceView v = c.get().findViewById(R.id.surfaceview);
        touch(v, MotionEvent.ACTION_DOWN, 20);
        touch(v, MotionEvent.ACTION_MOVE, 300);
        // The finger stays down for 350 ms after moving, and both the move and the stop have been
        // sent by the time the list is checked.
        Thread.sleep(350);
        touch(v, MotionEvent.ACTION_UP, 300);
        // the picture follows the finger: a drag to the right turns the camera left
        assertEquals(Arrays.asList("PTZ_MOVE_LEFT 100 0", "PTZ_STOP 0 0"), cam.commands);
    }

    @Test
    public void quickDragIsStoppedLaterAndTapSendsNothing() throws Exception {
        start("quick");
        waitFor(this::framesShown);
        SurfaceView v = c.get().findViewById(R.id.surfaceview);
        touch(v, MotionEvent.ACTION_DOWN, 300);
        // A down and up at the same point is a tap; the single-entry list below shows it sent
        // nothing.
        touch(v, MotionEvent.ACTION_UP, 300);
        touch(v, MotionEvent.ACTION_DOWN, 300);
        Thread.sleep(150);
        touch(v, MotionEvent.ACTION_MOVE, 20);
        touch(v, MotionEvent.ACTION_UP, 20);
        // Right after this short drag only the move has been sent; the stop follows later, hence
        // the poll for a second command.
        assertEquals(Arrays.asList("PTZ_MOVE_RIGHT 100 0"), cam.commands);
        waitFor(() -> cam.commands.size() == 2);
        assertEquals("PTZ_STOP 0 0", cam.commands.get(1));
    }

    @Test
    public void cruiseToggles() throws Exception {
        start("cruise");
        waitFor(this::framesShown);
        click(R.id.cruise);
        assertTrue(cam.isCruising());
        click(R.id.cruise_land);
        // Each click toggles cruising, and the landscape twin toggles it back off.
        assertEquals(Arrays.asList("cruise on", "cruise off"), cam.commands);
    }

    @Test
    public void flipsChangeTheCamerasRotation() throws Exception {
        start("flip");
        waitFor(this::framesShown);
        click(R.id.flip_hor);
        assertEquals(1, cam.getRotation());
        click(R.id.flip_ver);
        assertEquals(2, cam.getRotation());
        click(R.id.flip_hor);
        click(R.id.flip_hor);
        // The fourth value shows that a second horizontal flip in a row brings the rotation back
        // to what it was before the third click.
        assertEquals(Arrays.asList("rotation 1", "rotation 2", "rotation 3", "rotation 2"), cam.commands);
    }

    @Test
    public void connectErrorsShowTheirToasts() throws Exception {
        // Each call builds a new activity and replaces c. The CameraInfo differs from the
        // registered camera in password, address or port to reach each error toast.
        start("pwd", "pwd", 8000, "wrong");
        waitFor(() -> "Wrong user name or password".equals(ShadowToast.getTextOfLatestToast()));
        start("err", "bad host!", 8000, "secret");
        waitFor(() -> "Unknown camera address".equals(ShadowToast.getTextOfLatestToast()));
        start("err", "nowhere", 8000, "secret");
        waitFor(() -> "No camera at this address".equals(ShadowToast.getTextOfLatestToast()));
        // Port 9000 differs from the registered 8000, and that is the case expected to produce the
        // network-error toast.
        start("err", "err", 9000, "secret");
        waitFor(() -> "Network error, check the connection".equals(ShadowToast.getTextOfLatestToast()));
    }
}
