/*
 * Shows live video from a camera device reached over SIP, with press-to-talk, a speaker toggle,
 * snapshots and swipe-driven pan and tilt. onCreate reads the device's user name and domain from
 * the intent, builds the views, creates the video renderer and places the call. Call-change
 * broadcasts then set the action-bar title and the isConnected flag, and once video or a key frame
 * is reported the renderer is bound to the call through UpdateUIFromCallRunnable. The separate
 * listener classes read and write this activity's package-visible fields, so those fields are the
 * shared state. Pausing detaches the renderer and unregisters the receiver, and destroying hangs
 * up all calls.
 */
package cc.talletro.smarthomev5.activity.monitor;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.activity.BaseActivity;
import cc.talletro.smarthomev5.fragment.monitor.MonitorFragment;

import com.talletro.siplibrary.api.SipController;
import com.talletro.siplibrary.api.SipHandler;
import com.talletro.siplibrary.manage.SipCallSession;
import com.talletro.siplibrary.manage.SipProfile;
import com.talletro.siplibrary.utils.TalletroLog;
import com.ixlerio.customview.ui.WLToast;

import org.webrtc.videoengine.ViERenderer;

public class MonitorWLShowView extends BaseActivity implements GestureDetector.OnGestureListener,View.OnClickListener,View.OnTouchListener{

  
    /**
     * Video renderer view created in initData and bound to the call by UpdateUIFromCallRunnable;
     * startView and the orientation methods dereference it, so initData must run before them.
     */
    SurfaceView cameraPreview;
    private PowerManager.WakeLock wakeLock;
    private PowerManager.WakeLock videoWakeLock;
    /**
     * Id of the call whose video is shown; it is only assigned when a broadcast reports active
     * media with video, so until then it keeps its default 0.
     */
    int callId;
    private ViewGroup mainframe;
    /**
     * Starts at -1 and startView increments it once per call placed, so after onCreate it is 0.
     */
    private int position = -1;

	SipProfile account;
    private String password;
	String sipUserName,deviceCameraId;
    
	
	/**
	 * Message code that mHandler treats as a video key frame arriving.
	 */
	private static final int KEYFRAME = 4;

	
    private String auth;
	private GestureDetector gestureDetector;

	/**
	 * deviceCallUrl is user@domain and deviceControlUrl is the same with a "sip:" prefix, both
	 * built in onCreate; talk and mute messages are addressed to deviceCallUrl, PTZ messages to
	 * deviceSipAccount carrying deviceControlUrl.
	 */
	String deviceSipAccount,deviceCallUrl,deviceCallSdomain,deviceControlUrl;

	ImageView mFastSceneExpand,mForTalk,mForSlience,mForShot;
	
	LinearLayout monitorFastSceneLayout;
	
	/**
	 * Whether the quick-scene panel is expanded; OnClickListenerExpandFastScene flips it and hides
	 * or shows the buttons to match.
	 */
	Boolean showFastScene = false;
	
	 /**
	  * Records which layout was last applied, so onConfigurationChanged only re-lays out on a real
	  * orientation switch.
	  */
	 private Boolean is_portrait = true;//是否竖屏  
	
	 /**
	  * Set by the broadcast receiver from the call state and media status; talk, speaker and PTZ
	  * gestures act only while it is true, and a fling shows a toast while it is false.
	  */
	 Boolean isConnected = false;
	/**
	 * Set once the renderer has been bound after video or a key frame, so later key-frame signals
	 * only refresh the title instead of binding again.
	 */
	boolean isRunOnUI = false;
	
	int seq = 0;
	
	/**
	 * Speaker state toggled by OnClickListenerForSlience and forced by the talk button: true after
	 * pressing talk, false after releasing it.
	 */
	boolean isSilenceOpen = true ;

	
	
