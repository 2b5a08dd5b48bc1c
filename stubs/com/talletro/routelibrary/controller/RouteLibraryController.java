/*
 * Requests run on one single-thread executor, so they are answered one at a time in the order they
 * were sent, and the store's lock is held while answer reads or changes the data. answer picks the
 * route in this order: sign-in, then BINDING_CHECK with no token, then every kind declared from
 * getCurrentDeviceInformation on as a LAN request; this relies on those kinds staying last in
 * RouteApiType. All other kinds need a valid token. A Refused passes its own error code to onFail,
 * while any JSON, I/O or runtime failure reaches onFail as DATA_ERROR.
 */
package com.talletro.routelibrary.controller;

import com.talletro.lanlibrary.TalletroLANApi;
import com.talletro.routelibrary.common.ErrorCode;
import com.talletro.routelibrary.common.RouteApiType;
import com.talletro.routelibrary.common.RouteLibraryParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the maker's route library, the client of its cloud: answers each request from the
 * CloudStore on a worker thread and reports to the listener there. The sign-in token (auth) is
 * "uuid.expires.signature", checked against the user's password and expiry on every request.
 * BINDING_CHECK needs no sign-in. The LAN requests are answered as the camera whose access point
 * the phone is on would answer them: the camera whose "lan_ip" is on the network of the address
 * TalletroLANApi.setLocalIpV4 was given. A camera joins a Wi-Fi network of the data's "networks"
 * when its name and password match.
 */
public class RouteLibraryController {

    /** Gets one answer: the reply JSON, or why the cloud refused. Called on the worker thread. */
    public interface RouteListener {
        void onSuccess(RouteApiType type, String json);

        void onFail(RouteApiType type, ErrorCode errorCode);
    }

    private static final long SESSION_SECONDS = 7 * 24 * 3600;
    private static RouteLibraryController instance;

    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static synchronized RouteLibraryController getInstance() {
        if (instance == null) {
            instance = new RouteLibraryController();
        }
        return instance;
    }

    /** path keeps the library's data (the cloud data is saved there); logs and cache are not kept. */
    public static void setLibraryPath(String path, String logPath, String cachePath) {
        CloudStore.open(path);
    }

