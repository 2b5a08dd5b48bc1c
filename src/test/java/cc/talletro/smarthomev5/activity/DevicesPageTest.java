/*
 * Drives MainActivity's Devices page and the ConfigEditDeviceActivity editor through Robolectric,
 * on the device data held by GatewayStandIn and DeviceCache. Each test first calls
 * openDevicesPage, which starts the launcher, picks the devices entry from the action bar's popup
 * menu and waits for the list to fill. openEditor then taps a row and builds the editor from the
 * intent that tap recorded. The field main carries the running MainActivity from openDevicesPage
 * to openEditor and the tests, and closePopup runs after each test.
 */
package cc.talletro.smarthomev5.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cc.talletro.app.model.device.utils.DeviceCache;
import cc.talletro.smarthomev5.R;
import cc.talletro.stubs.GatewayStandIn;

import static cc.talletro.smarthomev5.activity.MainActivityTest.find;
import static cc.talletro.smarthomev5.activity.MainActivityTest.texts;
import static cc.talletro.smarthomev5.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Devices page of MainActivity and the device editor it opens, on the stand-in gateway's data. */
@RunWith(RobolectricTestRunner.class)
public class DevicesPageTest {

    @After
    public void closePopup() {
        // the popup is the app's one static popup: a later test must not find this test's window
        cc.talletro.smarthomev5.view.PopupUtils.dismissPopup();
    }

    /**
     * Set only by openDevicesPage, so openEditor and the tests may use it only after that call.
     */
    private MainActivity main;

    /** Opens the page from the action bar's menu and waits until the list holds n rows. */
    private ListView openDevicesPage(int n) throws Exception {
        main = (MainActivity) MainActivityTest.startLauncher();
        // The menu button is found by its visible text, not by id; if no view shows "Menu", find
        // returns null and the click throws.
        find(main.getWindow().getDecorView(), "Menu").performClick();
        // The devices item is chosen by calling the latest popup menu's own click listener with
        // the R.id.main_menu_devices item, which is the path a tap on that item takes.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = menu.getMenu().findItem(R.id.main_menu_devices);
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
        final ListView list = (ListView) main.findViewById(R.id.config_device_lv);
        // The list fills asynchronously, so waitFor idles the main looper until exactly n device
        // rows show; any other count fails the wait after 20 s.
        waitFor(() -> rows(list).size() == n);
        return list;
    }

