/*
 * Drives the app under Robolectric from the launcher's home page. Each test taps the camera tile
 * and starts the screen it asked for, then adds cameras through the edit screen and checks the
 * list rows, the camera store and the alarm screen. Robolectric does not start the activities that
 * startActivity asks for, so each step reads the next started intent, checks its target class and
 * builds that activity itself. Activities built through start are closed after each test, and the
 * HCNetSDK is cleaned up.
 */
package cc.talletro.smarthomev5.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.hikvision.netsdk.HCNetSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.activity.monitor.MonitorHCActivity;
import cc.talletro.smarthomev5.activity.monitor.MonitorVSActivity;
import cc.talletro.smarthomev5.dao.CameraStore;
import cc.talletro.smarthomev5.entity.CameraInfo;
import cc.talletro.smarthomev5.fragment.home.MonitorHomeFragment;
import object.p2pipcam.nativecaller.NativeCaller;

import static cc.talletro.smarthomev5.activity.MainActivityTest.find;
import static cc.talletro.smarthomev5.activity.MainActivityTest.shown;
import static cc.talletro.smarthomev5.activity.MainActivityTest.startLauncher;
import static cc.talletro.smarthomev5.activity.MainActivityTest.texts;
import static cc.talletro.smarthomev5.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The camera list from the home page's camera tile: adding, editing, deleting and opening cameras. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraListTest {

    /**
     * The launcher the tests start from; the alarm-screen test opens its screen from it too.
     */
    private Activity home;
    /**
     * The camera list screen; it is not added to opened, so close does not shut it down.
     */
    private ActivityController<MonitorActivity> list;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void close() {
        for (ActivityController<?> controller : opened) {
            // Closed in the order they were opened.
            controller.pause().stop().destroy();
        }
        // Runs after every test, including tests that never open a live view.
        new HCNetSDK().NET_DVR_Cleanup();
    }

    /** Taps the home page's camera tile and starts the screen it asks for. */
    private void openCameraList() throws Exception {
        home = startLauncher();
        // Every MonitorHomeFragment among the home page's fragments gets its view clicked.
        for (Fragment panel : home.getFragmentManager().getFragments()) {
            if (panel instanceof MonitorHomeFragment) {
                panel.getView().performClick();
            }
        }
        list = Robolectric.buildActivity(MonitorActivity.class, next(home, MonitorActivity.class)).setup();
    }

    private static Intent next(Activity from, Class<?> expected) {
        // Fails if nothing was started (a null intent) or if a different screen was asked for.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The list row that shows this text. */
    private View row(String text) {
        // Climbs from the view showing the text up to the child directly under the ListView, so
        // the row's own child views can be found by id.
        for (View v = find(list.get().getWindow().getDecorView(), text); v != null; v = (View) v.getParent()) {
            if (v.getParent() instanceof ListView) {
                return v;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Fills the edit screen the list opened (the add entry or a row's re-edit), saves, and returns to the list. */
    private void fillAndSave(String name, int type, String area, String... fields) {
        // The edit screen is built from the intent the list just sent; the list is paused while
        // the edit screen is on top and resumed after the save, as it would be when covered and
        // uncovered.
        EditMonitorInfoActivity edit = start(EditMonitorInfoActivity.class, next(list.get(), EditMonitorInfoActivity.class));
        list.pause();
        ((EditText) edit.findViewById(R.id.monitor_info_name)).setText(name);
        // The type is given as a code, and the spinner position chosen is that code's index in
        // monitor_type_codes; if 12 is the array's second entry, position 1 is selected.
        int[] codes = edit.getResources().getIntArray(R.array.monitor_type_codes);
        for (int i = 0; i < codes.length; i++) {
            if (codes[i] == type) {
                ((Spinner) edit.findViewById(R.id.monitor_info_type)).setSelection(i);
            }
        }
        Spinner areas = edit.findViewById(R.id.monitor_info_area);
        // The area is matched by its shown item; an unknown area leaves the selection as it was.
        for (int i = 0; i < areas.getCount(); i++) {
            if (areas.getItemAtPosition(i).equals(area)) {
                areas.setSelection(i);
            }
        }
        int[] ids = {R.id.monitor_info_ip, R.id.monitor_info_port, R.id.monitor_info_device_id,
                R.id.monitor_info_username, R.id.monitor_info_password};
        // The fields fill ip, port, device id, username and password in that order; passing fewer
        // leaves the rest untouched.
        for (int i = 0; i < fields.length; i++) {
            ((EditText) edit.findViewById(ids[i])).setText(fields[i]);
        }
        edit.findViewById(R.id.monitor_info_save).performClick();
        // A successful save finishes the edit screen.
        assertTrue(edit.isFinishing());
        list.resume();
    }

    private void addTwoCameras() throws Exception {
        openCameraList();
        // The Add action is found by its text in the action bar.
        find(list.get().getCompatActionBar().getView(), "Add").performClick();
        // One recorder reached by address and port (type 4) and one cloud camera reached by device
        // id (type 12), so both kinds of camera are covered.
        fillAndSave("Garage", 4, "Storeroom", "dvr4.home.lan", "8000", "", "admin", "dvr4pass");
        find(list.get().getCompatActionBar().getView(), "Add").performClick();
        fillAndSave("Porch", 12, "Living room", "", "", "VSTC100001ABCDE", "admin", "888888");
    }

    @Test
    public void camerasAddedFromTheHomeTileAreListedWithAreaAndType() throws Exception {
        addTwoCameras();
        // Each row shows "name-area" followed by the type's label.
        assertTrue(shown(list.get()).containsAll(Arrays.asList("Cameras",
                "Garage-Storeroom", "4-channel recorder", "Porch-Living room", "Cloud camera II")));
        assertEquals(2, CameraStore.getInstance().findAll().size());
    }

    @Test
    public void rowsOpenTheLiveViewReEditAndDeleteAfterTheConfirmDialog() throws Exception {
        addTwoCameras();
        shown(list.get());
        row("Garage-Storeroom").findViewById(R.id.monitor_name_layout).performClick();
        start(MonitorHCActivity.class, next(list.get(), MonitorHCActivity.class));
        // Opening the first row's name starts its live view, which must end up playing channel 1
        // of the recorder at its address and port.
        waitFor(() -> HCNetSDK.playing().equals(Collections.singletonList("dvr4.home.lan:8000/1")));

        row("Porch-Living room").findViewById(R.id.monitor_edit_expend_layout).performClick();
        shown(list.get());
        // Expanding one row shows only that row's edit bar; the other row stays collapsed.
        assertEquals(View.VISIBLE, row("Porch-Living room").findViewById(R.id.monitor_edit_layout).getVisibility());
        assertEquals(View.GONE, row("Garage-Storeroom").findViewById(R.id.monitor_edit_layout).getVisibility());
        row("Porch-Living room").findViewById(R.id.monitor_edit_reedit).performClick();
        // The re-edit keeps the type, area and id and changes only the name.
        fillAndSave("Front porch", 12, "Living room", "", "", "VSTC100001ABCDE", "admin", "888888");
        assertTrue(shown(list.get()).contains("Front porch-Living room"));

        row("Garage-Storeroom").findViewById(R.id.monitor_edit_expend_layout).performClick();
        shown(list.get());
        row("Garage-Storeroom").findViewById(R.id.monitor_edit_delate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Delete this camera?"));
        // Deleting needs the confirmation dialog's OK; the row and the stored camera are removed
        // only then.
        find(dialog.getWindow().getDecorView(), "OK").performClick();
        assertFalse(dialog.isShowing());
        List<String> texts = shown(list.get());
        assertFalse(texts.contains("Garage-Storeroom"));
        assertTrue(texts.contains("Front porch-Living room"));
        List<CameraInfo> kept = CameraStore.getInstance().findAll();
        assertEquals(1, kept.size());
        // The store keeps the re-edited name.
        assertEquals("Front porch", kept.get(0).getName());
    }

    @Test
    public void alarmScreenListsTheCamerasUnderItsMessagesAndOpensTheirLiveView() throws Exception {
        addTwoCameras();
        home.findViewById(R.id.fragment_alarm_message_layout).performClick();
        AlarmMessageActivity alarms = start(AlarmMessageActivity.class, next(home, AlarmMessageActivity.class));
        List<String> texts = shown(alarms);
        // The camera's type label comes last on screen, after the alarm messages, and the messages
        // include a smoke alarm.
        assertTrue(texts.toString(), texts.get(texts.size() - 1).equals("Cloud camera II")
                && texts.contains("Porch-Living room") && texts.toString().contains("Smoke detected"));

        View porch = find(alarms.getWindow().getDecorView(), "Cloud camera II");
        ((View) porch.getParent()).performClick();
        MonitorVSActivity live = start(MonitorVSActivity.class, next(alarms, MonitorVSActivity.class));
        assertTrue(texts(live.getCompatActionBar().getView()).contains("Porch"));
        // The cloud camera's live view must send a live-stream command to its device id.
        waitFor(() -> NativeCaller.commands("VSTC100001ABCDE").contains("LIVESTREAM 10"));
    }
}
