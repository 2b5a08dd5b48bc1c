/*
 * Passes a scene chosen for the near row straight on to the GpsFragment given at construction,
 * which shows it through showNearScene.
 */
package cc.talletro.smarthomev5.fragment.more.gps;

import cc.talletro.sdk.core.entity.SceneAction;
import cc.talletro.smarthomev5.tools.LocationListener;

/** Shows the scene picked for the near row. */
class NearLocationListener implements LocationListener {

    private final GpsFragment fragment;

    NearLocationListener(GpsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScenePicked(SceneAction scene) {
        fragment.showNearScene(scene);
    }
}
