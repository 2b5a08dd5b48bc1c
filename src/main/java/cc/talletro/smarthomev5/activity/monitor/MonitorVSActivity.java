/*
 * Drives a live camera view through the NativeCaller P2P library. initSDK registers the activity
 * with BridgeService, and startPlaySurfaceView opens the connection. Bridge status callbacks are
 * posted to MonitorVSMessageHandler, which starts the live stream once the connection is up. Video
 * frames go to MonitorVSDisplayHandler one at a time, gated by bDisplayFinished, which the display
 * handler sets back to true after drawing. Listening and speaking toggle each other off, and both
 * flags drive the icons in the portrait and landscape rows. Mirror, cruise and swipe actions send
 * control codes to the camera, while snapshot only raises a flag that the next handled frame
 * consumes.
 */
package cc.talletro.smarthomev5.activity.monitor;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.tools.BitmapSaver;
import cc.talletro.smarthomev5.utils.LogUtils;

import com.ixlerio.customview.ui.CustomToast;

import java.nio.ByteBuffer;

import object.p2pipcam.BridgeService;
import object.p2pipcam.BridgeService.IpcamClientInterface;
import object.p2pipcam.BridgeService.PlayInterface;
import object.p2pipcam.MyRender;
import object.p2pipcam.audio.AudioPlayer;
import object.p2pipcam.audio.CustomBuffer;
import object.p2pipcam.audio.CustomBufferData;
import object.p2pipcam.audio.CustomBufferHead;
import object.p2pipcam.audio.PCMRecord;
import object.p2pipcam.nativecaller.NativeCaller;

public class MonitorVSActivity extends AbstractMonitorViewActivity implements GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener, IpcamClientInterface, PlayInterface {
    private static final String TAG = "MonitorVSActivity";
    static final String STR_MSG_PARAM = "msgparam";
    static final String STR_DID = "did";
    /**
     * videodata and videoDataLen hold the frame handed to mHandler. They are written on the
     * callback thread and read in the display handler, and bDisplayFinished keeps a new frame from
     * replacing one that is still being drawn.
     */
    byte[] videodata = null;
    int videoDataLen = 0;
    /**
     * Set from the callback arguments for type 1 frames, and from the decoded bitmap size for
     * other frames in the display handler.
     */
    int nVideoWidth = 0;
    int nVideoHeight = 0;
    /**
     * True when no frame is waiting to be drawn. callBaceVideoData clears it, and
     * MonitorVSDisplayHandler sets it again after message 1 or 2, so frames that arrive in between
     * are dropped.
     */
    boolean bDisplayFinished = true;
    /**
     * Consumed and cleared by whichever code path saves the next frame.
     */
    boolean isTakepic = false;
    Bitmap mBmp;
    ImageView vidoeView;
    ImageView videoViewStandard;
    /**
     * Recorded by initRotationUI. The display handler reads it for type 2 frames, while type 1
     * frames query the live configuration instead.
     */
    int orientation;
    private boolean isHorizontalMirror = false; // 水平镜像变量
    private boolean isVerticalMirror = false; // 垂直镜像变量
    /**
     * Read before it is flipped, so it tells cruise() which code the next click sends.
     */
    private boolean mIsCruise = false;
    /**
     * listenin and speakout keep at most one of these two flags true, and they pass both flags to
     * refreshListeninSpeakoutView.
     */
    private boolean mIsListening = false;
    private boolean mIsSpeaking = false;
    private GestureDetector gestureDetector;
    // 音频相关
    private CustomBuffer audioBuffer = null;
    /**
     * audioPlayer plays from audioBuffer, which callBackAudioData fills. All three audio objects
     * are created in initUi, so the audio methods assume initUi has already run.
     */
    private AudioPlayer audioPlayer = null;
    private PCMRecord audioRecord = null;

    // 播放对象
    private SurfaceView playSurface = null;
    private SurfaceHolder playHolder = null;

    /**
     * Built around myGlSurfaceView in initUi and fed type 1 frames by the display handler.
     * stopPlaySurfaceView destroys its shaders.
     */
    MyRender myRender = null;
    ImageView myGlSurfaceView = null;

