/*
 * Toggles the speakerphone during a connected call and tells the device to mute or unmute,
 * flipping the activity's isSilenceOpen afterwards; clicks before the call connects do nothing.
 */
package cc.talletro.smarthomev5.activity.monitor;

import android.view.View;

import cc.talletro.smarthomev5.R;

import com.talletro.siplibrary.api.SipController;
import com.talletro.siplibrary.api.SipHandler;
import com.talletro.siplibrary.utils.TalletroLog;

public class OnClickListenerForSlience implements View.OnClickListener {

	final MonitorWLShowView activity;
	
	
	public OnClickListenerForSlience(MonitorWLShowView activity)
	{
		this.activity = activity;
	}
	
	
	
	@Override
	public void onClick(View v) {
		
		if (activity.isConnected)
		{
				      // The button picture and commands follow the flag before the flip: with
				      // isSilenceOpen false the speakerphone goes off and mute "true" is sent,
				      // then the flag becomes true; the next click turns it on and sends "false".
				      if (activity.isSilenceOpen == false)
				      {
				    	  activity.mForSlience.setBackgroundResource(R.drawable.button_speaker_off_selector);
				      }else
				      {
				    	  activity.mForSlience.setBackgroundResource(R.drawable.button_speaker_on_selector);
				      }
				      TalletroLog.d("PlayVideo", "isSilence is:"+activity.isSilenceOpen);
				      // The microphone is muted on every click, whatever the speaker state, so
				      // speaking needs the talk button.
				      SipController.getInstance().setMicrophoneMute(true, activity.callId);
				     SipController.getInstance().setSpeakerphoneOn(activity.isSilenceOpen,activity.callId);
				     SipController.getInstance().sendInfo(activity.deviceCallUrl, SipHandler.ConfigVoiceMute(activity.deviceCallUrl, activity.seq, activity.isSilenceOpen==false?"true":"false"), 
				       	    		activity.callId,activity.account); 
				       	    activity.isSilenceOpen = !activity.isSilenceOpen;
		}
	}

}
