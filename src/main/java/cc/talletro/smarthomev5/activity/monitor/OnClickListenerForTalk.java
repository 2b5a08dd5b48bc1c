/*
 * Click handler for the talk button that does nothing; press-and-hold intercom is handled by the
 * touch listener set in MonitorWLShowView.initView.
 */
package cc.talletro.smarthomev5.activity.monitor;

import android.view.View;

public class OnClickListenerForTalk implements View.OnClickListener {

	final MonitorWLShowView activity;
	
	
	public OnClickListenerForTalk(MonitorWLShowView activity)
	{
		this.activity = activity;
	}
	
	
	
	@Override
	public void onClick(View v) {

	}

}