    /**
     * Portrait and landscape control rows. initRotationUI shows one row and hides the other, and
     * onClick treats each button and its landscape twin the same.
     */
    private LinearLayout ctrlGroup;
    private LinearLayout ctrlGroupLand;
    private Button listeninButton;
    private Button speakoutButton;
    private Button cruiseButton;
    private Button flipHorButton;
    private Button flipVerButton;
    private Button snapshotButton;

    private Button listeninButtonLand;
    private Button speakoutButtonLand;
    private Button cruiseButtonLand;
    private Button flipHorButtonLand;
    private Button flipVerButtonLand;
    private Button snapshotButtonLand;

    private ImageView bottomSpaceView;
    private ImageView topSpaceView;

    private void getIntentData() {
    }

    @Override
    public boolean fingerLeft() {
        return false;
    }

    @Override
    public boolean fingerRight() {
        return false;
    }

    /**
     * Toggles isHorizontalMirror and sends camera control 5 with value 2 when the flag turns on,
     * or 0 when it turns off. verticalRotation uses the same control with values 3 and 0.
     */
    @Override
    public void horizontalRotation() {
        if (isHorizontalMirror == true) {
            isHorizontalMirror = false;
            LogUtils.log(TAG, "NativeCaller.PPPPCameraControl");
            NativeCaller.PPPPCameraControl(mCamInfo.deviceId, 5, 0);
        } else {
            isHorizontalMirror = true;
            LogUtils.log(TAG, "NativeCaller.PPPPCameraControl");
            NativeCaller.PPPPCameraControl(mCamInfo.deviceId, 5, 2);
        }
    }

    @Override
    public void verticalRotation() {
        if (isVerticalMirror == true) {
            isVerticalMirror = false;
            LogUtils.log(TAG, "NativeCaller.PPPPCameraControl");
            NativeCaller.PPPPCameraControl(mCamInfo.deviceId, 5, 0);
        } else {
            isVerticalMirror = true;
            LogUtils.log(TAG, "NativeCaller.PPPPCameraControl");
            NativeCaller.PPPPCameraControl(mCamInfo.deviceId, 5, 3);
        }
    }

    /**
     * The code is picked from the flag before the flag flips. The first click sends 28, and the
     * second sends 29.
     */
    @Override
    public void cruise() {
        int value;
        if (mIsCruise) {
            // 停止巡航
            value = 29;
        } else {
            // 开始巡航
            value = 28;
        }
        mIsCruise = !mIsCruise;
        LogUtils.log(TAG, "NativeCaller.PPPPPTZControl");
        NativeCaller.PPPPPTZControl(mCamInfo.deviceId, value);
    }

    /**
     * Only sets isTakepic. The save happens when the next frame is handled: in callBaceVideoData
     * for type 1 frames, or in MonitorVSDisplayHandler for other types.
     */
    @Override
    public void snapshot() {
        isTakepic = true;
    }

    /**
     * Turning listening on first stops any talk and clears mIsSpeaking, while turning it off only
     * stops playback. The flag flips after these calls, so the icons show the new state.
     */
    @Override
    protected void listenin() {
        if (!mIsListening) {
            StopTalk();
            mIsSpeaking = false;

            StartAudio();
        } else {
            StopAudio();
        }
        mIsListening = !mIsListening;
        refreshListeninSpeakoutView(mIsListening, mIsSpeaking);
    }

    /**
     * Mirrors listenin: starting talk first stops playback and clears mIsListening, so the camera
     * is never asked to send and receive audio at once from this screen.
     */
    @Override
    protected void speakout() {
        if (!mIsSpeaking) {
            StopAudio();
            mIsListening = false;

            StartTalk();
        } else {
            StopTalk();
        }
        mIsSpeaking = !mIsSpeaking;
        refreshListeninSpeakoutView(mIsListening, mIsSpeaking);
    }

    /**
     * Clears stale samples before playback starts, then asks the camera to send audio. It is
     * synchronized on the activity like StopAudio, so a start and a stop cannot interleave.
     */
    private void StartAudio() {
        synchronized (this) {
            audioBuffer.ClearAll();
            audioPlayer.AudioPlayStart();
            LogUtils.log(TAG, "NativeCaller.PPPPStartAudio");
            NativeCaller.PPPPStartAudio(mCamInfo.deviceId);
        }
    }

