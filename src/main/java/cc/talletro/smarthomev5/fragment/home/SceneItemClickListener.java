/*
 * Runs the tapped scene but leaves the adapter's item as it was. Only a copy gets the new status,
 * and that copy is what SceneUtils.executeScene sends.
 */
package cc.talletro.smarthomev5.fragment.home;

import android.view.View;
import android.widget.AdapterView;

import cc.talletro.sdk.core.entity.SceneAction;
import cc.talletro.smarthomev5.activity.MainApplication;
import cc.talletro.smarthomev5.tools.SceneUtils;

/** A tap on a quick scene runs it: a copy with status "2" goes to the gateway. */
public class SceneItemClickListener implements AdapterView.OnItemClickListener {

    final FastSceneFragment fragment;

    public SceneItemClickListener(FastSceneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SceneAction sceneAction = fragment.adapter.getItem(position).copy();
        sceneAction.setStatus("2");
        // The last argument is true only while the application's isTaskRunBack flag is false.
        SceneUtils.executeScene(fragment.getActivity(), sceneAction, !MainApplication.getApplication().isTaskRunBack);
    }
}
