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

import cc.talletro.sdk.core.entity.SceneAction;
import cc.talletro.sdk.gateway.entity.AccountInfo;
import cc.talletro.smarthomev5.activity.MainApplication;
import cc.talletro.smarthomev5.entity.MessageInfo;
import cc.talletro.smarthomev5.entity.PushMessageInfo;
import cc.talletro.smarthomev5.event.AlarmEvent;
import cc.talletro.smarthomev5.event.OtherMessageEvent;
import cc.talletro.smarthomev5.event.PushEvent;
import cc.talletro.smarthomev5.event.SceneChangedEvent;
import cc.talletro.smarthomev5.manager.MessageManager;
import cc.talletro.smarthomev5.manager.PushMessageManager;
import cc.talletro.smarthomev5.tools.SettingsStore;
import cc.talletro.smarthomev5.dao.GatewayManager;
import cc.talletro.smarthomev5.event.GatewayEvent;
import de.greenrobot.event.EventBus;

/**
 * Stand-in for the home gateway (home server) and the maker's gateway SDK link to it. Its data is a
 * JSON file named by the system property {@value #DATA_PROPERTY} (default {@value #DEFAULT_DATA}):
 * "current" is the gateway ID logged in at start; "accounts", "messages", "scenes" (and later
 * "devices", "areas") are arrays of rows, each naming its gateway in "gwID". Results reach the app
 * the way the gateway's do: through the app's stores and the EventBus events the screens listen for.
 */
public class GatewayStandIn {

    public static final String DATA_PROPERTY = "gateway.data";
    public static final String DEFAULT_DATA = "stubs/gateway.json";

    private static GatewayStandIn instance;

    private JSONObject data = new JSONObject();

    public static synchronized GatewayStandIn getInstance() {
        if (instance == null) {
            instance = new GatewayStandIn();
        }
        return instance;
    }

    /**
     * Reads the data file and logs in to its current gateway: the account and gateway go to the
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
        String gwID = account.getGatewayId();
        SettingsStore settings = SettingsStore.getInstance();
        settings.currentAccount = account;
        settings.gatewayInfo.setGwID(gwID);
        settings.gatewayInfo.setGwName(account.getName());
        for (JSONObject scene : rows("scenes", gwID)) {
            putScene(scene);
        }
        EventBus.getDefault().post(new SceneChangedEvent());
        for (JSONObject message : rows("messages", gwID)) {
            deliver(message);
        }
    }

    /** A scene is made on the gateway, given as a "scenes" row {sceneID, name, icon} (a JSON object). */
    public void addScene(String json) {
        try {
            putScene(new JSONObject(json));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        EventBus.getDefault().post(new SceneChangedEvent());
    }

    private void putScene(JSONObject row) {
        SceneAction scene = new SceneAction();
        scene.setGwID(row.optString("gwID", SettingsStore.getInstance().gatewayInfo.getGwID()));
        scene.setSceneID(row.optString("sceneID"));
        scene.setName(row.optString("name"));
        scene.setIcon(row.optString("icon"));
        MainApplication.getApplication().sceneInfoMap.put(scene.getGwID() + scene.getSceneID(), scene);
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
        SettingsStore.getInstance().gatewayInfo.setGwID(null);
        SettingsStore.getInstance().gatewayInfo.setGwName(null);
    }

    /** Renames the gateway; told with GatewayEvent(ACTION_CHANGE_NAME). */
    public synchronized void renameGateway(String gwID, String name) {
        boolean success = change(gwID, "name", name);
        if (success) {
            SettingsStore.getInstance().gatewayInfo.setGwName(name);
            SettingsStore.getInstance().currentAccount.setName(name);
            GatewayManager.getInstance().save(SettingsStore.getInstance().currentAccount);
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
            SettingsStore.getInstance().currentAccount.setPassword(newPassword);
            GatewayManager.getInstance().save(SettingsStore.getInstance().currentAccount);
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
        String gwID = row.optString("gwID", SettingsStore.getInstance().gatewayInfo.getGwID());
        long time = row.optLong("time", System.currentTimeMillis());
        if (row.has("cmd")) {
            PushMessageInfo push = new PushMessageInfo();
            push.setGwId(gwID);
            push.setTime(String.valueOf(time));
            push.setCmd(row.optString("cmd"));
            push.setFrom(row.optString("from"));
            push.setAlias(row.optString("alias"));
            push.setData(row.optString("data"));
            List<PushMessageInfo> received = Collections.singletonList(push);
            PushMessageManager.getInstance().addMessages(received);
            EventBus.getDefault().post(new PushEvent(received));
            return;
        }
        MessageInfo message = new MessageInfo();
        message.setGwID(gwID);
        message.setTime(time);
        message.setType(row.optString("type"));
        message.setDevID(row.optString("devID"));
        message.setName(row.optString("name"));
        message.setData(row.optString("data"));
        MessageManager.getInstance().add(message);
        if ("0".equals(message.getType()) || "4".equals(message.getType()) || "6".equals(message.getType())) {
            EventBus.getDefault().post(new AlarmEvent());
        } else if ("1".equals(message.getType()) || "5".equals(message.getType())) {
            EventBus.getDefault().post(new OtherMessageEvent());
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
