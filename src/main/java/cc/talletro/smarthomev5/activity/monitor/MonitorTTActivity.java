/*
 * Shows a live network-camera picture on a SurfaceView through the native JNI layer and turns
 * drags on the picture into pan/tilt commands, with buttons for cruise, picture flips and a
 * snapshot. startPlaySurfaceView connects on a background thread and, on success, hands this
 * activity to startSession as its ColorArray. dimensionChanged then sizes the pixel array that
 * getColorBuffer returns, and frameReady copies that array into a bitmap and paints it
 * letterboxed. The device handle conn and the current connect thread are shared between the UI
 * thread, the connect thread and a Timer thread, and they are changed only while holding the
 * activity's lock.
 */
package cc.talletro.smarthomev5.activity.monitor;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.tools.BitmapSaver;
import cc.talletro.smarthomev5.utils.LogUtils;

import com.ixlerio.customview.ui.CustomToast;
import com.ixlerio.netsdk.ColorArray;
import com.ixlerio.netsdk.JNI;
import com.ixlerio.netsdk.JNI.PTZACTION;

import java.nio.IntBuffer;
import java.util.Timer;
import java.util.TimerTask;

public class MonitorTTActivity extends AbstractMonitorViewActivity implements View.OnClickListener, ColorArray {

	final String TAG = MonitorTTActivity.class.getSimpleName();
	
	private SurfaceView surfaceView;
	
	private LinearLayout ctrlGroup;
	private Button cruiseButton, snapshotButton, flipVerButton, flipHorButton;
	private LinearLayout ctrlGroupLand;
	private Button cruiseButtonLand, snapshotButtonLand, flipVerButtonLand, flipHorButtonLand;

	private SurfaceHolder mHolder;
	
	private Rect mSrcR;
	private RectF mDstR;
	private int mPicWidth;
	private int mPicHeight;
	private final boolean mbScale = true;
	private Bitmap mBmp;
	private int[] mColors;
	private IntBuffer mBmpBuffer;
	
	private int mTgtW;
	private int mTgtH;
	private int mTgtX;
	private int mTgtY;
	
	private int mInvalidCnt = 0;

	// 0 means uninit, non-zero is the inited ID; set only under the activity's lock
	volatile int conn = 0;
	// the connect thread of the last start; stopPlaySurfaceView clears it so that a thread still
	// connecting destroys its own device instead of starting a session
	Thread connectThread;
	
	@Override
	public void initContentView() {
		setContentView(R.layout.monitor_sv);
	}

	private void getIntentData()
	{
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// minimum drag distance: one centimetre in pixels
		minimumDelta = (float)(dm.xdpi / 2.54);
	}

	@Override
	public void initSDK() {
		JNI.init();
	}

	@Override
	public void uninitSDK() {
		// The timer is cancelled before the native layer is torn down, so a pending PTZStopTask
		// cannot call into it afterwards.
		timer.cancel();
		JNI.uninit();
	}

	@Override
	public void initUi() {
		getIntentData();
		
		surfaceView = (SurfaceView) this.findViewById(R.id.surfaceview);
		mHolder = surfaceView.getHolder();
		surfaceView.setOnTouchListener( surfaceListener );
		
		initPortCtrlUI();
		initLandCtrlUI();
		
		initRotationUI(getResources().getConfiguration());
	}
	
	@Override
	public void initPortCtrlUI()
	{
		ctrlGroup = (LinearLayout) this.findViewById(R.id.ctrl_group);
		cruiseButton = (Button) this.findViewById(R.id.cruise);
		flipHorButton = (Button) this.findViewById(R.id.flip_hor);
		flipVerButton = (Button) this.findViewById(R.id.flip_ver);
		snapshotButton = (Button) this.findViewById(R.id.snapshot);
		
		cruiseButton.setOnClickListener(this);
		flipHorButton.setOnClickListener(this);
		flipVerButton.setOnClickListener(this);
		snapshotButton.setOnClickListener(this);
		/**
		 * false 表示不在自动转动状态
		 */
		cruiseButton.setTag(false);
	}
	
