package cc.talletro.stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cc.talletro.app.model.device.utils.DeviceCache;
import cc.talletro.sdk.core.entity.DeviceEPInfo;
import cc.talletro.sdk.core.entity.DeviceInfo;
import cc.talletro.sdk.core.entity.SceneAction;
import cc.talletro.sdk.gateway.entity.AccountInfo;
import cc.talletro.smarthomev5.activity.MainApplication;
import cc.talletro.smarthomev5.entity.AreaInfo;
import cc.talletro.smarthomev5.entity.MessageInfo;
import cc.talletro.smarthomev5.entity.PushMessageInfo;
import cc.talletro.smarthomev5.event.DeviceListEvent;
import cc.talletro.smarthomev5.event.DeviceRefreshEvent;
import cc.talletro.smarthomev5.event.SceneChangedEvent;
import cc.talletro.smarthomev5.fragment.device.AreaManager;
import cc.talletro.smarthomev5.manager.MessageManager;
import cc.talletro.smarthomev5.manager.PushMessageManager;
import cc.talletro.smarthomev5.tools.SettingsStore;
import cc.talletro.smarthomev5.dao.GatewayManager;
import cc.talletro.smarthomev5.event.GatewayEvent;
import de.greenrobot.event.EventBus;

/**
 * Stand-in for the home gateway (home server) and the maker's gateway SDK link to it. Its data is a
 * JSON file named by the system property {@value #DATA_PROPERTY} (default {@value #DEFAULT_DATA}):
 * "current" is the gateway ID logged in at start; "accounts", "messages", "scenes", "areas" and
 * "devices" are arrays of rows, each naming its gateway in "gwID". Results reach the app
 * the way the gateway's do: through the app's stores and the EventBus events the screens listen for.
 */
public class GatewayStandIn {

    public static final String DATA_PROPERTY = "gateway.data";
    public static final String DEFAULT_DATA = "stubs/gateway.json";

    private static GatewayStandIn instance;

    private JSONObject data = new JSONObject();
    /** The gateway the phone is logged in to; null after a logout. */
    private String current;

    public static synchronized GatewayStandIn getInstance() {
        if (instance == null) {
            instance = new GatewayStandIn();
        }
        return instance;
    }

    /**
     * Reads the data file and logs in to its current gateway: the login is reported to the app's
     * SettingsStore, and the gateway sends its scenes and messages. The "accounts" rows {gwID,
     * password, name} are the gateways' passwords and names; the phone has signed in to each before,
     * so they are kept in its GatewayManager.
     */
    public synchronized void connect() {
        File file = new File(System.getProperty(DATA_PROPERTY, DEFAULT_DATA));
        try {
            data = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("gateway data " + file + ": " + e, e);
        }
        JSONArray accounts = data.optJSONArray("accounts");
        for (int i = 0; accounts != null && i < accounts.length(); i++) {
            GatewayManager.getInstance().save(account(accounts.optJSONObject(i).optString("gwID")));
        }
        enter(account(data.optString("current", null)));
    }

    /** The account becomes the current one: its gateway sends what it holds. */
    private void enter(AccountInfo account) {
        String gwID = current = account.getGatewayId();
        SettingsStore.getInstance().onLogin(account);
        for (JSONObject scene : rows("scenes", gwID)) {
            putScene(scene);
        }
        EventBus.getDefault().post(new SceneChangedEvent());
        for (JSONObject message : rows("messages", gwID)) {
            deliver(message);
        }
        for (JSONObject area : rows("areas", gwID)) {
            AreaManager.getInstance().onAreaReport(new AreaInfo(gwID, area.optString("roomID"), area.optString("name")));
        }
        for (JSONObject device : rows("devices", gwID)) {
            report(device);
        }
    }

