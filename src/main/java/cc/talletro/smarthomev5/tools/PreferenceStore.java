package cc.talletro.smarthomev5.tools;

import android.content.Context;
import android.content.SharedPreferences;

import cc.talletro.smarthomev5.activity.MainApplication;
import cc.talletro.smarthomev5.entity.LocationInfo;

/** The app's stored preferences. */
public class PreferenceStore {

    private static PreferenceStore instance;

    private final Context context;
    private final SharedPreferences preferences;

    private PreferenceStore(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("talletro_preferences", Context.MODE_PRIVATE);
    }

    /** The store of the running application. */
    public static synchronized PreferenceStore getInstance() {
        MainApplication app = MainApplication.getApplication();
        if (instance == null || instance.context != app) {
            instance = new PreferenceStore(app);
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /** Whether the gateway's kept account signs in by itself (it does until told not to). */
    public boolean isAutoLogin(String gwID) {
        return preferences.getBoolean("P_KEY_AUTO_LOGIN_" + gwID, true);
    }

    public void setAutoLogin(boolean autoLogin, String gwID) {
        preferences.edit().putBoolean("P_KEY_AUTO_LOGIN_" + gwID, autoLogin).apply();
    }

    /** The stored location; its parts are null where none is stored. */
    public LocationInfo getLocation() {
        return new LocationInfo(getString("P_KEY_LOCATION_COUNTRY", null),
                getString("P_KEY_LOCATION_PROVINCE", null), getString("P_KEY_LOCATION_CITY", null));
    }
}