    /** The names the list's rows show, without the pull-to-refresh header. */
    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // Adapter position 0 is the pull-to-refresh header, so counting starts at 1. Each row's
        // first visible text is its name, so a row with no visible text would throw here.
        for (int i = 1; i < adapter.getCount(); i++) {
            names.add(texts(adapter.getView(i, null, list)).get(0));
        }
        return names;
    }

    /** Taps the list row showing name, and starts the editor the way the row starts it. */
    private Activity openEditor(ListView list, String name) {
        // Adapter position is the name's index plus one for the header: "书房灯", last of four names
        // (index 3), is position 4. A missing name gives -1 and so position 0, the header.
        int row = rows(list).indexOf(name) + 1;
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // Robolectric records a started intent instead of launching it, so the editor is built
        // from that intent; the assertion fails first if the tap targeted another class.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ConfigEditDeviceActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs the editor through create, start and resume, as a real launch would.
        Activity editor = Robolectric.buildActivity(ConfigEditDeviceActivity.class, intent).setup().get();
        // Idling lets the work the editor posted while starting run before the test reads its
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /**
     * Decor view of the most recently shown dialog; callers read it again after each action
     * because the latest dialog can change.
     */
    private static View dialogView() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void listShowsTheGatewaysDevicesInPinyinOrderWithTheirLetters() throws Exception {
        // Waiting for four rows also proves the load finished before names, letters and hint are
        // read.
        ListView list = openDevicesPage(4);
        assertEquals(Arrays.asList("卡座三路灯", "客厅灯", "库房灯", "书房灯"), rows(list));
        LinearLayout sideBar = (LinearLayout) main.findViewById(R.id.config_wlsidebar);
        // Only K and S are visible in the sidebar for these four names.
        assertEquals(Arrays.asList("K", "S"), texts(sideBar));
        assertEquals("Search 4 devices", ((EditText) main.findViewById(R.id.config_search_et)).getHint().toString());
        // Position 2 is the second device row; it shows the name, then its state text.
        assertEquals(Arrays.asList("客厅灯", "On"), texts(list.getAdapter().getView(2, null, list)));

        find(sideBar, "S").performClick();
        // Tapping a sidebar letter shows a toast whose first text is that letter.
        assertEquals("S", texts(ShadowToast.getLatestToast().getView()).get(0));

        EditText search = (EditText) main.findViewById(R.id.config_search_et);
        // Typing filters asynchronously; the Latin query matches one row, and the hint's count
        // follows the filtered size, from 4 to 1.
        search.setText("shu");
        waitFor(() -> rows(list).size() == 1);
        assertEquals(Arrays.asList("书房灯"), rows(list));
        assertEquals("Search 1 devices", search.getHint().toString());
    }

    @Test
    public void pullingTheListDownAndLettingGoReloadsIt() throws Exception {
        ListView list = openDevicesPage(4);
        // Removing D204 from the cache before pulling makes the reload visible: the list drops
        // from four rows to three, which a no-op pull would not do.
        DeviceCache.getInstance(main).removeDevice("GW0001", "D204");
        TextView header = (TextView) list.findViewById(R.id.config_listview_head_text_tv);
        // DOWN and a MOVE at the same y fix the start point; the header text depends on how far
        // later MOVEs travel from it.
        touch(list, MotionEvent.ACTION_DOWN, 10);
        touch(list, MotionEvent.ACTION_MOVE, 10);
        // A move to y 500 is not yet far enough to arm the refresh, so the header still asks to
        // pull.
        touch(list, MotionEvent.ACTION_MOVE, 500);
        assertEquals("Pull down to refresh", header.getText().toString());
        // At y 900 the pull passes the point where letting go refreshes.
        touch(list, MotionEvent.ACTION_MOVE, 900);
        assertEquals("Release to refresh", header.getText().toString());
        // Lifting past that point starts the reload and shows the refreshing text.
        touch(list, MotionEvent.ACTION_UP, 900);
        assertEquals("Refreshing…", header.getText().toString());
        waitFor(() -> rows(list).size() == 3);
        // The header hides with a delay after the reload; idling 2000 ms of looper time lets the
        // delay pass before GONE is checked on its parent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(View.GONE, ((View) header.getParent()).getVisibility());
    }

    /**
     * Builds an event at x 50 and the given y with zero down and event times, dispatched through
     * the list's own touch handling so its pull logic sees it.
     */
    private static void touch(View view, int action, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 50, y, 0));
    }

    @Test
    public void editorRenamesTheDeviceAndTheListFollows() throws Exception {
        ListView list = openDevicesPage(4);
        Activity editor = openEditor(list, "书房灯");
        // The editor shows the device's name, its online state and its area.
        assertTrue(texts(editor.getWindow().getDecorView()).containsAll(Arrays.asList("书房灯", "Online", "Study")));

        // The edit button opens a dialog with a name field; OK stores the typed name.
        editor.findViewById(R.id.config_edit_device_edit_image_button).performClick();
        ((EditText) dialogView().findViewById(R.id.device_edit_info_name_et)).setText("Attic light");
        find(dialogView(), "OK").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Attic light", ((TextView) editor.findViewById(R.id.config_edit_device_name_tv)).getText().toString());
        // The renamed device moves to the top of the list, ahead of the other three names.
        waitFor(() -> rows(list).equals(Arrays.asList("Attic light", "卡座三路灯", "客厅灯", "库房灯")));
    }

    @Test
    public void anEmptyNameShowsTheDevicesTypeName() throws Exception {
        ListView list = openDevicesPage(4);
        Activity editor = openEditor(list, "客厅灯");
        editor.findViewById(R.id.config_edit_device_edit_image_button).performClick();
        ((EditText) dialogView().findViewById(R.id.device_edit_info_name_et)).setText("  ");
        find(dialogView(), "OK").performClick();
        waitFor(() -> rows(list).contains("Light"));
        assertEquals("Light", ((TextView) editor.findViewById(R.id.config_edit_device_name_tv)).getText().toString());
    }

    @Test
    public void editorMovesTheDeviceToAnotherArea() throws Exception {
        ListView list = openDevicesPage(4);
        Activity editor = openEditor(list, "客厅灯");
        TextView area = (TextView) editor.findViewById(R.id.config_edit_device_center_area_tv);
        assertEquals("Living room", area.getText().toString());
        editor.findViewById(R.id.config_edit_device_click_select_aera).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView areas = (ListView) popup.getContentView().findViewById(R.id.edit_device_show_area_items);
        // Position 2 of the area list is Study; a null view is passed, and the result shows the
        // choice is read from the position.
        areas.performItemClick(null, 2, 2);
        assertEquals("Study", area.getText().toString());
        // Choosing an area closes the popup.
        assertFalse(popup.isShowing());
        // A second editor for the same device also reads Study, so the move was stored, not only
        // shown.
        Activity again = openEditor(list, "客厅灯");
        assertEquals("Study", ((TextView) again.findViewById(R.id.config_edit_device_center_area_tv)).getText().toString());
    }

    @Test
    public void searchFlashesOnlyAnOnlineDevice() throws Exception {
        ListView list = openDevicesPage(4);
        Activity editor = openEditor(list, "书房灯");
        editor.findViewById(R.id.config_edit_device_bottom_search_tv).performClick();
        // seekCount counts the flash requests the gateway got for that device; one tap sends one.
        assertEquals(1, GatewayStandIn.getInstance().seekCount("GW0001", "D204"));
        // The follow-up dialog's Flash again sends a second request.
        find(dialogView(), "Flash again").performClick();
        assertEquals(2, GatewayStandIn.getInstance().seekCount("GW0001", "D204"));

        Activity offline = openEditor(list, "库房灯");
        // An offline device gets a toast instead of a request, so its count stays 0.
        offline.findViewById(R.id.config_edit_device_bottom_search_tv).performClick();
        assertEquals("The device is offline and cannot be found", ShadowToast.getTextOfLatestToast());
        assertEquals(0, GatewayStandIn.getInstance().seekCount("GW0001", "D203"));
    }

    @Test
    public void deleteRemovesAnOfflineDeviceAndClosesTheEditor() throws Exception {
        ListView list = openDevicesPage(4);
        Activity online = openEditor(list, "客厅灯");
        // Deleting an online device is refused with a toast.
        online.findViewById(R.id.config_edit_device_bottom_delete_tv).performClick();
        assertEquals("Only an offline device can be deleted", ShadowToast.getTextOfLatestToast());

        Activity editor = openEditor(list, "库房灯");
        editor.findViewById(R.id.config_edit_device_bottom_delete_tv).performClick();
        // Confirming finishes the editor, and the list reloads without the device, three rows
        // left.
        find(dialogView(), "Delete").performClick();
        assertTrue(editor.isFinishing());
        waitFor(() -> rows(list).size() == 3);
        assertFalse(rows(list).contains("库房灯"));
    }

    @Test
    public void threeChannelLightSwitchesEachChannelFromItsGrid() throws Exception {
        ListView list = openDevicesPage(4);
        Activity editor = openEditor(list, "卡座三路灯");
        // The area popup's add item starts AreaGroupEditActivity, built here from the recorded
        // intent.
        editor.findViewById(R.id.config_edit_device_click_select_aera).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.edit_device_add_area_item).performClick();
        Intent intent = shadowOf(editor).getNextStartedActivity();
        Activity areaEdit = Robolectric.buildActivity(AreaGroupEditActivity.class, intent).setup().get();

        ListView devices = (ListView) areaEdit.findViewById(R.id.area_group_edit_devices_lv);
        // The new area editor lists exactly one device; its row opens the channel grid below.
        assertEquals(1, devices.getAdapter().getCount());
        devices.getAdapter().getView(0, null, devices).performClick();
        View grid = dialogView();
        assertTrue(texts(grid).containsAll(Arrays.asList("1.Left", "2.Middle", "3.Right")));
        List<ImageView> switches = new ArrayList<>();
        // One switch per channel, three in all.
        collect(grid, switches);
        assertEquals(3, switches.size());
        // Switching the middle channel (index 1) must leave the first one as it was.
        switches.get(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        switches.clear();
        // The switches are collected afresh after the click and idle, so the check reads the
        // dialog as it now stands.
        collect(dialogView(), switches);
        // Drawables are told apart by the resource they were created from: open for the middle
        // channel, closed for the first.
        assertEquals(R.drawable.device_light_module_open, shadowOf(switches.get(1).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.device_light_module_close, shadowOf(switches.get(0).getDrawable()).getCreatedFromResId());

        ((EditText) areaEdit.findViewById(R.id.area_group_edit_name_et)).setText("Bedroom");
        // Saving with a name finishes the area editor and adds the area.
        areaEdit.findViewById(R.id.area_group_edit_save_bt).performClick();
        assertTrue(areaEdit.isFinishing());
        editor.findViewById(R.id.config_edit_device_click_select_aera).performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView areas = (ListView) popup.getContentView().findViewById(R.id.edit_device_show_area_items);
        // The newly saved area is the last row of the editor's area list.
        View last = areas.getAdapter().getView(areas.getCount() - 1, null, areas);
        assertEquals("Bedroom", ((TextView) last).getText().toString());
    }

    /**
     * Depth-first walk that gathers every view with the switch id in tree order, so list indexes
     * follow the order of the grid's children.
     */
    private static void collect(View view, List<ImageView> out) {
        if (view.getId() == R.id.dev_light_switch_imageview) {
            out.add((ImageView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