	@Override
	public void initLandCtrlUI()
	{
		ctrlGroupLand = (LinearLayout) this.findViewById(R.id.ctrl_group_land);
		cruiseButtonLand = (Button) this.findViewById(R.id.cruise_land);
		flipHorButtonLand = (Button) this.findViewById(R.id.flip_hor_land);
		flipVerButtonLand = (Button) this.findViewById(R.id.flip_ver_land);
		snapshotButtonLand = (Button) this.findViewById(R.id.snapshot_land);
		
		cruiseButtonLand.setOnClickListener(this);
		flipHorButtonLand.setOnClickListener(this);
		flipVerButtonLand.setOnClickListener(this);
		snapshotButtonLand.setOnClickListener(this);
		/**
		 * false 表示不在自动转动状态
		 */
		cruiseButtonLand.setTag(false);
	}
	
	@Override
	public void initRotationUI(Configuration config)
	{
		// In landscape the action bar is hidden and the landscape button row is
		// shown.
		boolean landscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE;
		if( landscape )
		{
			getCompatActionBar().hide();
			ctrlGroup.setVisibility( View.GONE );
			ctrlGroupLand.setVisibility( View.VISIBLE );
		}
		else
		{
			getCompatActionBar().show();
			ctrlGroupLand.setVisibility( View.GONE );
			ctrlGroup.setVisibility( View.VISIBLE );
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		initRotationUI(newConfig);
		// Stop runs before start, so the old connect thread is detached and the old device
		// destroyed before a new connect thread is created.
		stopPlaySurfaceView();
		startPlaySurfaceView();
	}
	
	@Override
	protected void showErrToast( int err )
	{
		int txt_res_id = R.string.hint_connect_fail;
		switch( err)
		{
		case JNI.ERR_NETWORK:
			txt_res_id = R.string.hint_neterror;
			break;
		case JNI.ERR_UNKNOWN_HOST:
			txt_res_id = R.string.monitor_result_unknow_host;
			break;
		case JNI.ERR_NO_SUCH_HOST:
			txt_res_id = R.string.monitor_result_no_such_host;
			break;
		case JNI.ERR_USER_INFO:
		// A raw 401 gets the same user-info message as JNI.ERR_USER_INFO; any unlisted code falls
		// back to the generic connect-fail text.
		case 401:
			txt_res_id = R.string.monitor_result_error_userinfo;
			break;
		default:
			break;
		}
		CustomToast.showToast(this, getString(txt_res_id), Toast.LENGTH_LONG, true);
	}
	
	@Override
	protected void listenin() {}

	float minimumDelta;
	long lastPtzTime;
	float lastTouchX, lastTouchY;
	boolean mbDrag;
	final Timer timer = new Timer();
	long touchDownTime;

	// Dragging over the picture pans/tilts the camera; speed follows the drag speed
	private final View.OnTouchListener surfaceListener = new View.OnTouchListener() {
		
		public boolean onTouch(View v, MotionEvent event) {
			// mbDrag is set on ACTION_DOWN and cleared after the first command, so each press
			// sends at most one move command, whose direction and speed come from the first large
			// enough movement.
			if ( event.getAction() == MotionEvent.ACTION_MOVE ) {
				if ( mbDrag ) {
					float y, x;
					x = event.getX();
					y = event.getY();
					// Moves under minimumDelta on both axes are consumed without updating
					// lastTouchX/Y, so the distance keeps adding up from the touch-down point
					// until it crosses the threshold.
					if( Math.abs( x - lastTouchX ) < minimumDelta && Math.abs( y - lastTouchY ) < minimumDelta)
					 return true;
					// An axis that changed by less than a tenth of minimumDelta counts as
					// unchanged, so a nearly horizontal drag gives a pure left/right action; at
					// 406 dpi that is about 160/10 = 16 px.
					if( Math.abs( x - lastTouchX ) < minimumDelta / 10.0 )
						x = lastTouchX;
					if( Math.abs( y - lastTouchY ) < minimumDelta / 10.0 )
						y = lastTouchY;
							
					int ptzaction;
				 	// A drag toward larger x picks the LEFT actions and a drag toward larger y
				 	// picks the UP ones; when neither axis changed after snapping, nothing is
				 	// sent.
				 	if( x > lastTouchX ) {
				 		if( y > lastTouchY ) 
				 			ptzaction = PTZACTION.PTZ_MOVE_UPLEFT.ordinal();
				 		else if ( y < lastTouchY ) 
				 			ptzaction = PTZACTION.PTZ_MOVE_DOWNLEFT.ordinal();
				 		else
				 			ptzaction = PTZACTION.PTZ_MOVE_LEFT.ordinal();
				 	}
				 	else if ( x < lastTouchX ) {
				 		if( y > lastTouchY ) 
				 			ptzaction = PTZACTION.PTZ_MOVE_UPRIGHT.ordinal();
				 		else if ( y < lastTouchY ) 
				 			ptzaction = PTZACTION.PTZ_MOVE_DOWNRIGHT.ordinal();
				 		else
				 			ptzaction = PTZACTION.PTZ_MOVE_RIGHT.ordinal();
				 	}
				 	else {
				 		if( y > lastTouchY ) 
				 			ptzaction = PTZACTION.PTZ_MOVE_UP.ordinal();
				 		else if ( y < lastTouchY ) 
				 			ptzaction = PTZACTION.PTZ_MOVE_DOWN.ordinal();
				 		else
				 			return true;
				 	}
				 	
				 	long now = System.currentTimeMillis();
				 	long span = now - lastPtzTime;
				 	// Two events in the same millisecond would otherwise divide by zero below.
				 	if( span == 0 ) span = 1;

				 	// Speed is pixels per millisecond times 200, clamped to 0..100. For example,
				 	// 50 px in 40 ms gives 50*200/40 = 250, which clamps to 100. The first speed
				 	// argument comes from the x change and the second from the y change.
				 	int vspeed = (int)( (x - lastTouchX) * 200 / span);
				 	int hspeed = (int)(  ( y - lastTouchY ) * 200 / span);
				 	vspeed = Math.abs( vspeed ) > 100 ? 100 : Math.abs( vspeed );
				 	hspeed = Math.abs( hspeed ) > 100 ? 100 : Math.abs( hspeed );
				 	JNI.ptzControl(conn, ptzaction, vspeed, hspeed);
					lastTouchX = x;
					lastTouchY = y;
					lastPtzTime = now;
					mbDrag = false;
				} 
			}
			else if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
				mbDrag = true;
				lastTouchX = event.getX();
				lastTouchY = event.getY();
				lastPtzTime = System.currentTimeMillis();
				touchDownTime = System.currentTimeMillis();
			}
			else if ( event.getAction() == MotionEvent.ACTION_UP ) {
				// lastPtzTime holds the time of the last command, or of touch-down if none was
				// sent. After more than 300 ms the stop is sent at once. A release within 300 ms
				// of a press held over 120 ms gets a stop 600 ms later, and a shorter tap sends no
				// stop.
				if( System.currentTimeMillis() - lastPtzTime > 300 )
					JNI.ptzControl(conn, PTZACTION.PTZ_STOP.ordinal(), 0, 0);
				else if( System.currentTimeMillis() - touchDownTime > 120 ) 
					timer.schedule(new PTZStopTask(), 600 );
			} 
			else
				return false;
			
			return true;
		}
	};

