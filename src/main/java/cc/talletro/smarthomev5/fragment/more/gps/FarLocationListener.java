/*
 * Passes a scene chosen for the far row straight on to the GpsFragment given at construction,
 * which shows it through showFarScene.
 */
package cc.talletro.smarthomev5.fragment.more.gps;

import cc.talletro.sdk.core.entity.SceneAction;
import cc.talletro.smarthomev5.tools.LocationListener;

/** Shows the scene picked for the far row. */
class FarLocationListener implements LocationListener {

    private final GpsFragment fragment;

    FarLocationListener(GpsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScenePicked(SceneAction scene) {
        fragment.showFarScene(scene);
    }
}