	 final void changeActionBar(String title)
	 {
		
		 getCompatActionBar().setTitle(title); 
	 }
	 
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.monitor_wla_show_view);
		Intent intent =getIntent();
            account = MonitorFragment.getAccount();
		        if (account!=null)
		        {
		       	 TalletroLog.d("Monitor", "account is :"+account.acc_id);
		        }else
		        {
		       	 TalletroLog.d("Monitor", "account is null");
		        }

		
		// The intent must carry "sipusename": initView calls startsWith on it, so a missing extra
		// fails there.
		this.sipUserName = intent.getStringExtra("sipusename");
		deviceCallSdomain = intent.getStringExtra("sipsdomain");
		deviceCameraId = intent.getStringExtra("deviceId");

		

        // initView must come before initData, which adds the renderer to the mainframe found here,
        // and initData before startView, which makes that renderer visible and places the call.
        initView();
        
 
        initData();
        resetActionMenu();
		getCompatActionBar().setDisplayIconTextEnabled(true);
		getCompatActionBar().setIconText(getResources().getString(R.string.home_camera_monitor));
       
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        changeActionBar(getResources().getString(R.string.monitor_cloud_video_camera_wla));

		 startView();

	

		// These URLs are built after the call is already placed; startView derives its own URL
		// from the same two extras.
		deviceSipAccount = sipUserName;

		deviceCallUrl = deviceSipAccount+"@"+deviceCallSdomain;
		
		deviceControlUrl = "sip:"+deviceCallUrl;

		gestureDetector = new GestureDetector(this,this);
		
		// Because onTouch returns false for the down event, making the view long-clickable lets
		// its own handling claim the gesture, so the move and up events a fling needs still
		// arrive.
		playSurface = (SurfaceView)findViewById(R.id.playSurface);
	    playHolder = playSurface.getHolder();
	    playHolder.setFormat(PixelFormat.RGB_565);
	    playSurface.setOnTouchListener(this);
	    playSurface.setLongClickable(true);

	 
	}
	
	 /**
	  * Reads the current display size in pixels; it follows the orientation at the moment of the
	  * call, so width and height swap after a rotation.
	  */
	 public static DisplayMetrics getDeviceSize(Context context) {  
	        DisplayMetrics metrics = new DisplayMetrics();  
	        WindowManager wm = (WindowManager) context  
	          .getSystemService(Context.WINDOW_SERVICE);  
	        wm.getDefaultDisplay().getMetrics(metrics);  
	        return metrics;  

	    }  
	
	 
	    /**
	     * Stretches the preview to the full screen size and hides the action bar to give the video
	     * the whole display.
	     */
	    @SuppressLint("NewApi")
		private void goLandscape() {  
	        is_portrait = false;  
	        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cameraPreview  
	          .getLayoutParams();  
	        layoutParams.width = getDeviceSize(this).widthPixels;  
	        layoutParams.height = getDeviceSize(this).heightPixels ;  
	        cameraPreview.setLayoutParams(layoutParams);  
	        getCompatActionBar().hide();
	    }  

	    /**
	     * Restores a full-width 16:9 preview, e.g. width 1080 gives 1080/16*9 = 607.5, truncated
	     * to 607, and shows the action bar again.
	     */
	    @SuppressLint("NewApi")
		private void goPortrait() {  
	        is_portrait = true;  
	        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cameraPreview.getLayoutParams();  
	        layoutParams.width =getDeviceSize(this).widthPixels  ;
	        layoutParams.height = (int)(getDeviceSize(this).widthPixels/16.0f*9.0f) ;  
	        cameraPreview.setLayoutParams(layoutParams);  
	        getCompatActionBar().show();
	    }  
	
	    @Override
	    public boolean fingerLeft() {
	        return false;
	    }

	    @Override
	    public boolean fingerRight() {
	        return false;
	    }

	    @Override  
	    public void onConfigurationChanged(Configuration newConfig) {  
	        super.onConfigurationChanged(newConfig);  
	  
	        // Compares the new orientation with is_portrait and calls a layout method only when
	        // they disagree, so repeated callbacks in one orientation change nothing.
	        if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){  
	        	if (is_portrait==true)
	        	{
	        		 goLandscape();
	        	}
	          
	        }else if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {  
	        	if (is_portrait==false)
	        		{
	        		 goPortrait();
	        		}
	        }  
	    }  

	private void initView() {

		mainframe = (ViewGroup) this.findViewById(R.id.mainframe);

		mFastSceneExpand = (ImageView) this.findViewById(R.id.monitor_fastscene_expand);
		mForTalk = (ImageView)this.findViewById(R.id.monitor_for_talk);
		mForSlience =  (ImageView)this.findViewById(R.id.monitor_for_slience);
		mForShot =  (ImageView)this.findViewById(R.id.monitor_for_shot);
		monitorFastSceneLayout = (LinearLayout)this.findViewById(R.id.monitor_fast_scene_fragment);
	    mFastSceneExpand.setOnClickListener(new OnClickListenerExpandFastScene(this));
	    monitorFastSceneLayout.setVisibility(View.GONE);	
	    

	    
	    // Devices whose SIP user name starts with "cmic01" get no talk or speaker buttons;
	    // OnClickListenerExpandFastScene repeats this rule when it restores the buttons.
	    if (sipUserName.startsWith("cmic01"))
	    {
	    	mForTalk.setVisibility(View.GONE);
	    	mForSlience.setVisibility(View.GONE);
	    }
   
		mForShot.setOnClickListener(new OnClickListenerForShot(this));
		mForSlience.setOnClickListener(new OnClickListenerForSlience(this));
		mForTalk.setOnClickListener(new OnClickListenerForTalk(this));
		

		// Press-and-hold intercom: pressing opens the microphone and sends an "input" intercom
		// request, releasing mutes it again and sends "output"; both do nothing until the call is
		// connected.
		mForTalk.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch(event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					  //按下操作，表示正在对讲
					if (isConnected)
					{
						WLToast.showToast(MonitorWLShowView.this, getString(R.string.monitor_WL_hold_to_talk), Toast.LENGTH_SHORT);
						
						 // The flag and the speaker button are set to match the speakerphone being
						 // switched off just below.
						 isSilenceOpen = true;

					          mForSlience.setBackgroundResource(R.drawable.button_speaker_off_selector);
					          SipController.getInstance().setMicrophoneMute(false, callId);
					         SipController.getInstance().setSpeakerphoneOn(false,callId);
					  
					         SipController.getInstance().sendInfo(deviceCallUrl, SipHandler.ConfigVoiceIntercom(deviceCallUrl, seq, "input"),
                                     callId,
                                     account);
					}
				
					break;
					
				case MotionEvent.ACTION_UP:
					//松开，表示放弃对讲了
					if (isConnected)
					{
						 SipController.getInstance().setMicrophoneMute(true, callId);
						  SipController.getInstance().setSpeakerphoneOn(true,callId);
						  
						  SipController.getInstance().sendInfo(deviceCallUrl, SipHandler.ConfigVoiceIntercom(deviceCallUrl, seq, "output"),
                                  callId,
                                  account);
						  
						  // After release the speakerphone is on, so the flag becomes false and
						  // the next speaker-button press switches it off.
						  isSilenceOpen = false;

					          mForSlience.setBackgroundResource(R.drawable.button_speaker_on_selector);

					}
				
					break;
				
				}
				// Returning false leaves the event to the view's own handling, so the click
				// listener set above still gets its call.
				return false;
			}
		});

	}


	/**
	 * Ends the tracked call and releases its renderer before DestroySip shuts the SIP stack down.
	 */
	protected void uninitSDK() {
   
         SipController.getInstance().hangupCall(callId);
         SipController.getInstance().setVideoAndroidRenderer(callId, null);
         

         SipController.getInstance().DestroySip();
  
		
	}

	