    /**
     * Stops the player before clearing the buffer, so playback does not read from a buffer being
     * emptied. Then it tells the camera to stop sending audio.
     */
    private void StopAudio() {
        synchronized (this) {
            audioPlayer.AudioPlayStop();
            audioBuffer.ClearAll();
            LogUtils.log(TAG, "NativeCaller.PPPPStopAudio");
            NativeCaller.PPPPStopAudio(mCamInfo.deviceId);
        }
    }

    /**
     * Starts local recording for the device before opening the talk channel. It does nothing if
     * audioRecord is null.
     */
    private void StartTalk() {
        if (null != audioRecord) {
            audioRecord.startRecord(mCamInfo.deviceId);
            LogUtils.log(TAG, "NativeCaller.PPPPStartTalk");
            NativeCaller.PPPPStartTalk(mCamInfo.deviceId);
        }
    }

    private void StopTalk() {
        if (null != audioRecord) {
            audioRecord.stopRecord(mCamInfo.deviceId);
            LogUtils.log(TAG, "NativeCaller.PPPPStopTalk");
            NativeCaller.PPPPStopTalk(mCamInfo.deviceId);
        }
    }

    /**
     * Start code stamped on the head of every queued audio packet.
     */
    private static final int AUDIO_BUFFER_START_CODE = 0x00ff00ff;

    /**
     * Packets are queued only while the player is running, so audio that arrives before StartAudio
     * or after StopAudio is dropped.
     */
    @Override
    public void callBackAudioData(byte[] pcm, int size) {
        // 播放音频
        if (audioPlayer.isAudioPlaying()) {
            CustomBufferHead head = new CustomBufferHead();
            CustomBufferData bufferData = new CustomBufferData();
            head.length = size;
            head.startcode = AUDIO_BUFFER_START_CODE;
            bufferData.head = head;
            bufferData.data = pcm;
            audioBuffer.addData(bufferData);
        }
    }

    @Override
    public void callBackH264Data(String did, byte[] h264, int type, int size) {

    }

    /**
     * Forwards bridge status to the UI thread, under the bundle keys that MonitorVSMessageHandler
     * reads.
     */
    @Override
    public void BSMsgNotifyData(String did, int type, int param) {
        // The bridge's status type becomes msg.what, which is the value MonitorVSMessageHandler
        // switches on.
        Message m = PPPPMsgHandler.obtainMessage();
        m.what = type;
        Bundle b = new Bundle();
        b.putInt(STR_MSG_PARAM, param);
        b.putString(STR_DID, did);
        m.setData(b);
        PPPPMsgHandler.sendMessage(m);
    }

    @Override
    public void BSSnapshotNotify(String did, byte[] bImage, int len) {
    }

