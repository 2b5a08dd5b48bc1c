package cc.talletro.smarthomev5.activity;

import android.app.Application;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import cc.talletro.sdk.core.entity.SceneAction;
import cc.talletro.smarthomev5.tools.PreferenceStore;
import cc.talletro.stubs.GatewayStandIn;

/**
 * The smart-home app's application object; the stores and caches that the screens share hang off it.
 */
public class MainApplication extends Application {

    private static MainApplication application;

    /** The gateways' scenes, keyed by gateway ID + scene ID, in the order the gateways gave them. */
    public final Map<String, SceneAction> sceneInfoMap =
            Collections.synchronizedMap(new LinkedHashMap<String, SceneAction>());

    /** True while none of the app's screens is in front (BaseActivity keeps it). */
    public boolean isTaskRunBack;

    /** The app's preferences (the PreferenceStore). */
    public PreferenceStore mPreference;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        mPreference = PreferenceStore.getInstance();
        GatewayStandIn.getInstance().connect();
    }

    /** A scene the gateway reported, in place of the one kept under its gateway and scene ID. */
    public void onSceneReport(SceneAction scene) {
        sceneInfoMap.put(scene.getGwID() + scene.getSceneID(), scene);
    }

    public static MainApplication getApplication() {
        return application;
    }
}
