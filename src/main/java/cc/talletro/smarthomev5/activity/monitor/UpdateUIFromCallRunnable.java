/*
 * Binds the activity's renderer view to its call, reading callId and cameraPreview when it runs
 * rather than when it is created.
 */
package cc.talletro.smarthomev5.activity.monitor;

import com.talletro.siplibrary.api.SipController;

class UpdateUIFromCallRunnable implements Runnable {

	private final MonitorWLShowView activity;
	
	
	 UpdateUIFromCallRunnable(MonitorWLShowView activity)
	{
		this.activity = activity;
	}
	
	
	@Override
	public void run() {
    SipController.getInstance().setVideoAndroidRenderer(activity.callId, activity.cameraPreview);
	}


}
