/*
 * Draws frames that MonitorVSActivity hands over, on this handler's thread. Message 1 passes the
 * raw frame to myRender in a view sized to the screen width at 4:3 in portrait, or to the full
 * screen in landscape. Message 2 decodes a compressed image, scales it the same way into one of
 * two ImageViews, and saves it if a snapshot is pending. After either message, bDisplayFinished is
 * set back to true so the activity accepts the next frame.
 */
package cc.talletro.smarthomev5.activity.monitor;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import cc.talletro.smarthomev5.tools.BitmapSaver;

class MonitorVSDisplayHandler extends Handler {
	final MonitorVSActivity activity;
	MonitorVSDisplayHandler(MonitorVSActivity vs) {
		activity = vs;
	}
	 @Override
	 public void handleMessage(Message msg) {

	        switch (msg.what) {
	           
	            case 1: // 显示YUV
	            	activity.vidoeView.setVisibility(View.GONE);
	            	activity.videoViewStandard.setVisibility(View.GONE);
	            	
	            	int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
	            	int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
	                if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
	                	// Portrait height is three quarters of the width, so a screen 1080 wide
	                	// gives an 810-high view.
	                	LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(screenWidth, screenWidth * 3 / 4); 
	                	linearParams.gravity = Gravity.CENTER;
	                	activity.myGlSurfaceView.setLayoutParams(linearParams);
	                }else if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
	                	LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(screenWidth, screenHeight); 
	                	linearParams.gravity = Gravity.CENTER;
	                	activity.myGlSurfaceView.setLayoutParams(linearParams);
	                }
	                // Uses the width and height that callBaceVideoData stored with this frame.
	                activity.myRender.writeSample(activity.videodata, activity.nVideoWidth, activity.nVideoHeight);
	               
	            	break;
	            case 2:
	            	activity.myGlSurfaceView.setVisibility(View.GONE);
	                // A frame that fails to decode is dropped. The early return must reopen the
	                // gate itself, because it skips the reset at the end of this method.
	                activity.mBmp = BitmapFactory.decodeByteArray(activity.videodata, 0, activity.videoDataLen);
	                if (activity.mBmp == null) {
	                	activity.bDisplayFinished = true;
	                    return;
	                }

	                screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
	                screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
	                activity.nVideoWidth = activity.mBmp.getWidth();
	                activity.nVideoHeight = activity.mBmp.getHeight();
	                // Uses the orientation recorded by initRotationUI rather than the live
	                // configuration used for message 1.
	                if(activity.orientation == Configuration.ORIENTATION_PORTRAIT){
	                	Bitmap bmpDefaultPic = Bitmap.createScaledBitmap(activity.mBmp, screenWidth,
	                			screenWidth * 3 / 4, true);
	                	activity.videoViewStandard.setVisibility(View.GONE);
	                	activity.vidoeView.setVisibility(View.VISIBLE);
	                	activity.vidoeView.setImageBitmap(bmpDefaultPic);
	                }else if(activity.orientation == Configuration.ORIENTATION_LANDSCAPE){
	                	Bitmap bmpDefaultPic = Bitmap.createScaledBitmap(activity.mBmp, screenWidth,
	                			screenHeight, true);
	                	activity.videoViewStandard.setImageBitmap(bmpDefaultPic);
	                	activity.videoViewStandard.setVisibility(View.VISIBLE);
	                	activity.vidoeView.setVisibility(View.GONE);
	                }

	                // Snapshots of compressed frames are saved here from the unscaled decoded
	                // bitmap, not from the scaled copy that is shown.
	                if (activity.isTakepic) {
	                	activity.isTakepic = false;
	                    BitmapSaver.save(activity, activity.mBmp);
	                }
	            	break;
	        }
	        if(msg.what == 1 || msg.what == 2){
	        	activity.bDisplayFinished = true;
	        }
	        
	    }
}