    public void sendRequest(final RouteApiType type, final RouteLibraryParams params,
                            final RouteListener listener) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                String json;
                CloudStore store = CloudStore.get();
                try {
                    synchronized (store) {
                        json = answer(store, type, params);
                    }
                } catch (Refused e) {
                    listener.onFail(type, e.code);
                    return;
                } catch (JSONException | IOException | RuntimeException e) {
                    listener.onFail(type, ErrorCode.DATA_ERROR);
                    return;
                }
                listener.onSuccess(type, json);
            }
        });
    }

    private String answer(CloudStore store, RouteApiType type, RouteLibraryParams params)
            throws Refused, JSONException, IOException {
        if (type == RouteApiType.USER_V5_LOGIN) {
            return login(store, params.get("account"), params.get("password"));
        }
        String deviceId = params.get("device_id") == null ? null : params.get("device_id").toLowerCase(Locale.ENGLISH);
        if (type == RouteApiType.BINDING_CHECK) {
            JSONObject device = device(store, deviceId);
            return device.optString("owner").isEmpty() ? new JSONObject().put("seed", seed(deviceId)).toString()
                    : new JSONObject().put("uuid", device.optString("owner")).toString();
        }
        if (type.ordinal() >= RouteApiType.getCurrentDeviceInformation.ordinal()) {
            return camera(store, type, params);
        }
        JSONObject user = signedIn(store, params.get("auth"));
        String uuid = user.getString("uuid");
        JSONArray out = new JSONArray();
        switch (type) {
            case DEVICE_LIST:
                JSONArray devices = store.list("devices");
                for (int i = 0; i < devices.length(); i++) {
                    JSONObject d = devices.getJSONObject(i);
                    if (store.mayUse(d, uuid)) {
                        out.put(new JSONObject().put("device_id", d.getString("device_id"))
                                .put("device_nick", d.optString("device_nick"))
                                .put("is_BindDevice", uuid.equals(d.optString("owner")))
                                .put("is_online", d.optInt("is_online")).put("net_type", d.optString("net_type"))
                                .put("sip_username", d.optString("sip_username"))
                                .put("sip_domain", d.optString("sip_domain")));
                    }
                }
                return new JSONObject().put("data", out).toString();
            case BINDING_AUTH_LIST:
                JSONArray requests = store.list("requests");
                for (int i = 0; i < requests.length(); i++) {
                    JSONObject r = requests.getJSONObject(i);
                    JSONObject device = store.find("devices", "device_id", r.optString("device_id"));
                    JSONObject from = store.find("users", "uuid", r.optString("uuid"));
                    if (device != null && from != null && uuid.equals(device.optString("owner"))) {
                        out.put(new JSONObject(r.toString()).put("username", from.optString("username"))
                                .put("phone", from.optString("phone")).put("email", from.optString("email")));
                    }
                }
                return new JSONObject().put("data", out).toString();
            case BINDING_AUTH_ANSWER:
                return answerRequest(store, uuid, params);
            case BINDING_BIDN:
                JSONObject free = device(store, deviceId);
                if (!free.optString("owner").isEmpty() || !seed(deviceId).equals(params.get("seed"))) {
                    throw new Refused(ErrorCode.DATA_ERROR);
                }
                free.put("owner", uuid).put("shared", new JSONArray());
                store.save();
                return new JSONObject().put("device_id", deviceId).toString();
            case BINDING_AUTH_REQUEST:
            case BINDING_NOTICE:
                JSONObject device = device(store, deviceId);
                JSONObject owner = store.find("users", "uuid", device.optString("owner"));
                if (owner == null || store.mayUse(device, uuid)) {
                    throw new Refused(ErrorCode.DATA_ERROR);
                }
                long now = System.currentTimeMillis() / 1000;
                if (type == RouteApiType.BINDING_NOTICE) {
                    store.list("notices").put(new JSONObject().put("device_id", deviceId).put("uuid", uuid)
                            .put("to", owner.getString("uuid")).put("type", params.get("type"))
                            .put("desc", params.get("desc")).put("timestamp", now));
                    store.save();
                    return new JSONObject().toString();
                }
                JSONArray asked = store.list("requests");
                for (int i = asked.length() - 1; i >= 0; i--) {
                    if (asked.getJSONObject(i).optString("device_id").equals(deviceId)
                            && asked.getJSONObject(i).optString("uuid").equals(uuid)) {
                        asked.remove(i);
                    }
                }
                asked.put(new JSONObject().put("uuid", uuid).put("device_id", deviceId)
                        .put("desc", params.get("desc")).put("timestamp", now));
                store.save();
                String domain = owner.getString("sdomain");
                return new JSONObject().put("sip_username", encrypt(owner.getString("suid"), domain))
                        .put("sip_domain", domain).toString();
            default:
                throw new Refused(ErrorCode.DATA_ERROR);
        }
    }

    private String login(CloudStore store, String account, String password) throws Refused, JSONException {
        JSONObject user = null;
        for (String key : new String[]{"username", "phone", "email"}) {
            if (user == null && account != null && !account.isEmpty()) {
                user = store.find("users", key, account);
            }
        }
        if (user == null || !user.optString("password").equals(password)) {
            throw new Refused(ErrorCode.USER_PASSWORD_ERROR);
        }
        long expires = System.currentTimeMillis() / 1000 + SESSION_SECONDS;
        String uuid = user.getString("uuid");
        JSONObject info = new JSONObject(user.toString());
        return info.put("auth", uuid + "." + expires + "." + sign(uuid, expires, password))
                .put("expires", expires).toString();
    }

    /** The user the token names, when its signature matches and it has not expired. */
    private JSONObject signedIn(CloudStore store, String auth) throws Refused {
        String[] parts = auth == null ? new String[0] : auth.split("\\.");
        JSONObject user = parts.length == 3 ? store.find("users", "uuid", parts[0]) : null;
        try {
            long expires = Long.parseLong(parts[1]);
            if (user != null && expires > System.currentTimeMillis() / 1000
                    && sign(parts[0], expires, user.optString("password")).equals(parts[2])) {
                return user;
            }
        } catch (RuntimeException e) {
            // a token that is not ours
        }
        throw new Refused(ErrorCode.AUTH_INVALID);
    }

    private String answerRequest(CloudStore store, String owner, RouteLibraryParams params)
            throws Refused, JSONException, IOException {
        String deviceId = params.get("device_id");
        String from = params.get("uuid");
        JSONObject device = store.find("devices", "device_id", deviceId);
        JSONArray requests = store.list("requests");
        for (int i = 0; device != null && owner.equals(device.optString("owner")) && i < requests.length(); i++) {
            JSONObject r = requests.getJSONObject(i);
            if (r.optString("device_id").equals(deviceId) && r.optString("uuid").equals(from)) {
                requests.remove(i);
                boolean accept = "accept".equals(params.get("result"));
                if (accept && !store.mayUse(device, from)) {
                    device.getJSONArray("shared").put(from);
                }
                JSONObject record = new JSONObject().put("device_id", deviceId).put("uuid", from)
                        .put("result", accept ? "accept" : "decline")
                        .put("timestamp", System.currentTimeMillis() / 1000);
                store.list("answered").put(record);
                store.save();
                return record.toString();
            }
        }
        throw new Refused(ErrorCode.NOT_FOUND);
    }

    private static JSONObject device(CloudStore store, String deviceId) throws Refused {
        JSONObject device = store.find("devices", "device_id", deviceId);
        if (device == null) {
            throw new Refused(ErrorCode.NOT_FOUND);
        }
        return device;
    }

    /** The seed a free camera is bound with. */
    private static String seed(String deviceId) {
        return sign(deviceId, 0, "seed");
    }

    /** The camera's answer on its access point; a request no camera answers comes back with empty data. */
    private String camera(CloudStore store, RouteApiType type, RouteLibraryParams params)
            throws Refused, JSONException, IOException {
        String local = TalletroLANApi.getLocalIpV4();
        JSONObject camera = null;
        JSONArray devices = store.list("devices");
        for (int i = 0; local != null && i < devices.length(); i++) {
            String ip = devices.getJSONObject(i).optString("lan_ip");
            if (!ip.isEmpty() && !ip.equals(local) && network(ip).equals(network(local))) {
                camera = devices.getJSONObject(i);
            }
        }
        JSONArray data = new JSONArray();
        if (type == RouteApiType.getCurrentDeviceInformation) {
            if (camera == null || params.get("local_mac") == null) {
                return new JSONObject().put("data", "").toString();
            }
            String item = "<DeviceInformation><mac>" + mac(camera.getString("device_id")) + "</mac><sipaccount>"
                    + camera.optString("sip_username") + "@" + camera.optString("sip_domain")
                    + "</sipaccount></DeviceInformation>";
            return new JSONObject().put("data", data.put(new JSONObject().put("ip", camera.getString("lan_ip"))
                    .put("item", item))).toString();
        }
        if (camera == null || !camera.getString("lan_ip").equals(params.get("remote_ip"))
                || !mac(camera.getString("device_id")).equalsIgnoreCase(params.get("remote_mac"))) {
            return new JSONObject().put("data", "").toString();
        }
        if (type == RouteApiType.setWirelessWifiForDevice) {
            JSONObject net = store.find("networks", "ssid", params.get("ssid"));
            boolean joined = net != null && (net.optString("password").isEmpty()
                    || net.optString("password").equals(params.get("pwd")));
            camera.put("wifi", new JSONObject().put("essid", params.get("ssid")).put("ipaddress", joined
                    ? net.getString("network") + "." + (100 + (camera.getString("device_id").hashCode() & 0x7f))
                    : "none")).put("is_online", joined ? 1 : 0);
            store.save();
            return new JSONObject().put("data", data.put(new JSONObject().put("item", "ok"))).toString();
        }
        JSONObject wifi = camera.optJSONObject("wifi");
        JSONObject link = new JSONObject().put("ipaddress", wifi == null ? "none" : wifi.optString("ipaddress"))
                .put("essid", wifi == null ? "" : wifi.optString("essid"));
        return new JSONObject().put("data", data.put(new JSONObject().put("item", link.toString()))).toString();
    }

    private static String network(String ip) {
        return ip.substring(0, Math.max(0, ip.lastIndexOf('.')));
    }

    /** A camera's MAC: the last twelve characters of its id, in pairs. */
    private static String mac(String deviceId) {
        return deviceId.substring(8).replaceAll("(..)(?!$)", "$1:");
    }

    /** The text AES-encrypted with the key's SHA-256, in Base64 (the app decrypts it the same way). */
    private static String encrypt(String text, String key) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(hash, 0, 16, "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sign(String uuid, long expires, String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((uuid + "|" + expires + "|" + password).getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, digest)).substring(0, 16);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static class Refused extends Exception {
        final ErrorCode code;

        Refused(ErrorCode code) {
            super(code.getMsg());
            this.code = code;
        }
    }
}
