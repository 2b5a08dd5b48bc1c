/*
 * Robolectric tests for a camera's motion detection and arming settings, reached from a row of the
 * main screen's camera list through DeviceSettingActivity. Row 0 is a camera that answers and row
 * 1 is offline. Areas are drawn by dragging on CustomOverlayView and read back as strings
 * "x1,y1,x2,y2" in hundredths of the view, so drag(move, 20, 30, 60, 80) comes back as
 * "20,30,60,80". Child screens for areas and schedule are built by hand, and result passes their
 * result code back to the arming screen. Saving sends four configurations, and the test expects
 * success to be told only when the camera takes all four.
 */
package com.talletro.icam;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TimePicker;

import com.talletro.icam.view.device.DetectionAreaActivity;
import com.talletro.icam.view.device.DeviceSettingActivity;
import com.talletro.icam.view.device.MoveDetectionActivity;
import com.talletro.icam.view.device.SafePlanActivity;
import com.talletro.icam.view.device.SafeProtectionActivity;
import com.talletro.icam.view.main.MainActivity;
import com.talletro.icam.widget.CustomOverlayView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import static cc.talletro.smarthomev5.activity.MainActivityTest.shown;
import static cc.talletro.smarthomev5.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArmingTest {

    /**
     * Expected toast texts for a save the camera takes and one it refuses.
     */
    private static final String SAVED = "Settings saved on the camera";
    private static final String REFUSED = "The camera did not take the settings";
    private MainActivity main;

    @Before
    public void signedInCameraApp() throws Exception {
        ICamAppTest.freshProcess();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The account and both camera rows are loaded in the background; tests start only after
        // both are present.
        waitFor(() -> TalletroICamConfig.account != null
                && ((ListView) main.findViewById(R.id.lv_icam_devices)).getCount() == 2);
    }

    /** Opens the camera's settings from its row, then the screen behind the button. */
    private <T extends Activity> T open(int row, int button, Class<T> screen) {
        shown(main);
        ((ListView) main.findViewById(R.id.lv_icam_devices)).getChildAt(row)
                .findViewById(R.id.btn_device_setting).performClick();
        // The settings screen is built from the intent the row's button started.
        Activity settings = Robolectric.buildActivity(DeviceSettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        settings.findViewById(button).performClick();
        return started(settings, screen);
    }

    private static <T extends Activity> T started(Activity from, Class<T> screen) {
        // Peeking leaves the intent queued, so result can later take it as the request the child
        // answers.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Hands a child screen's result back to the screen that started it. */
    private static void result(Activity parent, Activity child) {
        // The child must have finished; only its result code is passed on, with no data.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(shadowOf(parent).getNextStartedActivity(),
                shadowOf(child).getResultCode(), null);
    }

    /** Drags a finger over the areas view, from and to points given in hundredths of it. */
    private static void drag(Activity activity, float x1, float y1, float x2, float y2) {
        shown(activity);
        CustomOverlayView cov = activity.findViewById(R.id.cov);
        // One unit is a hundredth of the view: on a view 500 pixels wide, x 20 is pixel 100.
        float w = cov.getWidth() / 100f, h = cov.getHeight() / 100f;
        long t = SystemClock.uptimeMillis();
        cov.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1 * w, y1 * h, 0));
        // The move goes to the middle x at the final y, then the finger lifts at the end point;
        // for 20,30 to 60,80 that is 40,80 then 60,80. All three events share time t.
        cov.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, (x1 + x2) / 2 * w, y2 * h, 0));
        cov.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x2 * w, y2 * h, 0));
    }

    private static String[] areas(Activity activity) {
        return ((CustomOverlayView) activity.findViewById(R.id.cov)).getPointResult();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs what the click posted, such as sends, toasts and finishes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void motionDetectionRestoresTheCameraAreasAndSureKeepsANewOne() throws Exception {
        MoveDetectionActivity move = open(0, R.id.btn_move_detection, MoveDetectionActivity.class);
        // The areas come from the camera in the background, so the test waits for both.
        waitFor(() -> areas(move).length == 2);
        assertArrayEquals(new String[]{"10,15,45,60", "55,40,90,85"}, areas(move));

        click(move, R.id.btn_reset);
        click(move, R.id.btn_sure);
        // After reset there is no area, so sure is refused and the screen stays open.
        assertEquals("Draw at least one detection area first", ShadowToast.getTextOfLatestToast());
        assertFalse(move.isFinishing());

        drag(move, 20, 30, 60, 80);
        click(move, R.id.btn_sure);
        waitFor(move::isFinishing);
        assertEquals(SAVED, ShadowToast.getTextOfLatestToast());

        MoveDetectionActivity again = open(0, R.id.btn_move_detection, MoveDetectionActivity.class);
        waitFor(() -> areas(again).length == 1);
        // Only the new area comes back, so saving replaced the old pair and did not add to it.
        assertArrayEquals(new String[]{"20,30,60,80"}, areas(again));
    }

    @Test
    public void motionDetectionOfAnOfflineCameraSendsNothing() throws Exception {
        MoveDetectionActivity move = open(1, R.id.btn_move_detection, MoveDetectionActivity.class);
        drag(move, 10, 10, 50, 50);
        click(move, R.id.btn_sure);
        // Row 1's camera is offline; the save goes nowhere and the screen stays open.
        assertEquals("The camera is offline", ShadowToast.getTextOfLatestToast());
        assertFalse(move.isFinishing());
    }

    @Test
    public void armingShowsTheCameraStateAndSaveKeepsTheChanges() throws Exception {
        SafeProtectionActivity arming = open(0, R.id.btn_safe_protection, SafeProtectionActivity.class);
        waitFor(() -> shown(arming).contains("Workdays 08:00-18:00"));
        assertTrue(shown(arming).contains("2 areas"));
        assertTrue(((CheckBox) arming.findViewById(R.id.cb_move_protect)).isChecked());
        SeekBar sensitivity = arming.findViewById(R.id.sb_move);
        assertEquals(60, sensitivity.getProgress());

        sensitivity.setProgress(80);
        // setProgress does not end a touch, so the listener's release callback is called as a
        // user's lift would.
        shadowOf(sensitivity).getOnSeekBarChangeListener().onStopTrackingTouch(sensitivity);

        click(arming, R.id.ll_protect_area_move);
        DetectionAreaActivity area = started(arming, DetectionAreaActivity.class);
        assertEquals(2, areas(area).length);
        // Reset then one full-size drag leaves a single area.
        click(area, R.id.btn_reset);
        drag(area, 5, 5, 95, 95);
        click(area, R.id.btn_sure);
        result(arming, area);
        assertTrue(shown(arming).contains("1 areas"));

        click(arming, R.id.ll_protect_time_move);
        SafePlanActivity plan = started(arming, SafePlanActivity.class);
        assertTrue(((CheckBox) plan.findViewById(R.id.cb_plan_fri)).isChecked());
        assertFalse(((CheckBox) plan.findViewById(R.id.cb_plan_sun)).isChecked());
        ((CheckBox) plan.findViewById(R.id.cb_plan_sun)).setChecked(true);
        ((CheckBox) plan.findViewById(R.id.cb_plan_sat)).setChecked(true);
        ((TimePicker) plan.findViewById(R.id.tp_plan_end)).setHour(22);
        click(plan, R.id.btn_sure);
        result(arming, plan);
        assertTrue(shown(arming).contains("Every day 08:00-22:00"));

        click(arming, R.id.titlebar_right);
        waitFor(() -> SAVED.equals(ShadowToast.getTextOfLatestToast()));
        arming.finish();

        // another phone, with nothing kept, reads the same from the camera
        main.getSharedPreferences("spConfig", 0).edit().remove("0c8b2d7e91a4f3650a1b_move_area")
                .remove("0c8b2d7e91a4f3650a1b_move_time").remove("0c8b2d7e91a4f3650a1b_move_weekday")
                .remove("0c8b2d7e91a4f3650a1b_move_sensitivity").commit();
        // The four per-camera keys, the camera id followed by a suffix, are removed, so the values
        // on reopening must come from the camera.
        SafeProtectionActivity again = open(0, R.id.btn_safe_protection, SafeProtectionActivity.class);
        waitFor(() -> shown(again).contains("Every day 08:00-22:00"));
        assertTrue(shown(again).contains("1 areas"));
        assertEquals(80, ((SeekBar) again.findViewById(R.id.sb_move)).getProgress());
    }

    @Test
    public void saveSucceedsOnlyWhenAllFourConfigurationsAreTaken() throws Exception {
        SafeProtectionActivity arming = open(0, R.id.btn_safe_protection, SafeProtectionActivity.class);
        // The start of the schedule is 08:00, so an end of 08:00 gives a span of zero.
        waitFor(() -> shown(arming).contains("Workdays 08:00-18:00"));
        click(arming, R.id.ll_protect_time_move);
        SafePlanActivity plan = started(arming, SafePlanActivity.class);
        // a span that ends when it starts is no span: the camera refuses that schedule
        ((TimePicker) plan.findViewById(R.id.tp_plan_end)).setHour(8);
        ((TimePicker) plan.findViewById(R.id.tp_plan_end)).setMinute(0);
        click(plan, R.id.btn_sure);
        result(arming, plan);

        click(arming, R.id.titlebar_right);
        waitFor(() -> REFUSED.equals(ShadowToast.getTextOfLatestToast()));
        // Idling lets any toast still posted show before the check that success was never told.
        shadowOf(Looper.getMainLooper()).idle();
        // the other three were taken, yet no success is told
        assertFalse(ShadowToast.showedToast(SAVED));
    }

    @Test
    public void saveChecksTheSettingsAndReportsAFailedReply() throws Exception {
        // the garage camera is offline: its four queries fail
        SafeProtectionActivity arming = open(1, R.id.btn_safe_protection, SafeProtectionActivity.class);
        // Each of the four queries to the offline camera fails with its own toast, so four are
        // shown.
        waitFor(() -> ShadowToast.shownToastCount() == 4);
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());

        click(arming, R.id.cb_move_protect);
        // With protection switched by the click, the schedule reads as not set.
        assertTrue(shown(arming).contains("Not set"));
        click(arming, R.id.titlebar_right);
        // Save is refused before sending while no schedule is set.
        assertEquals("请设置移动布防时间", ShadowToast.getTextOfLatestToast());

        click(arming, R.id.ll_protect_time_move);
        SafePlanActivity plan = started(arming, SafePlanActivity.class);
        click(plan, R.id.btn_sure);
        // A plan with no day is refused, and the plan screen stays open.
        assertEquals("Choose at least one day", ShadowToast.getTextOfLatestToast());
        click(plan, R.id.cb_plan_mon);
        click(plan, R.id.btn_sure);
        result(arming, plan);
        click(arming, R.id.titlebar_right);
        // With a schedule set, save is now refused for the missing area.
        assertEquals("请设置移动布防区域", ShadowToast.getTextOfLatestToast());

        click(arming, R.id.ll_protect_area_move);
        DetectionAreaActivity area = started(arming, DetectionAreaActivity.class);
        drag(area, 10, 10, 50, 50);
        click(area, R.id.btn_sure);
        result(arming, area);
        int before = ShadowToast.shownToastCount();
        click(arming, R.id.titlebar_right);
        // With schedule and area set, all four sends go out; each fails for the offline camera,
        // giving four more toasts.
        waitFor(() -> ShadowToast.shownToastCount() == before + 4);
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
    }
}
