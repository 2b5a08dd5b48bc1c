package cc.talletro.smarthomev5.fragment.home;

import java.util.List;

import cc.talletro.sdk.core.entity.SceneAction;

/** Reads the current gateway's scenes (in the background) and shows them in the grid. */
public class SceneRefreshTask implements Runnable {

    final FastSceneFragment fragment;

    public SceneRefreshTask(FastSceneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        final List<SceneAction> scenes = fragment.sceneManager.getScenes();
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                fragment.adapter.swapData(scenes);
            }
        });
    }
}
