package cc.talletro.smarthomev5.manager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cc.talletro.sdk.core.entity.SceneAction;
import cc.talletro.smarthomev5.activity.MainApplication;
import cc.talletro.smarthomev5.tools.SettingsStore;

/** The scene manager: the current gateway's scenes, from the application's scene map. */
public class AppSettings {

    private static AppSettings instance;

    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    /** The current gateway's scenes, in the order the gateway gave them. */
    public List<SceneAction> getScenes() {
        String gwID = SettingsStore.getInstance().gatewayInfo.getGwID();
        List<SceneAction> scenes = new ArrayList<SceneAction>();
        Map<String, SceneAction> sceneInfoMap = MainApplication.getApplication().sceneInfoMap;
        synchronized (sceneInfoMap) {
            for (SceneAction scene : sceneInfoMap.values()) {
                if (scene.getGwID().equals(gwID)) {
                    scenes.add(scene);
                }
            }
        }
        return scenes;
    }
}
