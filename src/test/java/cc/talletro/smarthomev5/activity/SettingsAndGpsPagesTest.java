/*
 * Drives MainActivity's settings and GPS pages through Robolectric by tapping views by their
 * visible text, filling dialogs and checking toasts, row texts and the SettingsStore,
 * PreferenceStore and GatewayManager singletons. Each test first calls openPage, which sets the
 * controller and main fields that openSubPage and later lifecycle calls depend on. Robolectric
 * starts no activity itself, so openSubPage takes the intent MainActivity last started and builds
 * SettingActivity from it. The click and pick helpers idle the main looper after each tap, so
 * posted work such as dialog dismissal or list refreshes is done before the next assertion.
 */
package cc.talletro.smarthomev5.activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cc.talletro.sdk.gateway.entity.AccountInfo;
import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.dao.GatewayManager;
import cc.talletro.smarthomev5.fragment.setting.VoiceItem;
import cc.talletro.smarthomev5.tools.PreferenceStore;
import cc.talletro.smarthomev5.tools.SettingsStore;

import static cc.talletro.smarthomev5.activity.MainActivityTest.find;
import static cc.talletro.smarthomev5.activity.MainActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's Settings and GPS scenes pages and the screens they open, on the stand-in gateway. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndGpsPagesTest {

    /**
     * Kept so a test can pause and resume MainActivity after a sub-screen closes, which makes the
     * settings page show the newly stored sound.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Assigned by openPage; openSubPage reads the intents this activity started, so it is only
     * valid after openPage.
     */
    private MainActivity main;

    /** The system's notification sounds: MediaStore's internal audio. */
    public static class MediaStoreStandIn extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns follow the caller's projection exactly, so the picker gets back only the
            // columns it asked for, in its own order.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only URIs whose path contains "internal" return rows; any other URI gives an empty
            // cursor, so the picker lists exactly two sounds after its own Default row.
            String[] titles = uri.getPath().contains("internal") ? new String[] {"Chime", "Ding"} : new String[0];
            for (int i = 0; i < titles.length; i++) {
                List<Object> row = new ArrayList<>();
                for (String column : projection) {
                    // "_id" gets 7 + i as text, so Chime is 7 and Ding is 8; "title" gets the
                    // title; any other column gets the lower-cased title, for example "ding".
                    row.add(column.equals("_id") ? String.valueOf(7 + i) : column.equals("title") ? titles[i] : titles[i].toLowerCase());
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * Returning true reports the provider as loaded; the write operations below change nothing
         * and report nothing done.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Starts the app and opens a page from the action bar's menu. */
    private View openPage(int menuId) throws Exception {
        // setup() takes the activity through create, start and resume, so the action bar and main
        // page exist before the menu is tapped.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // The tapped view must open a PopupMenu, because the next line reads the latest one
        // Robolectric recorded.
        click(main.getWindow().getDecorView(), "Menu");
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = menu.getMenu().findItem(menuId);
        // Calls the menu's item listener directly with the item looked up by id, which is what
        // choosing that entry would trigger.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
        // The returned page view is reused by later steps of the test, even after sub-screens are
        // opened and closed.
        return main.findViewById(R.id.main_page);
    }

    /** Taps a settings row and starts the screen it opens. */
    private Activity openSubPage(View page, String row) {
        click(page, row);
        // getNextStartedActivity removes the intent from the queue, so each row tap can be
        // consumed only once.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        // The sub-screen is built from the captured intent, so it sees the same extras
        // MainActivity put into it.
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    /** Taps the view showing text (or its nearest parent that takes taps). */
    private static void click(View root, String text) {
        View clickable = find(root, text);
        // Climbs from the view showing the text to the first ancestor with a click listener; if
        // none has one, the click lands on the topmost view.
        while (!clickable.hasOnClickListeners() && clickable.getParent() instanceof View) {
            clickable = (View) clickable.getParent();
        }
        clickable.performClick();
        // Runs everything posted to the main thread by the click, such as dialogs opening or lists
        // refreshing, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Always the most recently created dialog, so type and the OK tap must run after the dialog
     * they target has opened.
     */
    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static void type(int id, String text) {
        ((EditText) dialog().findViewById(id)).setText(text);
    }

    /**
     * Each call opens a fresh password dialog, fills the three fields in order and confirms; the
     * outcome is read from the latest toast.
     */
    private static void changePassword(View page, String original, String newPassword, String confirm) {
        click(page, "Gateway password");
        type(R.id.original_password_et, original);
        type(R.id.new_password_et, newPassword);
        type(R.id.confirm_password_et, confirm);
        click(dialog(), "OK");
    }

    /**
     * Uses the first text of each row view built by the adapter with no recycled view, so rows are
     * read in adapter order.
     */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(texts(list.getAdapter().getView(i, null, list)).get(0));
        }
        return rows;
    }

    private static void pick(ListView list, String row) {
        // The position is the row's index in adapter order and is passed as both the position and
        // the id of the click.
        int position = rows(list).indexOf(row);
        // performItemClick calls the list's item click listener with a freshly built row view, as
        // a tap on that row would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void renamedGatewayShowsOnTheSettingsPage() throws Exception {
        View page = openPage(R.id.main_menu_settings);
        // The page shows each label with its current value: name "Home", gateway id "GW0001" and
        // sound "Default".
        assertTrue(texts(page).toString(), texts(page).containsAll(Arrays.asList("Gateway name", "Home",
                "Gateway password", "Gateway update", "Switch gateway", "GW0001", "Notification sound", "Default")));
        click(page, "Gateway name");
        // The name field is found by layout position, the second child of the first child of the
        // dialog content, so a change to that layout breaks this line.
        EditText name = (EditText) ((ViewGroup) ((ViewGroup) dialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        name.setText("Villa");
        click(dialog(), "OK");
        assertTrue(texts(page).contains("Villa"));
        assertFalse(texts(page).contains("Home"));
    }

    @Test
    public void passwordChangeRefusesAWrongOriginalOrConfirmationAndTheNewOneLogsIn() throws Exception {
        View page = openPage(R.id.main_menu_settings);
        // A wrong original password is refused; "123456" is accepted as the original in the next
        // two attempts.
        changePassword(page, "111111", "abc123", "abc123");
        assertEquals("The original password is wrong", ShadowToast.getTextOfLatestToast());
        changePassword(page, "123456", "abc123", "abc124");
        assertEquals("The new password and its confirmation differ", ShadowToast.getTextOfLatestToast());
        // Only this third attempt, with the right original and a matching confirmation, is
        // reported as a change.
        changePassword(page, "123456", "abc123", "abc123");
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());

        // leaving the gateway signs in again with the password the phone keeps
        Activity switching = openSubPage(page, "Switch gateway");
        click(switching.getWindow().getDecorView(), "Exit current gateway");
        // The sign-in toast and the stored gateway id show that signing in again succeeded after
        // the password change.
        assertEquals("Signed in to gateway GW0001", ShadowToast.getTextOfLatestToast());
        assertEquals("GW0001", SettingsStore.getInstance().gatewayInfo.getGwID());
    }

    @Test
    public void switchingMarksTheChosenGatewayAndTheCurrentOneDoesNothing() throws Exception {
        View page = openPage(R.id.main_menu_settings);
        Activity switching = openSubPage(page, "Switch gateway");
        ListView accounts = (ListView) switching.findViewById(R.id.user_account_switch_lv);
        assertEquals(Arrays.asList("Home (GW0001) \u2713 current", "Cottage (GW0002)"), rows(accounts));

        pick(accounts, "Cottage (GW0002)");
        assertEquals("Gateway switched", ShadowToast.getTextOfLatestToast());
        // After a switch the latest dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList("Home (GW0001)", "Cottage (GW0002) \u2713 current"), rows(accounts));
        assertEquals("GW0002", SettingsStore.getInstance().gatewayInfo.getGwID());

        // Counts toasts instead of reading the latest one, because the latest text would still be
        // "Gateway switched" whether or not a new toast appeared.
        int toasts = ShadowToast.shownToastCount();
        pick(accounts, "Cottage (GW0002) \u2713 current");
        assertEquals(toasts, ShadowToast.shownToastCount());

        // Switching back to Home shows the first gateway can also be chosen again.
        pick(accounts, "Home (GW0001)");
        assertEquals("GW0001", SettingsStore.getInstance().gatewayInfo.getGwID());
    }

    @Test
    public void failedSwitchGoesToTheLogin() throws Exception {
        View page = openPage(R.id.main_menu_settings);
        // The second saved account, listed as Cottage (GW0002), gets a different password and is
        // saved before the switch screen opens, so the list reads the changed record.
        AccountInfo stale = GatewayManager.getInstance().findAll(new AccountInfo()).get(1);
        stale.setPassword("000000");
        GatewayManager.getInstance().save(stale);
        Activity switching = openSubPage(page, "Switch gateway");
        ListView accounts = (ListView) switching.findViewById(R.id.user_account_switch_lv);

        pick(accounts, "Cottage (GW0002)");
        assertEquals("Could not sign in to gateway GW0002", ShadowToast.getTextOfLatestToast());
        // A failed switch leaves the current gateway id and the current mark on Home unchanged.
        assertEquals("GW0001", SettingsStore.getInstance().gatewayInfo.getGwID());
        assertEquals("Home (GW0001) \u2713 current", rows(accounts).get(0));
    }

    @Test
    public void pickedSoundIsKeptAndSelectedWhenThePickerReopens() throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        View page = openPage(R.id.main_menu_settings);
        Activity picker = openSubPage(page, "Notification sound");
        ListView sounds = (ListView) picker.findViewById(R.id.setting_bell_reminder_lv);
        // Default comes first, then the provider's titles in cursor order.
        assertEquals(Arrays.asList("Default", "Chime", "Ding"), rows(sounds));
        assertTrue(((CheckedTextView) sounds.getAdapter().getView(0, null, sounds)).isChecked());

        // Taps the row view at position 2, Ding, directly instead of going through the list's item
        // click.
        sounds.getAdapter().getView(2, null, sounds).performClick();
        click(picker.getWindow().getDecorView(), "Done");
        assertTrue(picker.isFinishing());
        // Pausing and resuming MainActivity makes the settings page show the sound chosen in the
        // finished picker.
        controller.pause().resume();
        assertTrue(texts(page).contains("Ding"));

        Activity again = openSubPage(page, "Notification sound");
        ListView reopened = (ListView) again.findViewById(R.id.setting_bell_reminder_lv);
        // The reopened picker marks the stored sound, Ding, and no longer marks Default.
        assertTrue(((CheckedTextView) reopened.getAdapter().getView(2, null, reopened)).isChecked());
        assertFalse(((CheckedTextView) reopened.getAdapter().getView(0, null, reopened)).isChecked());
    }

    @Test
    public void pickerWithNoSoundSelectedClosesAndKeepsTheStoredOne() throws Exception {
        View page = openPage(R.id.main_menu_settings);
        // The stored sound URI ends in 99, which matches no row the picker lists, not even
        // Default, as the next check shows.
        PreferenceStore.getInstance().putString(VoiceItem.KEY, "content://media/internal/audio/media/99");
        Activity picker = openSubPage(page, "Notification sound");
        ListView sounds = (ListView) picker.findViewById(R.id.setting_bell_reminder_lv);
        assertFalse(((CheckedTextView) sounds.getAdapter().getView(0, null, sounds)).isChecked());
        click(picker.getWindow().getDecorView(), "Done");
        assertTrue(picker.isFinishing());
        // Pressing Done with nothing selected closes the picker and leaves the stored URI as it
        // was.
        assertEquals("content://media/internal/audio/media/99", PreferenceStore.getInstance().getString(VoiceItem.KEY, ""));
    }

    @Test
    public void gpsRowsShowThePickedScenesAndNoSceneShowsThePrompt() throws Exception {
        View page = openPage(R.id.main_menu_gps);
        TextView near = (TextView) page.findViewById(R.id.near_select_scene_tv);
        TextView far = (TextView) page.findViewById(R.id.far_select_scene_tv);
        // With no scene chosen, the near row shows the prompt text instead of a scene name.
        assertEquals("Tap to choose a scene to run", near.getText().toString());

        page.findViewById(R.id.near_select_scene_ll).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's content is a ListView with "No scene" first, then the scenes in order.
        assertEquals(Arrays.asList("No scene", "Home", "Away", "Sleep"), rows((ListView) popup.getContentView()));
        pick((ListView) popup.getContentView(), "Away");
        assertFalse(popup.isShowing());
        assertEquals("Away", near.getText().toString());
        // Picking a scene also sets an icon on the near row.
        assertNotNull(((ImageView) page.findViewById(R.id.near_select_scene_Iv)).getDrawable());

        page.findViewById(R.id.far_select_scene_ll).performClick();
        // The far row is set through its own popup and leaves the near row's choice in place.
        pick((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Sleep");
        assertEquals("Sleep", far.getText().toString());
        assertEquals("Away", near.getText().toString());

        page.findViewById(R.id.near_select_scene_ll).performClick();
        // Choosing "No scene" brings back the prompt.
        pick((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "No scene");
        assertEquals("Tap to choose a scene to run", near.getText().toString());
    }
}