private void initData() {

		
		
		 // The renderer is created only once; a repeated call only logs.
		 if (cameraPreview == null) 
		 {
           
            cameraPreview = ViERenderer.CreateRenderer(this, true, false);
           
            RelativeLayout.LayoutParams videopara = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, 500);
            // The 500 height given to the constructor is overwritten: width becomes the screen
            // width and height keeps a 16:9 ratio, e.g. 720 wide gives 720/16*9 = 405 high.
            videopara.width = getDeviceSize(this).widthPixels  ;
            videopara.height =  (int)(videopara.width/16.0f*9.0f) ;
            videopara.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            
            // Stays hidden until startView shows it.
            cameraPreview.setVisibility(View.GONE);

  
            mainframe.addView(cameraPreview, videopara); 
        } else 
        {
            TalletroLog.d("MainActivity", "NO NEED TO Create Local Renderer");

        }

		
		registerReceiver(callStateReceiver, new IntentFilter(SipController.ACTION_MESSAGE_RECEIVED));

		// Snapshot results from the renderer arrive as messages on myHandler, which maps each code
		// to a toast.
		ViERenderer.setTakePicHandler(this.myHandler);
    }

	
	/**
	 * Turns call-change broadcasts into title text and isConnected: first the call state, then the
	 * media status, which may override both; with no call info, a key_found extra is treated as
	 * the first video frame.
	 */
	private BroadcastReceiver callStateReceiver = new BroadcastReceiver() {
		  @Override
		  public void onReceive(Context context, Intent intent) {

		   if(intent.getAction().equals(SipController.ACTION_CALL_CHANGED))
		   {
			   
			   // Rebinds the renderer to the current callId on the UI thread for every call-change
			   // broadcast, before the new state is examined.
			   runOnUiThread(new UpdateUIFromCallRunnable(MonitorWLShowView.this));
			   
			   SipCallSession info = intent.getParcelableExtra("call_info");
			   // -1 means the extra is absent.
			   int keyFound = intent.getIntExtra("key_found", -1);
		    if(info != null) {
		    	
		     final int callState = info.getCallState();
		     final int statusCode =  info.getLastStatusCode();

		     int mediaStatus 	= info.getMediaStatus();
		        // Call state sets the title. isConnected is true only in CONFIRMED.
		        switch(callState) {
		        case SipCallSession.INVALID:
		        	changeActionBar(getResources().getString(R.string.monitor_wl_for_call_title_fail));
		        	isConnected = false;
		        	break;
		     case SipCallSession.CALLING:
		    	 changeActionBar(getResources().getString(R.string.monitor_wl_for_call_title_calling));
		    	 isConnected = false;
		    	 break;
		     case 2:
		     case 3:
		     case 4:
		    	 changeActionBar(getResources().getString(R.string.monitor_wl_for_call_title_linking));
		    	 isConnected = false;
		    	 break;
		     case SipCallSession.CONFIRMED:
		    	 changeActionBar(getResources().getString(R.string.monitor_wl_for_call_title_linked));
		    	 isConnected = true;
		    	 break;
		     case SipCallSession.DISCONNECTED:
		    	 changeActionBar(getResources().getString(R.string.monitor_wl_for_call_title_disconnected));
		    	 isConnected = false;
		    	 break;
		     default:
		    	 break;
		     }
		        
		        // The media status is applied after the call state, so it can override isConnected
		        // and the title.
		        switch (mediaStatus){
		        // Media status 0 with a failure code shows a reason toast for 408, 486, 487 or
		        // anything above 500, so 503 reports a server error while exactly 500 shows
		        // nothing.
		        case 0:
		        	if (statusCode==408)
		        	{
		        		WLToast.showToast(MonitorWLShowView.this, 
		        				getResources().getString(R.string.monitor_wl_for_request_time_out),
		        				Toast.LENGTH_LONG);
		        		 isConnected = false;

		        	}else if (statusCode==486)
		        	{
		        		WLToast.showToast(MonitorWLShowView.this, 
		        				getResources().getString(R.string.monitor_wl_for_request_server_busy),
		        				Toast.LENGTH_LONG);
		        		 isConnected = false;

		        	}else if (statusCode==487)
		        	{
		        		WLToast.showToast(MonitorWLShowView.this, 
		        				getResources().getString(R.string.monitor_wl_for_request_stop),
		        				Toast.LENGTH_LONG);
		        		 isConnected = false;
		        	}else if (statusCode>500)
		        	{
		        		WLToast.showToast(MonitorWLShowView.this, 
		        				getResources().getString(R.string.monitor_wl_for_request_server_error),
		        				Toast.LENGTH_LONG);
		        		 isConnected = false;
		        	}
		        	break;

		        // Media status 1: the title depends on whether video is present; with video the
		        // call id is stored, the call counts as connected and the renderer is bound to
		        // that id.
		        case 1:
		        	changeActionBar(
		        			info.mediaHasVideo()?getResources().getString(R.string.monitor_wl_for_statue_playing):
		        				getResources().getString(R.string.monitor_wl_for_statue_no_data)
		        			);
		        	
		        	if(info.mediaHasVideo()) {
		        		callId = info.getCallId();
		        		
		        		
		        		 isConnected = true;
		        		 isRunOnUI = true;

		        		changeActionBar(getResources().getString(R.string.monitor_wl_for_statue_playing));
		        		runOnUiThread(new UpdateUIFromCallRunnable(MonitorWLShowView.this));
		        	}
		        	break;

		        case 4:
		        	changeActionBar(getResources().getString(R.string.monitor_wl_for_statue_no_data));
		        	isConnected = false;
		        	break;

		        default:
		        	break;	        	

		        }
		        
		   }else
		   {
			   // Without call info, the first broadcast carrying key_found binds the renderer;
			   // isRunOnUI keeps later ones from binding again.
			   if(keyFound != -1) {
				   
				   if (isRunOnUI == false)
				   {
					   isRunOnUI = true;

				   changeActionBar(getResources().getString(R.string.monitor_wl_for_statue_playing));
				    runOnUiThread(new UpdateUIFromCallRunnable(MonitorWLShowView.this));
				   }
			   }
		   }
		   
		   
		   }
		     
		  }

		 };
		 
		 /**
		  * Handles KEYFRAME: the first one binds the renderer unless callId is -1, which is
		  * reported as the device being offline; later ones only refresh the title.
		  */
		 Handler mHandler = new Handler(){
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case KEYFRAME:
						
						
						   if (isRunOnUI == false)
						   {
							   if (callId == -1)
							   {
								   WLToast.showToast(MonitorWLShowView.this,  getResources().getString(R.string.device_offline),
										   Toast.LENGTH_LONG);
								   return;
							   }
	                                                         isRunOnUI = true;
							   changeActionBar(getResources().getString(R.string.monitor_wl_for_statue_playing));
							  runOnUiThread(new UpdateUIFromCallRunnable(MonitorWLShowView.this));
						   }else
						   {
							   changeActionBar(getResources().getString(R.string.monitor_wl_for_statue_playing));

						   }
						
						
						
						break;

					}
				}
			};
    /**
     * Touch surface for PTZ gestures, separate from the video renderer in cameraPreview; its
     * holder is only given a pixel format.
     */
    private SurfaceView playSurface = null;
    private SurfaceHolder playHolder = null;

	 /**
	  * Receives snapshot outcomes: 0 is success and shows the storage folder, 1 is sent by
	  * OnClickListenerForShot when no external storage is mounted, and 2, 3 and 11 show error
	  * toasts.
	  */
	 Handler myHandler = new Handler(){
			public void handleMessage(Message msg) {
			
				switch (msg.what) {
				case 0:
				
					
					
					WLToast.showToast(MonitorWLShowView.this, getString(R.string.hint_snapshot_success_wlclouda)+"/talletro/camera", Toast.LENGTH_SHORT);
					
					break;
				case 1:
					WLToast.showToast(MonitorWLShowView.this,getResources().getString(R.string.take_picture_mount_exception),Toast.LENGTH_SHORT);
					
					break;
				case 2:
					
					WLToast.showToast(MonitorWLShowView.this,getResources().getString(R.string.take_picture_exception),Toast.LENGTH_SHORT);
					
					break;
				case 3:
					
					WLToast.showToast(MonitorWLShowView.this,getResources().getString(R.string.take_picture_create_exception),Toast.LENGTH_SHORT);
					
					break;
					
				case 11:
					
					WLToast.showToast(MonitorWLShowView.this,getResources().getString(R.string.take_picture_exception),Toast.LENGTH_SHORT);
					
					break;
				}
			}
		};
		
		/**
		 * Minimum swipe length in pixels, along the dominant axis, for a fling to move the camera.
		 */
		private final int MINLEN = 80;
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
		
		
			// Every playSurface touch goes to the gesture detector, which calls onFling below when
			// a fling completes.
			return gestureDetector.onTouchEvent(event);
		}
		
		

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		/**
		 * Maps a fling to one PTZ step: the axis with the larger travel wins and the swipe must
		 * exceed MINLEN along it. E.g. from (400,300) to (250,320) travel is 150 in x and 20 in y,
		 * x wins and x1 > x2, so (1,0) is sent; a 60-pixel swipe sends nothing. Right-to-left
		 * sends (1,0), left-to-right (-1,0), upward (0,1), downward (0,-1). When not connected
		 * only a toast is shown, whatever the length.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			
			float x1 = e1.getX();
			float x2 = e2.getX();
			float y1 = e1.getY();
			float y2 = e2.getY();
			
			float absLenX = 0.0f,absLenY = 0.0f;
			
			absLenX = x1 > x2 ? x1 - x2 : x2-x1;
			absLenY = y1 > y2 ? y1 - y2 : y2-y1;
			
			if (absLenX>absLenY)
			{
				if (isConnected)
				{
					
				
				if (x1>x2 && absLenX > MINLEN)
				{
					
					// Each move runs on its own thread so the 2-second sleep does not block the UI
					// thread; the camera keeps moving for that time and stopMove then sends (0,0),
					// even if the sleep is interrupted.
					new Thread()
					{
					    public void run() {
						try {
							SipController.getInstance().sendInfo(deviceSipAccount, SipHandler.ControlPTZMovement(deviceControlUrl, 1, 0),
	                                 callId,
	                                 account);
							 Thread.sleep(2000);

					    
					   
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						stopMove();
					}
					}.start();
					
				
				  
			        
				}else if (x1<x2 && absLenX > MINLEN)
				{
										
                   new Thread()
                  {
                   public void run() {
				   try {
						SipController.getInstance().sendInfo(deviceSipAccount, SipHandler.ControlPTZMovement(deviceControlUrl, -1, 0),
                                callId,
                                account);
						 Thread.sleep(2000);
					 
				   
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
			        stopMove();
				    }
                  }.start();
				}
				  
				}else
				{
					WLToast.showToast(MonitorWLShowView.this,getResources()
    						.getString(R.string.monitor_wl_for_statue_not_can_not_control)
							,Toast.LENGTH_LONG);
					
				}
				
			}else
			{
				if (isConnected)
				{
					
				
				if (y1>y2 && absLenY > MINLEN)
				{
					
					new Thread()
					{
					    public void run() {
						try {
							SipController.getInstance().sendInfo(deviceSipAccount, SipHandler.ControlPTZMovement(deviceControlUrl, 0, 1),
	                                 callId,
	                                 account);
							 Thread.sleep(2000);

					 
					   
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						stopMove();
					}
					}.start();
					
				
				  
			        
				}else if (y1<y2 && absLenY > MINLEN)
				{
										
                   new Thread()
                  {
                   public void run() {
				   try {
						SipController.getInstance().sendInfo(deviceSipAccount, SipHandler.ControlPTZMovement(deviceControlUrl, 0, -1),
                                callId,
                                account);
						 Thread.sleep(2000);
					 
				  
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
			        stopMove();
				    }
                  }.start();
				}
				  
				}else
				{
					WLToast.showToast(MonitorWLShowView.this,getResources()
    						.getString(R.string.monitor_wl_for_statue_not_can_not_control),Toast.LENGTH_LONG);
					
				}
				
			}
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			
		}

		
		

		@Override
		public void onShowPress(MotionEvent e) {
			
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
		
		 /**
		  * Sends a zero movement to halt the PTZ motion started by onFling; it is called from the
		  * worker threads, not the UI thread.
		  */
		 final void stopMove()
		 {
			 SipController.getInstance().sendInfo(deviceSipAccount, SipHandler.ControlPTZMovement(deviceControlUrl, 0, 0),
                     callId,
                     account);
			 
			
		 }

		 
		 
		 
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// Hangs up every call.
			this.unRegisterAccount();
			
			
		}
		@Override
		public void onClick(View v) {
			
	
		}
		@Override
		protected void onPause() {
			super.onPause();
			
		    // Detaches the renderer from the call while the screen is not in the foreground.
		    if (callId>=0)
		    {

		    
		     SipController.getInstance().setVideoAndroidRenderer(callId, null);
		    }
		  
	
			unregisterReceiver(callStateReceiver);// 注销广播接收
		}


		@Override
		protected void onResume() {
			super.onResume();
			
	
				// Paired with the unregister in onPause, so call-change broadcasts are handled
				// while the screen is in the foreground.
				registerReceiver(callStateReceiver, new IntentFilter(SipController.ACTION_CALL_CHANGED));
		
		}

		
	/**
	 * Shows the renderer and places the call to sip:<user>@<domain> built from the intent extras,
	 * using the account taken from MonitorFragment; the call id itself arrives later through
	 * callStateReceiver.
	 */
	public void startView() {
		
		




        if (cameraPreview.getVisibility() == View.GONE) 
        {
        	cameraPreview.setVisibility(View.VISIBLE);
	    	
         }
        
	    String userName = sipUserName ;
		
		userName +="@";
		
		userName +=deviceCallSdomain;

		String sipUrl = "sip:"+userName ;
		  SipController.getInstance().makeCall(sipUrl,account);
		  position++;
        
		

	}

	
	public void unRegisterAccount() 
	{
		// The call is placed even with a null account, so it is hung up whatever the account.
		SipController.getInstance().hangupAllCall();
		SipController.getInstance().setVideoAndroidRenderer(-1, null);
		
	}

	
}
