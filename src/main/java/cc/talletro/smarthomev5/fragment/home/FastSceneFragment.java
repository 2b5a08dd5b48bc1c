/*
 * Shows quick-access scenes in a grid on the home page. Loading is not done here: each resume and
 * each SceneChangedEvent hands a new SceneRefreshTask to the shared TaskScheduler. Grid item
 * clicks go to SceneItemClickListener.
 */
package cc.talletro.smarthomev5.fragment.home;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.adapter.SceneQuickInfoAdapter;
import cc.talletro.smarthomev5.event.SceneChangedEvent;
import cc.talletro.smarthomev5.fragment.internal.TalletroFragment;
import cc.talletro.smarthomev5.manager.AppSettings;
import cc.talletro.smarthomev5.support.task.TaskScheduler;

/**
 * 首页快速场景
 */
public class FastSceneFragment extends TalletroFragment {
    SceneQuickInfoAdapter adapter;
    Handler handler = new Handler();
    AppSettings sceneManager = AppSettings.getInstance();
    private GridView gridView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_scene, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshScenes();
    }

    /**
     * Only schedules a task and touches no views itself.
     */
    public void onEventBackgroundThread(SceneChangedEvent event) {
        refreshScenes();
    }

    public void refreshScenes() {
        TaskScheduler.getInstance().execute(new SceneRefreshTask(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is created here rather than in onCreate, so each new view gets a new, empty
        // adapter built from the base class's mActivity.
        adapter = new SceneQuickInfoAdapter(mActivity,null);
        gridView = (GridView) view.findViewById(R.id.gridViewShowInfo);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new SceneItemClickListener(this));

    }


}
