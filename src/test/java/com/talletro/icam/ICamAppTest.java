/*
 * Robolectric tests that drive the camera app from its launcher through sign-in, SIP registration,
 * the camera and binding-request lists, video play and snapshots, the album, declining a request
 * and the device settings screens. Before each test, setUp clears the static config that
 * TalletroICamConfig keeps, so every test starts with no config instance, no SIP stack and no
 * registered account. The tests read the screen through the helpers launcher, shown and waitFor
 * from MainActivityTest. The controller field keeps the launched main activity, so a test can
 * pause, resume or destroy it and then launch it again.
 */
package com.talletro.icam;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talletro.icam.model.AlbumEntity;
import com.talletro.icam.model.Device;
import com.talletro.icam.view.album.AlbumPicActivity;
import com.talletro.icam.view.device.DeviceSettingActivity;
import com.talletro.icam.view.device.PlayVideoActivity;
import com.talletro.icam.view.main.MainActivity;
import com.talletro.siplibrary.api.SipController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static cc.talletro.smarthomev5.activity.MainActivityTest.launcher;
import static cc.talletro.smarthomev5.activity.MainActivityTest.shown;
import static cc.talletro.smarthomev5.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ICamAppTest {

    /**
     * Set by startCameraApp and replaced on each launch, so after a relaunch it drives the newest
     * main activity.
     */
    private ActivityController<? extends Activity> controller;

    @Before
    public void setUp() throws Exception {
        freshProcess();
    }

    /** The camera app keeps its SIP state in statics; each test starts as a new process would. */
    static void freshProcess() throws Exception {
        // The singleton field is private, so it is cleared by reflection; set(null, null) works
        // because the field is static, and the next getInstance then builds a new config.
        Field instance = TalletroICamConfig.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The play checks read these flags, so a value left over from an earlier test would change
        // which message a tap shows.
        TalletroICamConfig.isSipCreated = false;
        TalletroICamConfig.isAccountRegister = false;
        TalletroICamConfig.account = null;
    }

    /** Starts the manifest's camera-app launcher. */
    private MainActivity startCameraApp() throws Exception {
        // The cast on the next line requires the launched activity to be a MainActivity; any other
        // class throws ClassCastException.
        controller = launcher("com.talletro.icam.");
        return (MainActivity) controller.get();
    }

    private static MainActivity ready(MainActivity activity) throws Exception {
        // Both conditions are needed: the request header shows the cloud data has loaded, and a
        // non-null account shows SIP registration has started, which the play checks depend on.
        waitFor(() -> shown(activity).contains("Binding requests (1)") && TalletroICamConfig.account != null);
        return activity;
    }

    /** Taps the view with this id in the row of the list. */
    private static void tap(Activity activity, int listId, int row, int viewId) {
        shown(activity);
        ListView list = activity.findViewById(listId);
        // getChildAt returns null for a row with no child view, so a row index past the laid-out
        // rows fails here with a NullPointerException.
        list.getChildAt(row).findViewById(viewId).performClick();
        // Runs the work the click posted to the main looper, so toasts and started activities are
        // in place before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted(Activity activity) {
        // Robolectric removes the intent it returns, so each call sees the next start, and null
        // means nothing more was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startSignsInRegistersSipAndShowsCamerasAndRequest() throws Exception {
        MainActivity activity = ready(startCameraApp());
        List<String> texts = shown(activity);
        assertTrue(texts.contains("Signed in as alice"));
        // The name sits just before its status text. indexOf finds only the first "Online", so
        // this expects one online camera; if the status is missing, get(-2) throws.
        assertEquals("Front door", texts.get(texts.indexOf("Online") - 1));
        assertEquals("Garage", texts.get(texts.indexOf("Offline") - 1));
        assertFalse(texts.contains("Bob's hall"));
        // the requester has no user name, so the row names them by phone
        assertTrue(texts.contains("13800000002"));
        assertTrue(texts.contains("Bob next door, to watch the parcels"));
        assertTrue(TalletroICamConfig.isSipCreated);
        // 200 is the SIP success status for the registration.
        assertEquals(200, SipController.getInstance().getAccountInfo(TalletroICamConfig.account));
        // Only the two cameras above; the camera named "Bob's hall" is not in the list.
        assertEquals(2, TalletroICamConfig.getInstance().getDeviceList().size());
        // the stored password is the one a forced registration decrypts
        assertEquals("alice-pw", TalletroICamConfig.getInstance().userSipPwd);
    }

    @Test
    public void wrongPasswordShowsTheSignInFailure() throws Exception {
        // Set before launch so sign-in reads it, and cleared in finally so later tests in the same
        // JVM sign in as before.
        System.setProperty("icam.password", "not-alice");
        try {
            MainActivity activity = startCameraApp();
            waitFor(() -> shown(activity).contains("Sign-in failed: wrong account or password"));
            assertFalse(shown(activity).contains("Front door"));
            // The toast wording differs from the on-screen message, so both are checked.
            assertEquals("Request failed: wrong account or password", ShadowToast.getTextOfLatestToast());
        } finally {
            System.clearProperty("icam.password");
        }
    }

    @Test
    public void playOpensTheVideoWhoseSnapshotShowsInTheAlbum() throws Exception {
        MainActivity main = ready(startCameraApp());
        // Row 0 is Front door, the online camera.
        tap(main, R.id.lv_icam_devices, 0, R.id.btn_play);
        Intent play = nextStarted(main);
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        // Robolectric only records the start, so the video screen is built from the recorded
        // intent.
        Activity video = Robolectric.buildActivity(PlayVideoActivity.class, play).setup().get();
        waitFor(() -> shown(video).contains("Connected"));
        video.findViewById(R.id.btn_snapshot).performClick();
        assertEquals("Snapshot saved to the album", ShadowToast.getTextOfLatestToast());

        // Takes the main activity through pause and resume, as coming back from the video would,
        // before the album is opened.
        controller.pause().resume();
        main.findViewById(R.id.btn_icam_album).performClick();
        List<String> album = shown(main);
        assertTrue(album.contains("Front door"));
        // The text just before the device name must read as a time in the form 12:34.
        assertTrue(album.get(album.indexOf("Front door") - 1).matches("\\d\\d:\\d\\d"));
        ListView list = main.findViewById(R.id.lv_icam_album);
        // Clicking item 0 should start the picture screen with the clicked entry passed as the
        // "AlbumEntity" extra.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent pic = nextStarted(main);
        assertEquals(AlbumPicActivity.class.getName(), pic.getComponent().getClassName());
        assertEquals("Front door", ((AlbumEntity) pic.getSerializableExtra("AlbumEntity")).getDeviceName());
        // back on the cameras page, the row shows the snapshot instead of the plain online look
        main.findViewById(R.id.btn_icam_cameras).performClick();
        shown(main);
        View row = ((ListView) main.findViewById(R.id.lv_icam_devices)).getChildAt(0);
        // A BitmapDrawable background means the row draws the saved snapshot.
        assertTrue(row.findViewById(R.id.ll_device_item).getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void videoOfAnOfflineCameraEndsWithTheSipAnswer() throws Exception {
        MainActivity main = ready(startCameraApp());
        // This ID is the Garage camera's; the settings test also finds it on row 1.
        Device garage = main.findDeviceByDeviceId("5d21e0f4a7c3b9886e2c");
        Activity video = Robolectric.buildActivity(PlayVideoActivity.class,
                new Intent().putExtra("device", garage)).setup().get();
        // 408 is the SIP "request timeout" answer, which the offline camera's call ends with.
        waitFor(() -> shown(video).contains("Call ended (408)"));
        video.findViewById(R.id.btn_snapshot).performClick();
        // No frame has arrived, so a snapshot gives a toast and no picture.
        assertEquals("No video yet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playChecksEachStepAndShowsItsMessage() throws Exception {
        MainActivity main = ready(startCameraApp());
        // Row 1 is Garage, which is offline, so the check stops before anything starts.
        tap(main, R.id.lv_icam_devices, 1, R.id.rl_preview);
        assertEquals("The camera is offline", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(main));

        // Makes the app look as if it is still registering; the flag is restored right after, so
        // the later checks get past this one.
        TalletroICamConfig.isAccountRegister = false;
        tap(main, R.id.lv_icam_devices, 0, R.id.btn_play);
        assertEquals("The account is registering, please wait", ShadowToast.getTextOfLatestToast());
        TalletroICamConfig.isAccountRegister = true;

        // a registration the SIP server refused is reported, then redone with the stored password
        TalletroICamConfig.account = SipController.getInstance().registerAccount("alice01", "sip.talletro.test", "old");
        tap(main, R.id.lv_icam_devices, 0, R.id.btn_play);
        assertEquals("SIP account refused (unauthorized)", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(main));
        waitFor(() -> SipController.getInstance().getAccountInfo(TalletroICamConfig.account) == 200);

        // on mobile data with the data guard on, play asks first
        ConnectivityManager cm = main.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        // commit writes the data guard setting at once, so the next tap already reads it.
        main.getSharedPreferences("spConfig", 0).edit().putBoolean("network_protect", true).commit();
        tap(main, R.id.lv_icam_devices, 0, R.id.btn_play);
        assertNull(nextStarted(main));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("You are on mobile data. Play the video anyway?",
                ((TextView) dialog.findViewById(R.id.tv_info)).getText().toString());
        // Confirming starts the video even though the phone is on mobile data.
        dialog.findViewById(R.id.btn_positive).performClick();
        assertEquals(PlayVideoActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        tap(main, R.id.lv_icam_devices, 0, R.id.btn_play);
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void declineRemovesTheRequestAndTheCloudKeepsIt() throws Exception {
        MainActivity main = ready(startCameraApp());
        // The view ID is spelled as in the layout.
        tap(main, R.id.lv_icam_requests, 0, R.id.bt_decline_reques);
        waitFor(() -> shown(main).contains("Binding requests (0)"));
        assertFalse(shown(main).contains("13800000002"));
        // Destroying the activity without resetting the statics means the relaunch reloads the
        // requests, so an empty list there shows the decline was kept.
        controller.pause().stop().destroy();

        MainActivity again = startCameraApp();
        waitFor(() -> shown(again).contains("Binding requests (0)"));
        assertTrue(shown(again).contains("Front door"));
    }

    @Test
    public void settingsButtonOpensDeviceSettingsAndItsEntries() throws Exception {
        MainActivity main = ready(startCameraApp());
        // Row 1 is Garage, whose name and device ID the settings screens must carry.
        tap(main, R.id.lv_icam_devices, 1, R.id.btn_device_setting);
        Intent settings = nextStarted(main);
        assertEquals(DeviceSettingActivity.class.getName(), settings.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(DeviceSettingActivity.class, settings).setup().get();
        assertTrue(shown(screen).contains("Garage"));
        screen.findViewById(R.id.btn_safe_protection).performClick();
        Intent arming = nextStarted(screen);
        // The class is compared by its name.
        assertEquals("com.talletro.icam.view.device.SafeProtectionActivity", arming.getComponent().getClassName());
        assertEquals("5d21e0f4a7c3b9886e2c", ((Device) arming.getSerializableExtra("device")).getDevice_id());
    }
}