    /**
     * A frame is accepted only when the previous one has been drawn; otherwise it is ignored.
     * Frame type 1 is converted and rendered by myRender as message 1, and any other type is
     * decoded by BitmapFactory as message 2.
     */
    @Override
    public void callBaceVideoData(String did, byte[] frame, int frameType, int frameLen, int frameWidth, int frameHeight, int timestamp) {
        if (bDisplayFinished) {
            bDisplayFinished = false;
            videodata = frame;
            videoDataLen = frameLen;

            Message msg = new Message();
            if (frameType == 1) {
                nVideoWidth = frameWidth;
                nVideoHeight = frameHeight;
                msg.what = 1;
                if (isTakepic) {
                    isTakepic = false;
                    // RGB_565 uses 2 bytes per pixel, so a 640x480 frame needs 640*480*2 = 614400
                    // bytes. That is exactly the size copyPixelsFromBuffer reads for a bitmap of
                    // these dimensions.
                    byte[] rgb = new byte[nVideoWidth * nVideoHeight * 2];
                    LogUtils.log(TAG, "NativeCaller.YUV4202RGB565");
                    NativeCaller.YUV4202RGB565(frame, rgb, frameWidth, frameHeight);
                    ByteBuffer buffer = ByteBuffer.wrap(rgb);
                    mBmp = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.RGB_565);
                    mBmp.copyPixelsFromBuffer(buffer);

                    BitmapSaver.save(this, mBmp);
                }

            } else {
                msg.what = 2;
            }
            // Sent for both frame types. The display handler resets bDisplayFinished after either
            // message, which reopens the gate for the next frame.
            mHandler.sendMessage(msg);
        }

    }

    @Override
    public void callBackCameraParamNotify(String did, int resolution, int brightness, int contrast, int hue, int saturation, int flip, int mode) {
    }

    @Override
    public void callBackMessageNotify(String did, int msgType, int param) {

    }

    @Override
    public void callBackUserParams(String did, String user1, String pwd1, String user2, String pwd2, String user3, String pwd3) {

    }

    /**
     * Codes 5 and 6 get their own messages. Codes 2, 3 and 8, and any other value, fall back to
     * the generic connection-failure text.
     */
    @Override
    protected void showErrToast(final int errno) {
        String text;
        switch (errno) {
            case 2:
                text = getString(R.string.hint_connect_fail);
                break;
            case 3:
                text = getString(R.string.hint_connect_fail);
                break;
            case 5:
                // 未知Camear ID
                text = getString(R.string.monitor_result_unknow_id);
                break;
            case 6: {
                text = getString(R.string.device_offline);
                break;
            }
            case 8:
                text = getString(R.string.hint_connect_fail);
                break;
            default:
                text = getString(R.string.hint_connect_fail);
                break;
        }
        CustomToast.showToast(this, text, Toast.LENGTH_SHORT, true);
    }

    /**
     * Built during construction with no looper argument, so it binds to the thread that creates
     * the activity. BSMsgNotifyData posts bridge status here from the callback thread.
     */
    private final Handler PPPPMsgHandler = new MonitorVSMessageHandler(this);

    /**
     * Both orientation rows are updated together, so rotating the screen shows the same listening
     * and speaking state.
     */
    private void refreshListeninSpeakoutView(boolean listening, boolean speaking) {
        if (listening) {
            listeninButton.setBackgroundResource((R.drawable.button_speaker_on_selector));
            listeninButtonLand.setBackgroundResource((R.drawable.button_speaker_on_selector));
        } else {
            listeninButton.setBackgroundResource((R.drawable.button_speaker_off_selector));
            listeninButtonLand.setBackgroundResource((R.drawable.button_speaker_off_selector));
        }

        if (speaking) {
            speakoutButton.setBackgroundResource((R.drawable.button_mic_on_selector));
            speakoutButtonLand.setBackgroundResource((R.drawable.button_mic_on_selector));
        } else {
            speakoutButton.setBackgroundResource((R.drawable.button_mic_off_selector));
            speakoutButtonLand.setBackgroundResource((R.drawable.button_mic_off_selector));
        }
    }

    /**
     * Receives message 1 or 2 from callBaceVideoData, so all view updates for frames run on this
     * handler's thread and not the callback thread.
     */
    private final Handler mHandler = new MonitorVSDisplayHandler(this);

    /**
     * Minimum travel, in MotionEvent pixel coordinates, that a fling needs on its main axis before
     * onFling sends a PTZ command.
     */
    private final int MINLEN = 80;

    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    /**
     * Compares absolute horizontal and vertical travel and acts only on the larger axis; a tie
     * goes to the vertical branch. For example, (100,200) to (300,220) gives x=200 and y=20. The
     * horizontal branch runs, and because x1<x2 and 200>80, it sends code 4. It always returns
     * false.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float x1 = e1.getX();
        float x2 = e2.getX();
        float y1 = e1.getY();
        float y2 = e2.getY();

        float x, y;

        if (x1 > x2)
            x = x1 - x2;
        else
            x = x2 - x1;

        if (y1 > y2)
            y = y1 - y2;
        else
            y = y2 - y1;
        if (x > y)// 左右
        {
            if (x1 > x2 && x > MINLEN) {
                LogUtils.log(TAG, "NativeCaller.PPPPPTZControl");
                NativeCaller.PPPPPTZControl(mCamInfo.deviceId, 6);
            } else {
                if (x1 < x2 && x > MINLEN) {
                    LogUtils.log(TAG, "NativeCaller.PPPPPTZControl");
                    NativeCaller.PPPPPTZControl(mCamInfo.deviceId, 4);
                }
            }

        } else if (y1 > y2 && y > MINLEN) {
            LogUtils.log(TAG, "NativeCaller.PPPPPTZControl");
            NativeCaller.PPPPPTZControl(mCamInfo.deviceId, 2);
        } else {
            if (y1 < y2 && y > MINLEN) {
                LogUtils.log(TAG, "NativeCaller.PPPPPTZControl");
                NativeCaller.PPPPPTZControl(mCamInfo.deviceId, 0);
            }
        }

        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The result passes straight back to the view. Because onDown returns false, the
        // long-clickable setting in initUi is what keeps later events of a gesture arriving.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * The audio objects must exist before any listen or talk action. Both control rows and the
     * spacer views must be found before initRotationUI sets their visibility.
     */
    @Override
    public void initUi() {
        getIntentData();
        audioBuffer = new CustomBuffer();
        audioPlayer = new AudioPlayer(audioBuffer);
        audioRecord = new PCMRecord();
        gestureDetector = new GestureDetector(this, this);
        playSurface = (SurfaceView) this.findViewById(R.id.playSurface);
        playSurface.setBackgroundColor(Color.BLACK);
        myGlSurfaceView = (ImageView) findViewById(R.id.myhsurfaceview);
        myRender = new MyRender(myGlSurfaceView);
        playHolder = playSurface.getHolder();
        playHolder.setFormat(PixelFormat.RGB_565);
        playSurface.setOnTouchListener(this);
        playSurface.setLongClickable(true);

        vidoeView = (ImageView) findViewById(R.id.vedioview);
        videoViewStandard = (ImageView) findViewById(R.id.vedioview_standard);

        topSpaceView = (ImageView) findViewById(R.id.top_space);
        bottomSpaceView = (ImageView) findViewById(R.id.bottom_space);

        initPortCtrlUI();
        initLandCtrlUI();
        initRotationUI(getResources().getConfiguration());
    }

    @Override
    public void initPortCtrlUI() {
        ctrlGroup = (LinearLayout) findViewById(R.id.ctrl_group);
        listeninButton = (Button) findViewById(R.id.listenin);
        speakoutButton = (Button) findViewById(R.id.speakout);
        cruiseButton = (Button) findViewById(R.id.cruise);
        flipHorButton = (Button) findViewById(R.id.flip_hor);
        flipVerButton = (Button) findViewById(R.id.flip_ver);
        snapshotButton = (Button) findViewById(R.id.snapshot);

        listeninButton.setOnClickListener(this);
        speakoutButton.setOnClickListener(this);
        cruiseButton.setOnClickListener(this);
        flipHorButton.setOnClickListener(this);
        flipVerButton.setOnClickListener(this);
        snapshotButton.setOnClickListener(this);

        cruiseButton.setTag(false);
    }

    @Override
    public void initLandCtrlUI() {
        ctrlGroupLand = (LinearLayout) findViewById(R.id.ctrl_group_land);
        listeninButtonLand = (Button) findViewById(R.id.listenin_land);
        speakoutButtonLand = (Button) findViewById(R.id.speakout_land);
        cruiseButtonLand = (Button) findViewById(R.id.cruise_land);
        flipHorButtonLand = (Button) findViewById(R.id.flip_hor_land);
        flipVerButtonLand = (Button) findViewById(R.id.flip_ver_land);
        snapshotButtonLand = (Button) findViewById(R.id.snapshot_land);

        listeninButtonLand.setOnClickListener(this);
        speakoutButtonLand.setOnClickListener(this);
        cruiseButtonLand.setOnClickListener(this);
        flipHorButtonLand.setOnClickListener(this);
        flipVerButtonLand.setOnClickListener(this);
        snapshotButtonLand.setOnClickListener(this);

        cruiseButtonLand.setTag(false);
    }

    @Override
    public void onClick(View v) {
        if (v == listeninButton || v == listeninButtonLand) {
            listenin();
        } else if (v == speakoutButton || v == speakoutButtonLand) {
            speakout();
        } else if (v == cruiseButton || v == cruiseButtonLand) {
            cruise();
        } else if (v == flipHorButton || v == flipHorButtonLand) {
            horizontalRotation();
        } else if (v == flipVerButton || v == flipVerButtonLand) {
            verticalRotation();
        } else if (v == snapshotButton || v == snapshotButtonLand) {
            snapshot();
        }
    }

    /**
     * Shows the connecting state, then opens the P2P connection. The live stream itself starts
     * only when MonitorVSMessageHandler receives type 0 with param 2.
     */
    @Override
    public void startPlaySurfaceView() {
        getMessageAction().sendEmptyMessage(MSG_CONNECTING);
        LogUtils.log(TAG, "NativeCaller.StartPPPP");
        NativeCaller.StartPPPP(mCamInfo.deviceId, mCamInfo.username, mCamInfo.password);
    }

    /**
     * Stops the stream first and closes the connection last. The audio flags are cleared here, so
     * the next listenin or speakout starts from the off state. MonitorVSMessageHandler also calls
     * this method on connection errors.
     */
    @Override
    public void stopPlaySurfaceView() {
        LogUtils.log(TAG, "NativeCaller.StopPPPPLivestream");
        NativeCaller.StopPPPPLivestream(mCamInfo.deviceId);
        if (myRender != null) {
            myRender.destroyShaders();
        }

        if (mIsListening) {
            StopAudio();
            mIsListening = false;
        }

        if (mIsSpeaking) {
            StopTalk();
            mIsSpeaking = false;
        }
        refreshListeninSpeakoutView(false, false);

        LogUtils.log(TAG, "NativeCaller.StopPPPP");
        NativeCaller.StopPPPP(mCamInfo.deviceId);
    }

    @Override
    protected void initSDK() {
        LogUtils.log(TAG, "NativeCaller.PPPPInitial");
        // Picks one of two init strings depending on whether the device id starts with ZHJ. A null
        // mCamInfo or device id takes the second branch.
        if (mCamInfo != null && mCamInfo.deviceId != null && mCamInfo.deviceId.startsWith("ZHJ")) {
            NativeCaller.PPPPInitial("EFGBFFBKKLJFGJJGECGGFEELHKMIHGNLGBFHBICJBAJILHLPCLABCOOJGPLKJALMAIMJLPDLOIMPAMCAJBNBJL");
        } else {
            NativeCaller.PPPPInitial("EBGAEOBOKHJMHMJMENGKFIEEHBMDHNNEGNEBBCCCBIIHLHLOCIACCJOFHHLLJEKHBFMPLMCHPHMHAGDHJNNHIFBAMC");
        }
        LogUtils.log(TAG, "NativeCaller.PPPPNetworkDetect");
        NativeCaller.PPPPNetworkDetect();
        LogUtils.log(TAG, "NativeCaller.Init");
        NativeCaller.Init();
        // The activity is registered for both callback interfaces only after the library calls
        // above have run.
        BridgeService.setIpcamClientInterface(this);
        BridgeService.setPlayInterface(this);
    }

    @Override
    protected void uninitSDK() {
        LogUtils.log(TAG, "NativeCaller.Free");
        // Any exception from Free is logged rather than rethrown, so teardown continues.
        try {
            NativeCaller.Free();
        } catch (Exception re) {
            Log.d(TAG, re.toString());
        }
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.monitor_sv_vstar);
    }

    @Override
    public void initRotationUI(Configuration configuration) {
        // Stored for the display handler. Landscape hides the action bar, the portrait row and
        // both spacers.
        orientation = configuration.orientation;
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ctrlGroup.setVisibility(View.GONE);
            ctrlGroupLand.setVisibility(View.VISIBLE);
            getCompatActionBar().hide();

            topSpaceView.setVisibility(View.GONE);
            bottomSpaceView.setVisibility(View.GONE);
        } else {
            ctrlGroup.setVisibility(View.VISIBLE);
            ctrlGroupLand.setVisibility(View.GONE);
            getCompatActionBar().show();

            topSpaceView.setVisibility(View.VISIBLE);
            bottomSpaceView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        initRotationUI(newConfig);
    }
}
