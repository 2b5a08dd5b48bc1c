/*
 * Toggles the quick-scene panel against the talk, speaker and snapshot buttons: expanding shows
 * the panel and hides all three, collapsing hides it and restores them. Talk and speaker stay
 * hidden for "cmic01" devices, as in initView. The state lives in the activity's showFastScene,
 * and the expand icon follows it.
 */
package cc.talletro.smarthomev5.activity.monitor;

import android.view.View;

import cc.talletro.smarthomev5.R;

public class OnClickListenerExpandFastScene implements View.OnClickListener {

	final MonitorWLShowView activity;
	
	public OnClickListenerExpandFastScene(MonitorWLShowView activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.showFastScene)
		{
			activity.monitorFastSceneLayout.setVisibility(View.GONE);
			activity.mForTalk.setVisibility(View.VISIBLE);
			activity.mForSlience.setVisibility(View.VISIBLE);
			activity.mForShot.setVisibility(View.VISIBLE);
			
			if (activity.sipUserName.startsWith("cmic01"))
			{
				activity.mForTalk.setVisibility(View.GONE);
				activity.mForSlience.setVisibility(View.GONE);
			}
			
			
			activity.mFastSceneExpand.setImageResource(R.drawable.monitor_wl_fastscene_expand);
			
			activity.showFastScene = false;
		}else
		{
		activity.monitorFastSceneLayout.setVisibility(View.VISIBLE);
		activity.mForTalk.setVisibility(View.GONE);
		activity.mForSlience.setVisibility(View.GONE);
		activity.mForShot.setVisibility(View.GONE);
		
		activity.mFastSceneExpand.setImageResource(R.drawable.monitor_wl_fastscene_expanded);

		activity.showFastScene = true;
		}

	}

}
