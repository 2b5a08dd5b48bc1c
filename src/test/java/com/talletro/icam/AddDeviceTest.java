/*
 * Robolectric tests that drive the add-camera flow end to end. The main screen's add entry starts
 * AddDeviceActivity, which moves the phone onto the camera's access point. The test plays the
 * system's part: join hands out the address each network would give, and waitForWifi waits until
 * the app has switched networks again. Camera, request and notice records are read back from
 * CloudStore by table and field, and outcomes are checked through toasts, dialogs, result codes
 * and finishing activities. Waiting advances the main looper in steps while the app's background
 * work runs in real time.
 */
package com.talletro.icam;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talletro.icam.model.UserInfo;
import com.talletro.icam.utils.Utils;
import com.talletro.icam.utils.WifiAdmin;
import com.talletro.icam.view.device.AccessDeviceActivity;
import com.talletro.icam.view.device.AddDeviceActivity;
import com.talletro.icam.view.device.AddDeviceNextActivity;
import com.talletro.icam.view.help.AddDeviceHelpActivity;
import com.talletro.icam.view.main.MainActivity;
import com.talletro.lanlibrary.TalletroLANApi;
import com.talletro.routelibrary.controller.CloudStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The add-camera wizard, started from the camera app's add entry, with the phone on Wi-Fi HomeNet. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest {

    /**
     * Each id has 20 characters. The test expects the camera's access point to be named after the
     * last four characters in upper case, so ONLINE, ending in 9c02, joins the access point ending
     * 9C02. BOBS is the camera bound to another account, whose owner gets the request.
     */
    private static final String OFFLINE = "7f3e9a1c5b2d8e4f6a01";
    private static final String ONLINE = "2b8d4f6a1c3e5a7b9c02";
    private static final String BOBS = "9e4f1a2b3c5d6e7f8a9b";

    /**
     * The application's shadowed WifiManager; join and waitForWifi read its connection info.
     */
    private WifiManager wifi;
    /**
     * Kept open through each test so that add can type into its entry.
     */
    private MainActivity main;

    @Before
    public void phoneOnHomeNetAndSignedIn() throws Exception {
        ICamAppTest.freshProcess();
        wifi = RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
        WifiConfiguration home = new WifiConfiguration();
        // WifiConfiguration wants a text SSID in quotes, which is also how getSSID reports it
        // back.
        home.SSID = "\"HomeNet\"";
        // addNetwork gives the id that enableNetwork takes; disableOthers true and reconnect make
        // HomeNet the current connection, the first configured network with id 0, as
        // scanResultsRelinkTheCameraOrSayItIsOffline relies on.
        wifi.enableNetwork(wifi.addNetwork(home), true);
        wifi.reconnect();
        // Levels are -75 dBm for the home network and -60 for the open network and the camera; the
        // capability strings tell WPA2 from open.
        shadowOf(wifi).setScanResults(Arrays.asList(scan("HomeNet", "[WPA2-PSK-CCMP]", -75),
                scan("CafeOpen", "[ESS]", -60), scan("Talletro_Camera_6A01", "[WPA2-PSK-CCMP]", -60)));
        join("192.168.1.50");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The signed-in main screen loads its cameras in the background; no test starts before
        // both are listed.
        waitFor(() -> TalletroICamConfig.getInstance().getDeviceList().size() == 2);
    }

    private static android.net.wifi.ScanResult scan(String ssid, String caps, int level) {
        // Every result shares one BSSID and 2412 MHz, so the scans differ only in SSID,
        // capabilities and level.
        return ShadowScanResult.newInstance(ssid, "00:11:22:33:44:55", caps, level, 2412);
    }

    /** The system ends the join WifiManager was asked for: the address, then the sticky broadcast. */
    private String join(String ip) throws Exception {
        // The address goes on whatever network the app last switched to, so one helper serves the
        // home network and each camera access point.
        WifiInfo info = wifi.getConnectionInfo();
        shadowOf(info).setInetAddress(InetAddress.getByName(ip));
        NetworkInfo state = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // A sticky broadcast also reaches receivers that register after it is sent; idle then
        // delivers it on the main looper.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, state).putExtra(WifiManager.EXTRA_WIFI_INFO, info));
        idle();
        return info.getSSID();
    }

    private void waitForWifi(String ssid) throws InterruptedException {
        // The SSID is compared in quotes because getSSID returns a text SSID that way.
        waitFor(() -> ("\"" + ssid + "\"").equals(wifi.getConnectionInfo().getSSID()));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper's clock on while the condition fails: 50 s of its time, 10 s of ours. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The sleep lets the app's background threads move on between the looper steps.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }
        // The condition is checked once more, so a timeout fails here instead of the test going on
        // in the wrong state.
        assertTrue(done.getAsBoolean());
    }

    /** Types the id into the app's add entry and opens the wizard it starts. */
    private ActivityController<AddDeviceActivity> add(String id) {
        ((EditText) main.findViewById(R.id.et_icam_device_id)).setText(id);
        // The click must start AddDeviceActivity; the intent is built into a running controller so
        // tests can drive its lifecycle.
        main.findViewById(R.id.btn_icam_add).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(AddDeviceActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(AddDeviceActivity.class, started).setup();
    }

    private static JSONObject camera(String id) {
        // Returns the live record for the id; a test can change it to make the camera behave
        // differently.
        return CloudStore.get().find("devices", "device_id", id);
    }

    private static String toast() {
        // Idling first lets toasts posted on the main looper show; only the latest text is
        // returned, so earlier toasts are not seen.
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void onlineCameraBindsAtOnceSigningInAgainWhenExpired() throws Exception {
        AddDeviceActivity add = add(ONLINE).get();
        waitForWifi("Talletro_Camera_9C02");
        // Configured network 1 is the camera's, added after HomeNet; its key is the password the
        // LAN api derives from 9C02.
        assertEquals("\"" + TalletroLANApi.getFourStringPassword("9C02") + "\"",
                wifi.getConfiguredNetworks().get(1).preSharedKey);
        join("192.168.62.20");
        waitForWifi("HomeNet");
        // expires set to 1 puts the stored session just after the epoch, long expired. The check
        // that expires later exceeds the current time in seconds shows the app signed in again
        // before binding.
        JSONObject stored = new JSONObject(main.getSharedPreferences("spConfig", 0).getString("ACCOUNT_USERINFO", ""));
        TalletroICamConfig.getInstance().setUserinfo((UserInfo) Utils.parseBean(UserInfo.class,
                stored.put("expires", 1).toString()));
        join("192.168.1.50");
        waitFor(add::isFinishing);
        assertEquals("The camera is added to your account", toast());
        assertEquals("a1f0c2d4", camera(ONLINE).getString("owner"));
        assertTrue(TalletroICamConfig.getInstance().getUserinfo().getExpires() > System.currentTimeMillis() / 1000);
        // Binding also removes the camera's access point from the configured networks.
        assertNull(new WifiAdmin(add).getConfiguredNetwork("Talletro_Camera_9C02"));
    }

    @Test
    public void wifiOnlyPhoneAddsTheCamera() throws Exception {
        ConnectivityManager cm = main.getSystemService(ConnectivityManager.class);
        // With no mobile network info the phone is on Wi-Fi alone, and the bind must still go
        // through.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        AddDeviceActivity add = add(ONLINE).get();
        waitForWifi("Talletro_Camera_9C02");
        join("192.168.62.20");
        waitForWifi("HomeNet");
        join("192.168.1.50");
        waitFor(add::isFinishing);
        assertEquals("a1f0c2d4", camera(ONLINE).getString("owner"));
    }

    @Test
    public void cameraGoneBeforeItsLinkInfoSaysSoAndGoesBack() throws Exception {
        add(ONLINE);
        waitForWifi("Talletro_Camera_9C02");
        join("192.168.62.20");
        synchronized (CloudStore.get()) { // the camera answers only once the app has asked who it is
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        // Waits in real time, at most 10 s, while the main looper stays idle, that is until the
        // camera's first answer posts work to it.
        for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(50);
        }
        camera(ONLINE).remove("lan_ip"); // then it goes off before its link information is asked for
        waitForWifi("HomeNet");
        assertEquals("The camera did not answer", toast());
    }

    @Test
    public void offlineCameraGetsTheWifiPickedFromTheListThenBinds() throws Exception {
        ActivityController<AddDeviceActivity> controller = add(OFFLINE);
        AddDeviceActivity add = controller.get();
        waitForWifi("Talletro_Camera_6A01");
        join("192.168.61.7");
        waitForWifi("HomeNet");
        assertEquals("The camera needs a Wi-Fi network: pick one below", toast());
        join("192.168.1.50");
        // Back on the home network, the wizard shows its Wi-Fi panel.
        assertEquals(View.VISIBLE, add.findViewById(R.id.ll_wifi_setting).getVisibility());
        // a network came in range; pulled down, the list shows a new scan
        ListView list = add.findViewById(R.id.wifi_signal_list);
        shadowOf(wifi).setScanResults(Arrays.asList(scan("Neighbour", "[WPA2-PSK-CCMP]", -95),
                scan("HomeNet", "[WPA2-PSK-CCMP]", -75), scan("CafeOpen", "[ESS]", -60),
                scan("Talletro_Camera_6A01", "[WPA2-PSK-CCMP]", -60)));
        // Down at y 10, then move and up at y 300: a 290-pixel pull down the list, which asks for
        // a new scan.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            list.onTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? 10 : 300, 0));
        }
        idle();
        List<String> rows = new ArrayList<>();
        // Position 0 is skipped; rows start at 1, as the item click on position 1 below picks
        // HomeNet.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            rows.add(((com.talletro.icam.model.WiFiScanResult) list.getAdapter().getItem(i)).getSsid());
        }
        // the current network first, then by signal; no camera access points
        assertEquals(Arrays.asList("HomeNet", "CafeOpen", "Neighbour"), rows);

        EditText name = add.findViewById(R.id.et_wifi_name);
        // With the name cleared, next is refused with a toast and nothing is started.
        name.setText("");
        add.findViewById(R.id.btn_next).performClick();
        assertEquals("Enter the Wi-Fi name and password", toast());
        list.performItemClick(null, 1, 1);
        assertEquals("HomeNet", name.getText().toString());
        ((EditText) add.findViewById(R.id.et_wifi_pwd)).setText("home-pw");
        add.findViewById(R.id.btn_next).performClick();
        // The intent for the setup step is kept for building that step and for handing its result
        // back; the wizard is then paused and stopped as if covered.
        Intent setup = shadowOf(add).getNextStartedActivity();
        controller.pause().stop();

        // The setup step joins the camera again to hand it the chosen network, then returns to
        // HomeNet.
        AddDeviceNextActivity next = Robolectric.buildActivity(AddDeviceNextActivity.class, setup).setup().get();
        waitForWifi("Talletro_Camera_6A01");
        join("192.168.61.7");
        waitForWifi("HomeNet");
        join("192.168.1.50");
        waitFor(next::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(next).getResultCode());
        // The camera keeps the network the user picked.
        assertEquals("HomeNet", camera(OFFLINE).getJSONObject("wifi").getString("essid"));

        // Once the wizard is back in front, the setup step's OK result lets it bind the camera,
        // which then reads as online and owned.
        controller.restart().resume();
        shadowOf(add).receiveResult(setup, Activity.RESULT_OK, null);
        waitFor(add::isFinishing);
        assertEquals("a1f0c2d4", camera(OFFLINE).getString("owner"));
        assertEquals(1, camera(OFFLINE).getInt("is_online"));
    }

    @Test
    public void wrongWifiPasswordReturns99() throws Exception {
        // Started without the wizard; the id is given in upper case and the password is wrong.
        Intent setup = new Intent().putExtra("deviceId", OFFLINE.toUpperCase()).putExtra("wifiName", "HomeNet")
                .putExtra("wifiPwd", "wrong").putExtra("originSsid", "HomeNet");
        AddDeviceNextActivity next = Robolectric.buildActivity(AddDeviceNextActivity.class, setup).setup().get();
        waitForWifi("Talletro_Camera_6A01");
        join("192.168.61.7");
        waitForWifi("HomeNet");
        join("192.168.1.50");
        waitFor(next::isFinishing);
        // The setup step ends with result code 99, and the camera stays offline.
        assertEquals(99, shadowOf(next).getResultCode());
        assertEquals(0, camera(OFFLINE).getInt("is_online"));
    }

    @Test
    public void otherUsersCameraSendsTheOwnerARequest() throws Exception {
        add(BOBS);
        // The request dialog appears only after background checks; it is recognised by its input
        // field.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_input) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText desc = dialog.findViewById(R.id.et_input);
        assertEquals("alice", desc.getText().toString());
        desc.setText("Alice from upstairs");
        dialog.findViewById(R.id.btn_positive).performClick();
        // The request is sent in the background; the test waits for the dialog to close and for
        // one notice to exist.
        waitFor(() -> !dialog.isShowing() && CloudStore.get().list("notices").length() == 1);
        assertEquals("Your request was sent to the owner", toast());
        JSONArray requests = CloudStore.get().list("requests");
        JSONObject last = requests.getJSONObject(requests.length() - 1);
        // The newest request holds the camera id, the requesting account's uuid and the edited
        // description.
        assertEquals(BOBS + " a1f0c2d4 Alice from upstairs",
                last.getString("device_id") + " " + last.getString("uuid") + " " + last.getString("desc"));
        // The notice goes to the camera's owner, not to the requester.
        assertEquals("b7e3a9c1", CloudStore.get().list("notices").getJSONObject(0).getString("to"));
    }

    @Test
    public void idRulesAndCamerasAlreadyBound() throws Exception {
        // Dropping the first character leaves 19, so the id is refused before any lookup.
        add(OFFLINE.substring(1));
        assertEquals("Wrong camera ID: it has 20 characters", toast());
        // The id is given in upper case yet matches a listed camera, so the check ignores case.
        add("0C8B2D7E91A4F3650A1B");
        assertEquals("This camera is already in your list", toast());
        // With the list emptied, the local check passes and the answer comes from the server.
        TalletroICamConfig.getInstance().setDeviceList(new ArrayList());
        // The entry also takes a query string: the id is read from its device_id field.
        add("device_id=0c8b2d7e91a4f3650a1b&v=2");
        waitFor(() -> "This camera is already yours".equals(toast()));
    }

    @Test
    public void scanResultsRelinkTheCameraOrSayItIsOffline() throws Exception {
        ActivityController<AddDeviceActivity> first = add(OFFLINE);
        waitForWifi("Talletro_Camera_6A01");
        // the phone fell back to its own Wi-Fi; the next scan links the camera again
        wifi.enableNetwork(0, true);
        wifi.reconnect();
        assertEquals("\"HomeNet\"", wifi.getConnectionInfo().getSSID());
        // The new scan makes the wizard join the camera's access point again.
        wifi.startScan();
        waitForWifi("Talletro_Camera_6A01");
        // The first wizard is destroyed so the second runs alone.
        first.pause().stop().destroy();

        // on mobile data there is no Wi-Fi to come back to
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance());
        add(ONLINE);
        waitForWifi("Talletro_Camera_9C02");
        wifi.startScan();
        // With no network to go back to, the scan ends in this toast.
        assertEquals("The camera cannot be reached", toast());
    }

    @Test
    public void helpAndAccessDevicePages() throws Exception {
        // An 18-character id; the wizard still opens, so the help and link parts can be reached.
        AddDeviceActivity add = add(OFFLINE.substring(2)).get();
        add.findViewById(R.id.titlebar_help).performClick();
        Intent help = shadowOf(add).getNextStartedActivity();
        assertEquals(AddDeviceHelpActivity.class.getName(), help.getComponent().getClassName());
        TextView link = add.findViewById(R.id.tv_reset_device);
        ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class)[0].onClick(link);
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The intent is resolved through the package manager, so the test checks which activity
        // the manifest routes it to.
        String target = add.getPackageManager().resolveActivity(view, 0).activityInfo.name;
        assertEquals(AccessDeviceActivity.class.getName(), target);
        Activity page = Robolectric.buildActivity(AccessDeviceActivity.class, view).setup().get();
        assertEquals("Access the camera", ((TextView) page.findViewById(R.id.titlebar_title)).getText().toString());
    }
}
