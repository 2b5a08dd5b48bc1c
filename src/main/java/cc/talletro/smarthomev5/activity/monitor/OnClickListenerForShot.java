/*
 * Requests a snapshot of the current video from the renderer: when external storage is mounted,
 * the target folder path ending in "/" is handed to ViERenderer.setTakePic, and the outcome comes
 * back through the activity's myHandler, which initData registered with ViERenderer.
 */
package cc.talletro.smarthomev5.activity.monitor;

import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import java.io.File;

import org.webrtc.videoengine.ViERenderer;

/**
 * Saves a snapshot under external storage in "/talletro/camera", creating the folder first if
 * needed.
 */
public class OnClickListenerForShot implements View.OnClickListener {

	final MonitorWLShowView activity ;
	
	public OnClickListenerForShot(MonitorWLShowView activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		
		String directoryPath = "";
		// directoryPath stays empty unless storage is mounted, and that emptiness is what selects
		// the error branch below.
		if (android.os.Environment.getExternalStorageState().equals(
		       android.os.Environment.MEDIA_MOUNTED)){  
		         directoryPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/talletro/camera";

		        File file = new File(directoryPath);   
		        if(  !file.exists() ){
		            file.mkdirs();
		        }
              }
		         
                   if(TextUtils.isEmpty(directoryPath))
                   {
                	   // no storage mounted: report it through the snapshot handler
                	   activity.myHandler.sendEmptyMessage(1);
                	   
                   }else
                   {
                	   
                	String fileName = directoryPath+"/";
			   	    
			   	    ViERenderer.setTakePic(fileName);
                	   
                	   
                   }

	}

}
