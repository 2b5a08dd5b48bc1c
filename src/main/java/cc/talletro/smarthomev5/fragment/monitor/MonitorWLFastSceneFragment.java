/*
 * Shows the stored scenes as one horizontal row of tappable tiles inside a scroll view and runs a
 * scene when its tile is tapped. onViewCreated sizes the grid once, giving one column per entry in
 * the application's scene map, and gives the adapter no data at first. onResume and every
 * SceneChangedEvent call loadScenes, which reads the scene list from AppSettings on the
 * TaskScheduler thread. It then posts the swap through the Handler, so the adapter is only changed
 * on the thread that built the fragment.
 */
package cc.talletro.smarthomev5.fragment.monitor;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.List;

import cc.talletro.sdk.core.entity.SceneAction;

import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.activity.MainApplication;
import cc.talletro.smarthomev5.adapter.MonitorSceneQuickInfoAdapter;
import cc.talletro.smarthomev5.manager.AppSettings;
import cc.talletro.smarthomev5.event.SceneChangedEvent;
import cc.talletro.smarthomev5.fragment.internal.TalletroFragment;
import cc.talletro.smarthomev5.support.task.TaskScheduler;
import cc.talletro.smarthomev5.tools.SceneUtils;

public class MonitorWLFastSceneFragment extends TalletroFragment {

	/**
	 * Built with the fragment, so it is bound to the looper of the thread that constructed the
	 * fragment; loadScenes uses it to come back from the background thread.
	 */
	Handler handler = new Handler();
	MonitorSceneQuickInfoAdapter adapter;
	AppSettings settings;
	private GridView gridView;
	private HorizontalScrollView scrollView;
	/**
	 * Column width and spacing feed both the grid's fixed width and its column settings below.
	 */
	private int columnWidth = 150;
	private int horizontalSpacing = 10;

	public MonitorWLFastSceneFragment() {
		settings = AppSettings.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_monitor_fast_scene, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		MainApplication app = MainApplication.getApplication();
		int sceneCount = app.sceneInfoMap.size();
		scrollView = (HorizontalScrollView) view.findViewById(R.id.mScrollView);
		scrollView.setHorizontalScrollBarEnabled(false);
		adapter = new MonitorSceneQuickInfoAdapter(mActivity, null);
		gridView = (GridView) view.findViewById(R.id.mGridView);
		gridView.setAdapter(adapter);
		// A tap runs the scene: a copy with status "2" goes to the gateway.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SceneAction sceneAction = adapter.getItem(position).copy();
				sceneAction.setStatus("2");
				// The last argument is true only when the application is not flagged as running
				// tasks in the background.
				SceneUtils.executeScene(mActivity, sceneAction, !MainApplication.getApplication().isTaskRunBack);
			}
		});
		// Grid width is sceneCount × (150 + 10 + 10), for example 4 scenes give 680; the count is
		// read once here, so zero scenes give a zero-width grid.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(sceneCount * (columnWidth + horizontalSpacing + 10), LinearLayout.LayoutParams.WRAP_CONTENT);
		gridView.setLayoutParams(params);
		gridView.setColumnWidth(columnWidth);
		gridView.setHorizontalSpacing(horizontalSpacing);
		gridView.setStretchMode(GridView.NO_STRETCH);
		gridView.setNumColumns(sceneCount);
	}

	@Override
	public void onResume() {
		super.onResume();
		loadScenes();
	}

	public void loadScenes() {
		TaskScheduler.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				// Runs on the scheduler thread; the list is final so the posted runnable can
				// capture it.
				final List<SceneAction> scenes = settings.getScenes();
				handler.post(new Runnable() {
					@Override
					public void run() {
						adapter.swapData(scenes);
					}
				});
			}
		});
	}

	@SuppressWarnings("unused")
	public void onEventBackgroundThread(SceneChangedEvent event) {
		loadScenes();
	}
}
