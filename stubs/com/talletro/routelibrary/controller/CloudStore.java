package com.talletro.routelibrary.controller;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the data of the maker's cloud (route server and SIP registrar): users, their
 * cameras, and binding requests, as the arrays "users", "devices", "requests" and "answered" of
 * one JSON file. The setting talletro.cloud.data names that file; without it the talletro-cloud.json
 * beside this class is read. Changes are saved to talletro-cloud.json in the library path given
 * to RouteLibraryController.setLibraryPath, which is read first when it exists.
 */
public class CloudStore {

    public static final String SETTING = "talletro.cloud.data";

    private static CloudStore instance;

    private final String libraryPath;
    private final JSONObject root;

    private CloudStore(String libraryPath) throws IOException, JSONException {
        this.libraryPath = libraryPath;
        File saved = saveFile();
        String setting = System.getProperty(SETTING);
        InputStream in = saved != null && saved.exists() ? new FileInputStream(saved)
                : setting != null ? new FileInputStream(setting)
                : CloudStore.class.getResourceAsStream("talletro-cloud.json");
        try (InputStream data = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = data.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            root = new JSONObject(out.toString(StandardCharsets.UTF_8.name()));
        }
    }

    /** The store of the current library path (read on first use). */
    public static synchronized CloudStore get() {
        return open(instance == null ? null : instance.libraryPath);
    }

    /** Opens the store kept under libraryPath; a new path reads the data again. */
    static synchronized CloudStore open(String libraryPath) {
        if (instance == null || !String.valueOf(libraryPath).equals(String.valueOf(instance.libraryPath))) {
            try {
                instance = new CloudStore(libraryPath);
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("cloud data unreadable: " + e.getMessage(), e);
            }
        }
        return instance;
    }

    private File saveFile() {
        return libraryPath == null ? null : new File(libraryPath, "talletro-cloud.json");
    }

    public JSONArray list(String name) {
        return root.optJSONArray(name);
    }

    /** The first entry of the array whose key holds value, or null. */
    public synchronized JSONObject find(String array, String key, String value) {
        JSONArray items = list(array);
        for (int i = 0; value != null && i < items.length(); i++) {
            if (value.equals(items.optJSONObject(i).optString(key))) {
                return items.optJSONObject(i);
            }
        }
        return null;
    }

    /** True when the user owns the camera or it was shared with them. */
    public synchronized boolean mayUse(JSONObject device, String uuid) {
        if (uuid.equals(device.optString("owner"))) {
            return true;
        }
        JSONArray shared = device.optJSONArray("shared");
        for (int i = 0; shared != null && i < shared.length(); i++) {
            if (uuid.equals(shared.optString(i))) {
                return true;
            }
        }
        return false;
    }

    /** Writes the data to the library path, when there is one. */
    public void save() throws IOException {
        File file = saveFile();
        if (file != null) {
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(root.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
    }
}
