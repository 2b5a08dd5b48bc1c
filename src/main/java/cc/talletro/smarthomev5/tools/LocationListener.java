package cc.talletro.smarthomev5.tools;

import cc.talletro.sdk.core.entity.SceneAction;

/** Told the scene picked in a LocationPicker (null for no scene). */
public interface LocationListener {

    void onScenePicked(SceneAction scene);
}