	// Stops the pan/tilt movement
	class PTZStopTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer thread and reads conn when it fires, so it targets whatever device
			// is current at that moment.
			JNI.ptzControl(conn, PTZACTION.PTZ_STOP.ordinal(), 0, 0);
		}
	}
	
	@Override
	public void startPlaySurfaceView()
	{
		// Matched by the MSG_CONNECTED sent in the thread's finally block.
		getMessageAction().sendEmptyMessage(MSG_CONNECTING);
		connectThread = new Thread()
		{
			@Override
			public void run()
			{
				try {
 					// conn is reused if already created; a failed connect destroys it and resets
 					// it to 0 so the next start creates a fresh device. The device is connected
 					// as dev and becomes conn only if no stop came meanwhile.
 					int dev = conn;
 					if( dev == 0 )
 						dev = JNI.createDevice();
					
					LogUtils.log( TAG, "conn=" + dev + ",host=" + mCamInfo.ip + ",port=" + mCamInfo.port + ",username=" + mCamInfo.username + ",istream=" + mCamInfo.istream);
					int ret = JNI.connectDevice(dev, mCamInfo.ip, mCamInfo.port, mCamInfo.username, mCamInfo.password);
					LogUtils.log( TAG, "startPlaySurfaceView:err=" + ret);
					synchronized (MonitorTTActivity.this) {
						// A stop or a newer start replaced connectThread while this one was
						// connecting. The device is destroyed only if it was freshly created here,
						// because a reused conn is handled by stopPlaySurfaceView.
						if( connectThread != this ) {
							if( dev != conn )
								JNI.destroyDevice(dev);
							return;
						}
						conn = dev;
						if( ret != 0 ) {
							if( conn != 0) {
								JNI.destroyDevice(conn);
								conn = 0;
							}
	 						// Runs on the connect thread, not the UI thread.
	 						showErrToast( ret );
						} else {
							// Passing the activity registers it as the ColorArray, whose
							// dimensionChanged, getColorBuffer and frameReady supply and paint the
							// frames.
							JNI.startSession(conn, mCamInfo.istream, MonitorTTActivity.this);
							rotation = JNI.getRotation(conn);
							LogUtils.log(TAG, "startPlaySurfaceView:rotation=" + rotation);
						}
					}
				} catch ( Exception e) {
					e.printStackTrace();
				}
				finally {
					// MSG_CONNECTED is sent whether the connect succeeded, failed or threw, matching
					// the MSG_CONNECTING sent before the thread starts.
					getMessageAction().sendEmptyMessage(MSG_CONNECTED);
				}
			}
		};
		connectThread.start();
	}
	
	@Override
	public synchronized void stopPlaySurfaceView()
	{
		// Detaches any connect thread still running; it will find it is no longer current and give
		// up its device.
		connectThread = null;
		LogUtils.log(TAG, "stopPlaySurfaceView:conn=" + conn);
		if (conn != 0) {
			JNI.stopSession(conn);
			JNI.destroyDevice(conn);
			conn = 0;
			// Blanks the surface so the last frame does not stay on screen after the session ends.
			Canvas canvas = mHolder.lockCanvas();
			if (canvas != null) {
				canvas.drawColor( Color.BLACK);
				mHolder.unlockCanvasAndPost(canvas);
			}
		}
	}

	@Override
	protected void snapshot() {
		BitmapSaver.save(this, mBmp);
	}
	
	@Override
	public void verticalRotation()
	{
		// XOR with 3 flips both low bits of rotation, so 0 becomes 3 and 1 becomes 2; the new
		// value is sent to the device.
		rotation ^= 0x03;
		JNI.setRotation(conn, rotation);
	}
	
	@Override
	public void horizontalRotation()
	{
		// XOR with 1 flips only the low bit, so 0 becomes 1 and 3 becomes 2.
		JNI.setRotation(conn, rotation ^= 0x01);
	}
	
	@Override
	public void cruise()
	{
		if (cruiseButton == null || cruiseButtonLand == null)
			return;

		// The tag is a Boolean that is read back through its string form. Both buttons' tags are
		// set to the same value below, so either orientation shows the same cruise state.
		boolean cruising = Boolean.parseBoolean(cruiseButton.getTag() + "");
		if (cruising) {
			JNI.stopCruise( conn);
		} else {
			JNI.startCruise( conn);
		}
		cruiseButton.setTag(!cruising);
		cruiseButtonLand.setTag(!cruising);
	}
	
	@Override
	public void onClick(View v) {
		if (v == cruiseButton || v == cruiseButtonLand) {
			cruise();
		} else if (v == flipHorButton || v == flipHorButtonLand) {
			horizontalRotation();
		} else if (v == flipVerButton || v == flipVerButtonLand) {
			verticalRotation();
		} else if (v == snapshotButton || v == snapshotButtonLand) {
			snapshot();
		}
	}

	@Override
	protected void speakout() {
	}
	

	@Override
	public boolean dimensionChanged( int width, int height ) {
		mPicWidth = width;
		mPicHeight = height;
		final int picWidth = mPicWidth;
		final int picHeight = mPicHeight;
		int tgtHeight = surfaceView.getBottom() - surfaceView.getTop();
		int tgtWidth = surfaceView.getRight() - surfaceView.getLeft() ;
		// fit the picture into the surface keeping its aspect ratio
		if( picWidth * tgtHeight > tgtWidth * picHeight ) {
			mTgtX = 0;
			mTgtW = tgtWidth;
			mTgtH = tgtWidth * picHeight / picWidth;
			mTgtY = ( tgtHeight - mTgtH ) / 2;
		}
		else {
			mTgtY = 0;
			mTgtH = tgtHeight;
			mTgtW = tgtHeight * picWidth / picHeight;
			mTgtX = ( tgtWidth - mTgtW ) / 2;
		}	
		
		if( mSrcR == null ) {
			mSrcR = new Rect();
			mDstR = new RectF();
		}

		// The bitmap, the int array and the IntBuffer wrapping it are re-created on every size
		// change; the array is what getColorBuffer hands out, and frameReady reads it through the
		// buffer.
		mBmp = Bitmap.createBitmap(picWidth, picHeight, Bitmap.Config.ARGB_8888);
		mColors = new int[ picWidth * picHeight ];
		mBmpBuffer = IntBuffer.wrap(mColors);
		
		mSrcR.top = 0;
		mSrcR.left = 0;
		mSrcR.right = picWidth;
		mSrcR.bottom = picHeight;
		
		mDstR.left = mTgtX;
		mDstR.top = mTgtY;
		mDstR.right = mTgtX + mTgtW;
		mDstR.bottom = mTgtY + mTgtH;
		// Counts size changes; once it exceeds 1, frameReady blacks out the whole surface before
		// each frame so the area outside a new destination rectangle does not keep old pixels.
		mInvalidCnt++;
		return mColors != null;
	}
	
	@Override
	public boolean fingerLeft() {return false;}
	
	@Override
	public boolean fingerRight() {return false;}
	
	@Override
	public void frameReady() {
		Canvas canvas = mHolder.lockCanvas();
		if ( canvas != null) {
			if( mInvalidCnt > 1 )
				canvas.drawRGB(0, 0, 0);
			// copyPixelsFromBuffer reads from the buffer's current position and advances it, so
			// without the rewind later frames would start at the end of the array.
			mBmpBuffer.rewind();
			mBmp.copyPixelsFromBuffer(mBmpBuffer);
			Rect clip = new Rect();
			clip.left = (int)mDstR.left;
			clip.right = (int) mDstR.right;
			clip.top = (int) mDstR.top;
			clip.bottom = (int) mDstR.bottom;
			// The clip limits the black fill and the scaled bitmap to the letterboxed destination
			// rectangle.
			canvas.clipRect(clip);
			canvas.drawRGB(0, 0, 0);
			canvas.drawBitmap(mBmp, null, mDstR, null);
			mHolder.unlockCanvasAndPost(canvas);
		}
	}
	
	@Override
	public void onProgress(int max, int completed) {}

	@Override
	public int[] getColorBuffer() {
		// The same array that was allocated by the last dimensionChanged call, and null before the
		// first call.
		return mColors;
	}
}
