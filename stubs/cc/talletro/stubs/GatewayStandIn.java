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

import cc.talletro.smarthomev5.entity.MessageInfo;
import cc.talletro.smarthomev5.entity.PushMessageInfo;
import cc.talletro.smarthomev5.event.AlarmEvent;
import cc.talletro.smarthomev5.event.OtherMessageEvent;
import cc.talletro.smarthomev5.event.PushEvent;
import cc.talletro.smarthomev5.manager.MessageManager;
import cc.talletro.smarthomev5.manager.PushMessageManager;
import cc.talletro.smarthomev5.tools.SettingsStore;
import de.greenrobot.event.EventBus;

/**
 * Stand-in for the home gateway (home server) and the maker's gateway SDK link to it. Its data is a
 * JSON file named by the system property {@value #DATA_PROPERTY} (default {@value #DEFAULT_DATA}):
 * "current" is the gateway ID logged in at start; "accounts", "messages" (and later "scenes",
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
     * SettingsStore, and the gateway sends its messages.
     */
    public synchronized void connect() {
        File file = new File(System.getProperty(DATA_PROPERTY, DEFAULT_DATA));
        try {
            data = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("gateway data " + file + ": " + e, e);
        }
        String gwID = data.optString("current", null);
        SettingsStore settings = SettingsStore.getInstance();
        settings.currentAccount.setGatewayId(gwID);
        settings.gatewayInfo.setGwID(gwID);
        for (JSONObject message : rows("messages", gwID)) {
            deliver(message);
        }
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