    /**
     * A scene is made on the gateway, given as a "scenes" row {sceneID, name, icon, actions} (a JSON
     * object); without a "gwID" it is the current gateway's.
     */
    public synchronized void addScene(String json) {
        JSONObject row;
        try {
            row = new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        if (!row.has("gwID")) {
            put(row, "gwID", current);
        }
        if (!data.has("scenes")) {
            put(data, "scenes", new JSONArray());
        }
        data.optJSONArray("scenes").put(row);
        putScene(row);
        EventBus.getDefault().post(new SceneChangedEvent());
    }

    private void putScene(JSONObject row) {
        SceneAction scene = new SceneAction();
        scene.setGwID(row.optString("gwID"));
        scene.setSceneID(row.optString("sceneID"));
        scene.setName(row.optString("name"));
        scene.setIcon(row.optString("icon"));
        MainApplication.getApplication().onSceneReport(scene);
    }

    /**
     * Runs a scene of the current gateway: the row keeps the status the scene came with, and its
     * "actions" ({devID, ep, data}) are applied to the devices as controlDevice does. False for a
     * scene the current gateway does not have.
     */
    public synchronized boolean executeScene(SceneAction scene) {
        for (JSONObject row : rows("scenes", current)) {
            if (row.optString("gwID").equals(scene.getGwID()) && row.optString("sceneID").equals(scene.getSceneID())) {
                put(row, "status", scene.getStatus());
                JSONArray actions = row.optJSONArray("actions");
                for (int i = 0; actions != null && i < actions.length(); i++) {
                    JSONObject action = actions.optJSONObject(i);
                    controlDevice(current, action.optString("devID"), action.optString("ep"), null,
                            action.optString("data", null));
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Login with an account (gwID, password): with the gateway's password the gateway becomes the
     * current one, as at connect, and the phone keeps the account (GatewayManager). Tells the result
     * with GatewayEvent(action, success, gwID) and returns it.
     */
    public synchronized boolean login(AccountInfo account, String action) {
        String password = account(account.getGatewayId()).getPassword();
        boolean success = password != null && password.equals(account.getPassword());
        if (success) {
            account.setName(account(account.getGatewayId()).getName());
            GatewayManager.getInstance().save(account);
            enter(account);
        }
        EventBus.getDefault().post(new GatewayEvent(action, success, account.getGatewayId()));
        return success;
    }

    /** Logout: the app has no gateway until the next login. */
    public synchronized void logout() {
        current = null;
        SettingsStore.getInstance().onLogout();
    }

    /** Renames the gateway; told with GatewayEvent(ACTION_CHANGE_NAME). */
    public synchronized void renameGateway(String gwID, String name) {
        boolean success = change(gwID, "name", name);
        if (success) {
            SettingsStore.getInstance().onGatewayRenamed(name);
        }
        EventBus.getDefault().post(new GatewayEvent(GatewayEvent.ACTION_CHANGE_NAME, success, gwID));
    }

    /**
     * Changes the gateway's password when the original one is right; the phone keeps the new one for
     * the signed-in account. Told with GatewayEvent(ACTION_CHANGE_PASSWORD).
     */
    public synchronized void changePassword(String gwID, String original, String newPassword) {
        boolean success = original.equals(account(gwID).getPassword()) && change(gwID, "password", newPassword);
        if (success) {
            SettingsStore.getInstance().onPasswordChanged(newPassword);
        }
        EventBus.getDefault().post(new GatewayEvent(GatewayEvent.ACTION_CHANGE_PASSWORD, success, gwID));
    }

    /** The gateway's account as its "accounts" row holds it (no password when there is none). */
    private AccountInfo account(String gwID) {
        AccountInfo account = new AccountInfo();
        account.setGatewayId(gwID);
        for (JSONObject row : rows("accounts", gwID)) {
            account.setPassword(row.optString("password"));
            account.setName(row.optString("name"));
        }
        return account;
    }

    /** Sets a field of the gateway's "accounts" row; false when it has none. */
    private boolean change(String gwID, String key, String value) {
        for (JSONObject row : rows("accounts", gwID)) {
            try {
                row.put(key, value);
                return true;
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return false;
    }

    /** The gateway sends a message, given as a "messages" row (a JSON object). */
    public void deliver(String json) {
        try {
            deliver(new JSONObject(json));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * A row with a "cmd" is a push message for the users ("from", "alias", "data"); any other is a
     * device message ("type", "devID", "name", "data"). "time" (ms) is now when missing.
     */
    private void deliver(JSONObject row) {
        String gwID = row.optString("gwID", current);
        long time = row.optLong("time", System.currentTimeMillis());
        if (row.has("cmd")) {
            PushMessageInfo push = new PushMessageInfo();
            push.setGwId(gwID);
            push.setTime(String.valueOf(time));
            push.setCmd(row.optString("cmd"));
            push.setFrom(row.optString("from"));
            push.setAlias(row.optString("alias"));
            push.setData(row.optString("data"));
            PushMessageManager.getInstance().onPushReport(Collections.singletonList(push));
            return;
        }
        MessageInfo message = new MessageInfo();
        message.setGwID(gwID);
        message.setTime(time);
        message.setType(row.optString("type"));
        message.setDevID(row.optString("devID"));
        message.setName(row.optString("name"));
        message.setData(row.optString("data"));
        MessageManager.getInstance().onMessageReport(message);
    }

    /**
     * Device commands. A "devices" row has "devID", "type", "name", "roomID", "online" and "eps", an
     * array of endpoints ("ep", "epType", "name", "data": "1" on, "0" off). A command on an unknown
     * device does nothing; control and seek need the device online. Each change is reported to the
     * app's DeviceCache and told with DeviceRefreshEvent and DeviceListEvent.
     */
    public synchronized void controlDevice(String gwID, String devID, String ep, String epType, String value) {
        JSONObject row = device(gwID, devID);
        JSONArray eps = row == null || !row.optBoolean("online") ? null : row.optJSONArray("eps");
        for (int i = 0; eps != null && i < eps.length(); i++) {
            JSONObject endpoint = eps.optJSONObject(i);
            if (endpoint.optString("ep").equals(ep)) {
                // no value toggles the endpoint
                put(endpoint, "data", value != null ? value : "1".equals(endpoint.optString("data")) ? "0" : "1");
                changed(row, "refresh");
            }
        }
    }

    public synchronized void renameDevice(String gwID, String devID, String name) {
        JSONObject row = device(gwID, devID);
        if (row != null) {
            changed(put(row, "name", name), "refresh");
        }
    }

    public synchronized void setDeviceArea(String gwID, String devID, String roomID) {
        JSONObject row = device(gwID, devID);
        if (row != null) {
            changed(put(row, "roomID", roomID), "refresh");
        }
    }

    /** The device flashes: counted in its row's "seeks". */
    public synchronized void seekDevice(String gwID, String devID) {
        JSONObject row = device(gwID, devID);
        if (row != null && row.optBoolean("online")) {
            put(row, "seeks", row.optInt("seeks") + 1);
        }
    }

    public synchronized int seekCount(String gwID, String devID) {
        JSONObject row = device(gwID, devID);
        return row == null ? 0 : row.optInt("seeks");
    }

    public synchronized void deleteDevice(String gwID, String devID) {
        JSONObject row = device(gwID, devID);
        JSONArray devices = data.optJSONArray("devices");
        for (int i = 0; row != null && i < devices.length(); i++) {
            if (devices.optJSONObject(i) == row) {
                devices.remove(i);
                DeviceCache.getInstance(MainApplication.getApplication()).removeDevice(gwID, devID);
                EventBus.getDefault().post(new DeviceRefreshEvent("remove"));
                EventBus.getDefault().post(new DeviceListEvent());
            }
        }
    }

    /** Makes a new area ("areas" row: "roomID", "name") with a free room ID and reports it. */
    public synchronized void addArea(String gwID, String name) {
        JSONArray areas = data.optJSONArray("areas");
        if (areas == null) {
            put(data, "areas", areas = new JSONArray());
        }
        int next = areas.length() + 1;
        while (hasArea(gwID, String.valueOf(next))) {
            next++;
        }
        String roomID = String.valueOf(next);
        JSONObject area = put(put(put(new JSONObject(), "gwID", gwID), "roomID", roomID), "name", name);
        areas.put(area);
        AreaManager.getInstance().onAreaReport(new AreaInfo(gwID, roomID, name));
    }

    private boolean hasArea(String gwID, String roomID) {
        for (JSONObject area : rows("areas", gwID)) {
            if (area.optString("roomID").equals(roomID)) {
                return true;
            }
        }
        return false;
    }

    private JSONObject device(String gwID, String devID) {
        for (JSONObject row : rows("devices", gwID)) {
            if (row.optString("devID").equals(devID)) {
                return row;
            }
        }
        return null;
    }

    private void changed(JSONObject row, String type) {
        report(row);
        EventBus.getDefault().post(new DeviceRefreshEvent(type));
        EventBus.getDefault().post(new DeviceListEvent());
    }

    /** Sends a "devices" row to the app's DeviceCache. */
    private void report(JSONObject row) {
        DeviceInfo info = new DeviceInfo(row.optString("gwID"), row.optString("devID"), row.optString("type"),
                row.optString("name"), row.optString("roomID", null), row.optBoolean("online"));
        JSONArray eps = row.optJSONArray("eps");
        for (int i = 0; eps != null && i < eps.length(); i++) {
            JSONObject ep = eps.optJSONObject(i);
            info.getEpInfos().add(new DeviceEPInfo(ep.optString("ep"), ep.optString("epType"),
                    ep.optString("name"), ep.optString("data")));
        }
        DeviceCache.getInstance(MainApplication.getApplication()).onDeviceReport(info);
    }

    private static JSONObject put(JSONObject row, String key, Object value) {
        try {
            return row.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The rows of one of the data's arrays that belong to the gateway. */
    private List<JSONObject> rows(String name, String gwID) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        JSONArray array = data.optJSONArray(name);
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject row = array.optJSONObject(i);
            if (row != null && row.optString("gwID").equals(gwID)) {
                rows.add(row);
            }
        }
        return rows;
    }
}
