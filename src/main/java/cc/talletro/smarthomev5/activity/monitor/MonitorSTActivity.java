/*
 * Shows the live stream of one network camera and drives its settings through two native SDK
 * agents. onCreate builds the buttons, the gesture surface and four GL render views, each with its
 * own AudioPlayer, then registers a callback with the SDK. startPlaySurfaceView logs in and asks
 * for a watch, and the add-watch reply opens a decode port whose decoded frames and audio are
 * routed through the id/port maps to that device's renderer and player. Config replies arrive on
 * the SDK callback, are parsed and posted to mhHandler, whose methods run on the UI thread and may
 * write a setting back under a timed progress dialog. Listening and two-way talk are toggled from
 * paired buttons and exclude each other, flings on the surface send pan/tilt moves that stop after
 * two seconds, and destroy and uninitSDK tear it all down.
 */
package cc.talletro.smarthomev5.activity.monitor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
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
import android.widget.EditText;
import android.widget.Toast;

import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.utils.FileUtils;
import cc.talletro.smarthomev5.utils.LogUtils;

import com.android.audio.AudioBuffer;
import com.android.audio.AudioPlayer;
import com.android.audio.AudioPlayer$MyAudioParameter;
import com.android.audio.AudioPlayer$MyRecordCallback;
import com.android.opengles.FrameBuffer;
import com.android.opengles.OpenglesRender;
import com.android.opengles.OpenglesView;
import com.tutk.IOTC.Monitor;
import com.ixlerio.customview.ui.WLToast;

import ipc.android.sdk.com.Device;
import ipc.android.sdk.com.NetSDK_Alarm_Config;
import ipc.android.sdk.com.NetSDK_Alarm_Config$InputAlarm;
import ipc.android.sdk.com.NetSDK_Alarm_Config$MotionDetectAlarm;
import ipc.android.sdk.com.NetSDK_Media_Capability;
import ipc.android.sdk.com.NetSDK_Media_Video_Config;
import ipc.android.sdk.com.NetSDK_UserAccount;
import ipc.android.sdk.com.TPS_AUDIO_PARAM;
import ipc.android.sdk.com.TPS_AddWachtRsp;
import ipc.android.sdk.com.TPS_AudioData;
import ipc.android.sdk.com.TPS_NotifyInfo;
import ipc.android.sdk.com.TPS_PtzInfo;
import ipc.android.sdk.com.TPS_PtzInfoBase;
import ipc.android.sdk.com.TPS_RecordFileResponse;
import ipc.android.sdk.com.TPS_TALKRsp;
import ipc.android.sdk.com.UserRight;
import ipc.android.sdk.impl.DeviceInfo;
import ipc.android.sdk.impl.FunclibAgent;
import ipc.android.sdk.impl.PlayCtrlAgent;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import object.p2pipcam.MyRender;

/**
 * Activity that shows the monitor screen for one camera. It is also the gesture and touch listener
 * for the play surface, so flings on the video become pan/tilt commands.
 */
@SuppressLint("SimpleDateFormat")
public class MonitorSTActivity extends AbstractMonitorViewActivity implements GestureDetector.OnGestureListener,
        View.OnTouchListener {
    private static final String TAG = "MainYuvShowUI";
    Button BtnShotleft;
    Button BtnOpenVoiceleft;
    Button BtnOpenTalkleft;
    private Button BtnInitleft;
    Button BtnShot;
    Button BtnOpenVoice;
    Button BtnOpenTalk;
    private Button BtnInit;
    private MyRender myRender = null;

    private SurfaceView playSurface = null;
    private SurfaceHolder playHolder = null;

    /**
     * Set only by openListene/stopListene and opentalk/stoptalk. The click listener reads both
     * flags so that listening and talking are never on together.
     */
    Boolean isOpenVoice = false;
    Boolean isOpenTalk = false;
    private Boolean isShotting = false;

    Context m_ctx = null;
    /**
     * One login result per play slot, with -1 meaning not logged in. Only the first MAX_PLAY_NUMS
     * entries are written by startPlaySurfaceView and reset by destroy.
     */
    int[] mLoginFlags = new int[] {-1,-1,-1,-1,-1,-1};

    /**
     * Four render views and audio players are created, but the play loops only cover MAX_PLAY_NUMS
     * of them, which is 1, so only branch 0 ever carries a stream.
     */
    final int MaxBranch = 4;
    int MAX_PLAY_NUMS = 1;

    int mGlViewRes[] = new int[] {R.id.glVideo1, R.id.glVideo2, R.id.glVideo3, R.id.glVideo4, };
    /**
     * Index i holds the renderer of view mGlViewRes[i] and the AudioPlayer built for the same
     * branch. Both arrays are filled together in initGLView.
     */
    OpenglesRender[] mGlRenderAry = new OpenglesRender[MaxBranch];
    AudioPlayer[] mAudioPlayerAry = new AudioPlayer[MaxBranch];

    /**
     * Dev id to OpenglesRender and dev id to AudioPlayer. Filled in startPlaySurfaceView and
     * looked up from the decode callback through the port-to-id map.
     */
    Map mRenderMap = new HashMap();
    Map mAudioPlayerMap = new HashMap();
    // The id/port maps are written on the SDK's reply thread and read on its media thread.
    Map mIDOrPortMap = Collections.synchronizedMap(new HashMap());// key is dev id, value is port
    Map mPortOrIDMap = Collections.synchronizedMap(new HashMap());// key is port, value is dev id
    Map m_streamMap = new HashMap();// key is dev id, value is 1 or 0

    /**
     * Holds the name and password being verified. onGetUserConfig compares it with the account
     * list the device returns, and it is cleared once used or on a failed set reply.
     */
    DeviceInfo m_modifyInfo = null;
    Device m_modifyUserPwdDev = null;
    /**
     * Smallest fling distance along the dominant axis, in MotionEvent coordinates, that counts as
     * a pan/tilt gesture in onFling.
     */
    private final int MINLEN = 80;

    /**
     * Both agents come from STSDKManager in initAgents and stay null until then, so methods that
     * null-check them do nothing before initialisation.
     */
    FunclibAgent funcAgent;
    NetSDK_Media_Video_Config m_video_config;
    NetSDK_Media_Video_Config m_new_video_config;
    NetSDK_Media_Capability m_media_caps;
    PlayCtrlAgent playCtrlAgent;

    // dispatches the SDK config responses to the UI thread
    public Handler mhHandler = new Handler() {
        // msg.what is the config command code and msg.arg1 the result byte that msgRspCB masked
        // out of the message type. Each handler treats any non-zero arg1 as failure.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 203:
                onGetUserConfig(msg.arg1, (List) msg.obj);
                break;
            case 223:
                onSetUserConfig(msg.arg1);
                break;
            case 501:
                onGetVideoParam(msg.arg1, (NetSDK_Media_Video_Config) msg.obj);
                break;
            case 523:
                onSetVideoParam(msg.arg1);
                break;
            case 800:
                onGetAlarmConfig(msg.arg1, (NetSDK_Alarm_Config) msg.obj);
                break;
            case 801:
                onGetIOInputAlarm(msg.arg1, (NetSDK_Alarm_Config$InputAlarm) msg.obj);
                break;
            case 802:
                onGetMotionDetectAlarm(msg.arg1, (NetSDK_Alarm_Config$MotionDetectAlarm) msg.obj);
                break;
            case 820:
            case 821:
                // 820 and 821 are the replies to the writes made in onGetAlarmConfig and
                // onGetIOInputAlarm. They share one branch, and the ternary picks the failure text
                // by command, so 820 gives the alarm-params text and 821 the IO-input text.
                mTipDlg.dismiss();
                if (msg.arg1 != 0) {
                    sendMyToast(getResources().getString(msg.what == 820 ? R.string.monitor_ST_set_alarm_params_fail
                            : R.string.monitor_ST_set_IO_input_alarm_fail));
                }
                break;
            case 822:
                onSetMotionDetect(msg.arg1);
                break;
            case 1021:
                onGetFrontEndRecordResp(msg.arg1, ((TPS_RecordFileResponse) msg.obj).m_record_files);
                break;
            case 1031:
                onGetMediaCapability(msg.arg1, (NetSDK_Media_Capability) msg.obj);
                break;
            default:
                break;
            }
        }
    };
    
    private GestureDetector gestureDetector;
    private Monitor monitor = null;
    /**
     * Created in onCreate and made non-cancelable, so it stays up until a reply handler dismisses
     * it or its timeout fires. showTipDlg reuses this one instance.
     */
    private MyProgressDialog mTipDlg;

    /**
     * Builds an XML request for every recording between the two times and sends it as control
     * command 1021 for devID[0]. The reply comes back through msgRspCB case 1021 and reaches
     * onGetFrontEndRecordResp.
     */
    private void getFrontEndRecord(String start_time, String end_time) {
        String xml = "<REQUEST_PARAM\n" +
                "RecordMode=\"ALL\"\n" + "StartTime=\"" + start_time + "\"\n" +
                "EndTime=\"" + end_time + "\"\n" + "MediaType=\"AUDIOVIDEO\"\n" +
                "StreamIndex=\"1\"\n" + "MinSize=\"-1\"\n" + "MaxSize=\"-1\"\n" +
                "Page=\"0\"\n" + "/>";
        // The request goes out at once and the reply arrives later on the SDK callback, so this
        // method returns before any record list exists.
        FunclibAgent.getInstance().P2PDevSystemControl(devID[0], 1021, xml);
    }

    /**
     * Copies the first dataLen bytes of a raw reply into a native-order buffer and parses a
     * TPS_NotifyInfo from it. pReserved must hold at least dataLen bytes, or ByteBuffer.put throws
     * IndexOutOfBoundsException.
     */
    final TPS_NotifyInfo getNotifyInfo(byte[] pReserved, int dataLen)
    {
        ByteBuffer buf = ByteBuffer.allocate(dataLen);
        buf.order(ByteOrder.nativeOrder());
        buf.put(pReserved, 0, dataLen);
        // rewind resets the position to 0 after the put, so the parser reads from the first byte
        // instead of from the end of the copied data.
        buf.rewind();

        return (TPS_NotifyInfo)TPS_NotifyInfo.createObjectByByteBuffer(buf);
    }

    /**
     * Sets up the action bar for portrait. The second setTitle replaces the camera name, so the
     * bar ends up showing the monitor string.
     */
    private void initBar(){
        resetActionMenu();
        getCompatActionBar().setTitle(mCamInfo.getName());
        getCompatActionBar().setHomeButtonEnabled(true);
        getCompatActionBar().setTitle(getResources().getString(R.string.monitor));
    }

    /**
     * Handles the alarm config reply (800). On success it writes the same config straight back as
     * command 820 and shows a 20 second tip dialog that the 820 reply dismisses in mhHandler.
     */
    final void onGetAlarmConfig(int nError, NetSDK_Alarm_Config alarm_config) {
        mTipDlg.dismiss();
        if (nError != 0) {
            sendMyToast(getResources().getString(R.string.monitor_ST_get_alarm_params_fail));
        } else {
            sendMyToast(getResources().getString(R.string.monitor_ST_get_alarm_params_success));
            // Called with false before serialising, as every write in this class does. This puts
            // the same kind of XML into SetP2PDevConfig as the other setters.
            alarm_config.addHead(false);
            String xml = alarm_config.toXMLString();
            // nError is reused for the result of the write request. A non-zero value means the
            // request was not sent, so no dialog is shown and no 820 reply is waited for.
            nError = FunclibAgent.getInstance().SetP2PDevConfig(devID[0], 820, xml);
            if (nError != 0) {
                sendMyToast(getResources().getString(R.string.monitor_ST_set_alarm_params_fail));
            } else {
                showTipDlg(getResources().getString(R.string.monitor_ST_set_alarm_params), 20 * 1000,
                        getResources().getString(R.string.monitor_ST_set_alarm_params_outtime));
            }
        }
    }

    /**
     * Asks for all recordings of the current day. The date is formatted as yyyyMMdd and joined
     * with 00:00:00 and 23:59:59, which gives a range covering the whole day.
     */
    private void onGetFrontEndRecord() {
        String time;
        Date curDate = Calendar.getInstance().getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        time = format.format(curDate);
        getFrontEndRecord(time + " 00:00:00", time + " 23:59:59");
    }

    final void onGetFrontEndRecordResp(int nError, List<TPS_RecordFileResponse> records) {
    }

    /**
     * Handles the IO input alarm reply (801). It wraps the received part in a fresh
     * NetSDK_Alarm_Config, writes it back as command 821, and waits up to 20 seconds for the 821
     * reply.
     */
    final void onGetIOInputAlarm(int nError, NetSDK_Alarm_Config$InputAlarm inputAlarm) {
        mTipDlg.dismiss();
        if (nError != 0) {
            sendMyToast(getResources().getString(R.string.monitor_ST_get_IO_input_alarm_fail));
        } else {
            sendMyToast(getResources().getString(R.string.monitor_ST_get_IO_input_alarm_success));
            NetSDK_Alarm_Config config = new NetSDK_Alarm_Config();
            config.addHead(false);
            config.inputAlarm = inputAlarm;

            String xml = config.getInputAlarmXMLString();
            nError = FunclibAgent.getInstance().SetP2PDevConfig(devID[0], 821, xml);
            if (nError != 0) {
                sendMyToast(getResources().getString(R.string.monitor_ST_set_IO_input_alarm_fail));
            } else {
                showTipDlg(getResources().getString(R.string.monitor_ST_set_IO_input_alarm), 20 * 1000,
                        getResources().getString(R.string.monitor_ST_set_IO_input_alarm_outtime));
            }
        }
    }

    /**
     * Handles the media capability reply (1031). The dialog is dismissed first, so a failed or
     * empty reply closes it silently, and only a good reply is kept in m_media_caps and toasted.
     */
    final void onGetMediaCapability(int error, NetSDK_Media_Capability capability) {
        mTipDlg.dismiss();

        if (error != 0 || capability == null) {
            return;
        }

        m_media_caps = capability;

        sendMyToast(getResources().getString(R.string.monitor_ST_get_media_ability_success));
    }

    /**
     * Handles the motion-detect reply (802). It flips the device's Enable flag and sends the
     * flipped setting back as command 822, whose reply goes to onSetMotionDetect.
     */
    final void onGetMotionDetectAlarm(int nError, NetSDK_Alarm_Config$MotionDetectAlarm motionDetectAlarm) {
        mTipDlg.dismiss();
        if (nError != 0) {
            sendMyToast(getResources().getString(R.string.monitor_ST_get_motion_detecting_alarm_fail));
        } else {
            sendMyToast(getResources().getString(R.string.monitor_ST_get_motion_detecting_alarm_success));

            // set motion detect alarm
            NetSDK_Alarm_Config config = new NetSDK_Alarm_Config();
            config.addHead(false);
            config.motionDetectAlarm = motionDetectAlarm;

            // toggle the enable flag on a copy
            NetSDK_Alarm_Config config_new = (NetSDK_Alarm_Config) config.clone();
            // The flip is done on the clone, so config keeps the value received. Example: "0"
            // gives "1", and "1" or "2" gives "0". A non-numeric Enable makes parseInt throw
            // NumberFormatException on the UI thread.
            config_new.motionDetectAlarm.Enable = Integer.parseInt(config.motionDetectAlarm.Enable) == 0 ? "1" : "0";

            // Only the motion-detect part of config_new is serialised, so the other alarm fields,
            // which this config never filled, are not sent.
            String xml = config_new.getMotionDetectAlarmXMLString();
            nError = FunclibAgent.getInstance().SetP2PDevConfig(devID[0], 822, xml);
            if (nError != 0) {
                sendMyToast(getResources().getString(R.string.monitor_ST_set_motion_detecting_alarm_fail));
            } else {
                showTipDlg(getResources().getString(R.string.monitor_ST_set_motion_detecting_alarm), 20 * 1000,
                        getResources().getString(R.string.monitor_ST_set_motion_detecting_alarm_overtime));
            }
        }
    }

    /**
     * Checks a name/password change after the device's accounts are read back (203). It needs
     * m_modifyUserPwdDev, which the device-list reply (8195) sets, and it changes the locally
     * stored password only if an account matches m_modifyInfo exactly.
     */
    final void onGetUserConfig(int req_code, List<NetSDK_UserAccount> accountList) {
        // No device yet, or the modify dialog is open, means the reply is ignored and m_modifyInfo
        // is left as it is.
        if (m_modifyUserPwdDev == null || (m_modify_user_pwd_dlg != null && m_modify_user_pwd_dlg.isShowing())) {
            return;
        }

        // An empty account list counts as failure just like a non-zero result. accountList must
        // not be null here, or isEmpty throws.
        if (req_code != 0 || accountList.isEmpty()) {
            sendMyToast(getResources().getString(R.string.monitor_ST_get_dev_list_fail));
            return;
        }

        if(m_modifyInfo != null) {
            boolean result = false;
            Iterator it = accountList.iterator();
            while (it.hasNext()){
                NetSDK_UserAccount item = (NetSDK_UserAccount)it.next();
                // Both fields must match, case-sensitive. The loop stops at the first match, so
                // duplicate accounts make no difference.
                if (item.getUserName().equals(m_modifyInfo.getUserName()) &&
                        item.getPassword().equals(m_modifyInfo.getUserPassword())){
                    result = true;
                    break;
                }
            }

            // Taking a local copy lets the field be cleared while the values are still used below,
            // so a later 203 reply, such as one from modifyUserPwd, does not verify the same
            // change again.
            DeviceInfo info = m_modifyInfo;
            m_modifyInfo = null;// must clear here again
            if (!result) {
                sendMyToast(getResources().getString(R.string.monitor_ST_set_dev_message_fail));
                return;
            }

            // if ok, modify local dev password
            int ret = FunclibAgent.getInstance().ModifyDevPassword(m_modifyUserPwdDev.getDevId(), info.getUserName(),
                    info.getUserPassword());

            // ModifyDevPassword returns 0 on success here. Any other value means only the local
            // login details were not changed; the device-side change came earlier with the 223
            // reply.
            if (ret != 0) {
                sendMyToast(getResources().getString(R.string.monitor_ST_set_dev_message_fail));
            } else {
                sendMyToast(getResources().getString(R.string.monitor_ST_set_dev_message_success));
            }
        }
    }

    /**
     * Handles the video parameter reply (501). It stores the config, keeps a clone in
     * m_new_video_config, and sends the encode and capture settings back as commands 523 and 524.
     */
    final void onGetVideoParam(int nError, NetSDK_Media_Video_Config videoParam) {
        mTipDlg.dismiss();

        if (nError != 0 || videoParam == null) {
            return;
        }

        m_video_config = videoParam;

        // Fewer than two encode entries means nothing is sent back, although m_video_config has
        // already been replaced with the new reply.
        if (m_video_config.encode.EncodeList.size() < 2) {
            Log.e(TAG, "onGetVideoParam, EncodeList is empty");
            return;
        }

        // set video params
        m_new_video_config = (NetSDK_Media_Video_Config) m_video_config.clone();

        // addHead(false) is applied to m_video_config, not to the clone, and both XML strings
        // below are built from that object.
        m_video_config.addHead(false);
        String xml = m_video_config.getEncodeXMLString();

        // The two writes are independent: a failed 523 request is toasted but the 524 request is
        // still sent. Only the 523 reply is routed by msgRspCB, to onSetVideoParam.
        nError = FunclibAgent.getInstance().SetP2PDevConfig(devID[0], 523, xml);
        if (nError != 0) {
            sendMyToast(getResources().getString(R.string.monitor_ST_set_media_params_fail));
        }

        // set collect params
        xml = m_video_config.getCaptureXMLString();

        nError = FunclibAgent.getInstance().SetP2PDevConfig(devID[0], 524, xml);
        if (nError != 0) {
            sendMyToast(getResources().getString(R.string.monitor_ST_set_collect_params_fail));
        }
    }

    /**
     * Reply to the motion-detect write (822). It closes the dialog opened in
     * onGetMotionDetectAlarm and reports the result.
     */
    private void onSetMotionDetect(int nError){
        mTipDlg.dismiss();
        if (nError != 0) {
            sendMyToast(getResources().getString(R.string.monitor_ST_set_motion_detecting_alarm_fail));
        } else {
            sendMyToast(getResources().getString(R.string.monitor_ST_set_motion_detecting_alarm_success));
        }
    }
    /**
     * Reply to a user config write (223). On success it reads the accounts back with 203 so that
     * onGetUserConfig can confirm the change. On failure it drops the pending m_modifyInfo so
     * nothing is verified later.
     */
    final void onSetUserConfig(int req_code) {
        if (req_code != 0) {
            m_modifyInfo = null;
            sendMyToast(getResources().getString(R.string.monitor_ST_set_dev_message_fail));
            return;
        }

        // Without a device from the device list there is nothing to read back, so the pending
        // change stays stored until a later reply clears it.
        if (m_modifyUserPwdDev == null)
            return;

        // get user params
        if (FunclibAgent.getInstance().GetP2PDevConfig(m_modifyUserPwdDev.getDevId(), 203) != 0) {
            sendMyToast(getResources().getString(R.string.monitor_ST_set_dev_message_fail));
            return;
        }
    }

    /**
     * Reply to the encode write (523) sent from onGetVideoParam. It closes the tip dialog and
     * toasts success or failure.
     */
    final void onSetVideoParam(int nError) {
        mTipDlg.dismiss();

        if (nError != 0) {
            sendMyToast(getResources().getString(R.string.monitor_ST_set_media_params_fail));
        } else {
            sendMyToast(getResources().getString(R.string.monitor_ST_set_media_params_success));
        }
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.main_yuv_view_ui);
    }

    /**
     * Order matters. The view setup comes first, so the buttons and GL views exist before
     * initGLView and initAgents use them. The tip dialog must also exist before any SDK reply
     * reaches the handlers that dismiss it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // m_ctx is the base context, not the activity. Toasts and dialogs in this class use the
        // activity itself.
        this.m_ctx = getBaseContext();
        mTipDlg = new MyProgressDialog(this, "");
        mTipDlg.setCancelable(false);

        setContentView(R.layout.main_yuv_view_ui);
        
        // Views must be looked up before initGLView and initAgents. destroy() later walks
        // mGlRenderAry, which initGLView fills.
        initPortCtrlUI();
        initLandCtrlUI();
        initRotationUI(getResources().getConfiguration());
        initGLView();

        initAgents();
    }

    /**
     * Binds each of the four GL views to a new OpenglesRender with that branch index and creates
     * one AudioPlayer per branch. destroy and stopAllVoice index these arrays up to MaxBranch, so
     * every slot is filled here.
     */
    public void initGLView() {
        for (int i = 0; i < MaxBranch; ++i) {
            OpenglesView view = (OpenglesView) findViewById(mGlViewRes[i]);
            OpenglesRender render = new OpenglesRender(view, i);
            // Each view is created with render mode RENDERMODE_WHEN_DIRTY below, so a view is
            // drawn when render.updateView hands it a frame from decDataCB rather than
            // continuously.
            render.setVideoMode(4);
            view.setRenderer(render);
            view.setRenderMode(OpenglesView.RENDERMODE_WHEN_DIRTY);
            mGlRenderAry[i] = render;
            mAudioPlayerAry[i] = new AudioPlayer(i);
        }
        setEtStr("161630", devID[0]);
    }
    
    @Override
    protected void verticalRotation() {
        
    }

    @Override
    protected void horizontalRotation() {
        
    }

    /**
     * Looks up the play surface and both sets of buttons. The plain and "left" buttons share one
     * listener, so each pair acts as a single control whatever the orientation.
     */
    @Override
    protected void initPortCtrlUI() {
        playSurface = (SurfaceView) findViewById(R.id.playSurface);
        playSurface.setBackgroundColor(Color.BLACK);
        /* 控件以及监听器 */

        playHolder = playSurface.getHolder();
        // The surface is given RGB_565 format and a black background. Touches on it go to onTouch
        // and then to the gesture detector.
        playHolder.setFormat(PixelFormat.RGB_565);
        playSurface.setOnTouchListener(this);
        playSurface.setLongClickable(true);
        // This activity implements OnGestureListener, so flings detected here reach onFling.
        gestureDetector = new GestureDetector(this, this);

        BtnShot = (Button) findViewById(R.id.btnShot);
        BtnOpenVoice = (Button) findViewById(R.id.btnOpenVoice);
        BtnOpenTalk = (Button) findViewById(R.id.btnOpenTalk);
        BtnShot.setOnClickListener(clickListener);
        BtnOpenVoice.setOnClickListener(clickListener);
        BtnOpenTalk.setOnClickListener(clickListener);
        BtnShotleft = (Button) findViewById(R.id.btnShotleft);
        BtnOpenVoiceleft = (Button) findViewById(R.id.btnOpenVoiceleft);
        BtnOpenTalkleft = (Button) findViewById(R.id.btnOpenTalkleft);
        BtnShotleft.setOnClickListener(clickListener);
        BtnOpenVoiceleft.setOnClickListener(clickListener);
        BtnOpenTalkleft.setOnClickListener(clickListener);
    }

    @Override
    protected void initLandCtrlUI() {

    }

    /**
     * Switches between the two layout containers by orientation. Landscape hides the action bar
     * and shows the fullscreen group; any other orientation rebuilds the bar and shows the normal
     * group.
     */
    @Override
    protected void initRotationUI(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getCompatActionBar().hide();
            findViewById(R.id.notfullscreen).setVisibility(View.GONE);
            findViewById(R.id.fullscreen).setVisibility(View.VISIBLE);
        } else {
            initBar();
            findViewById(R.id.fullscreen).setVisibility(View.GONE);
            findViewById(R.id.notfullscreen).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initUi() {
    }

    /**
     * devID[0] is replaced by the camera id in initSDK. The login and play loops read only the
     * first MAX_PLAY_NUMS entries, so with MAX_PLAY_NUMS at 1 the other ids are not used by them.
     */
    public String[] devID = new String[]{"101752", "100134","100082","100133"};
    public String name = "admin";
    public String pwd = "123456";
    /**
     * Copies the camera's id and password into the fields that startPlaySurfaceView uses to log
     * in, so this has to run before playback starts.
     */
    @Override
    protected void initSDK(){
        devID[0] = mCamInfo.deviceId;
        name = "admin";
        pwd = mCamInfo.password;
    }

    @Override
    protected void stopPlaySurfaceView() {
        
    }

    /**
     * Stops all streams and audio, destroys every renderer, logs out, detaches both SDK callbacks
     * and empties the maps. It needs initGLView and initAgents to have run, because the renderers
     * and both agents are used without a null check.
     */
    @Override
    public void destroy() {
        stopAllVideo();
        for (int i = 0; i < MaxBranch; ++i) {
            if (mAudioPlayerAry[i] != null) {
                mAudioPlayerAry[i].stopInAudio();
                mAudioPlayerAry[i].stopOutAudio();
            }
        }

        for (OpenglesRender render : mGlRenderAry) {
            render.destory();
        }

        // The callbacks are cleared after logout, so replies to the logout can still reach this
        // activity. After this line further SDK messages no longer reach it.
        funcAgent.LogoutAgent();
        funcAgent.setIFunclibAgentCB(null);
        playCtrlAgent.setIPlayCtrlAgentCB(null);

        mRenderMap.clear();
        mAudioPlayerMap.clear();
        m_streamMap.clear();
        mIDOrPortMap.clear();
        mPortOrIDMap.clear();
        // Only the slots that startPlaySurfaceView used are reset. The remaining entries were
        // never changed from -1.
        for (int i = 0; i < MAX_PLAY_NUMS; ++i) {
            mLoginFlags[i] = -1;
        }
    }

    /**
     * Returns the text of the EditText with that id. The view must exist in the current layout, or
     * findViewById returns null and getText throws.
     */
    public String getEtStr(int resId) {
        EditText edit = (EditText) findViewById(resId);
        return edit.getText().toString();
    }

    public void setEtStr(String val, String devId) {
    }

    /**
     * Sent from the SDK callback thread. The Handler was created while the activity was being
     * built on the main thread, so the handleMessage calls run on the UI thread. arg1 carries the
     * result byte and arg2 the data length, which callers pass as 0.
     */
    public void sendMessageToUI(int cmd, int nSession, int nPDataLen, Object obj) {
        if (null != mhHandler) {
            Message m = Message.obtain();
            m.arg1 = nSession;
            m.arg2 = nPDataLen;
            m.what = cmd;
            m.obj = obj;
            mhHandler.sendMessage(m);
        }
    }

    /**
     * Safe to call from any thread because the toast runs through runOnUiThread. An Integer is
     * treated as a string resource id, a String is shown as is, and any other type shows an empty
     * toast.
     */
    public void sendMyToast(final Object msg) {
        runOnUiThread(new Runnable() {
            public void run() {
                String showMsg = "";
                if (msg instanceof Integer)
                    showMsg = getResources().getString(((Integer) msg).intValue());
                else if (msg instanceof String)
                    showMsg = (String) msg;
                WLToast.showToast(MonitorSTActivity.this, showMsg, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Turns listening off: it stops audio output of branch 0, toasts, and shows the speaker-off
     * image on both voice buttons. Nothing changes if the branch-0 player is missing.
     */
    final void stopListene() {
        if (mAudioPlayerAry[0] != null) {
            mAudioPlayerAry[0].stopOutAudio();
            sendMyToast(getResources().getString(R.string.monitor_ST_close));
            findViewById(R.id.btnOpenVoice).setBackgroundResource(R.drawable.button_speaker_off_selector);
            findViewById(R.id.btnOpenVoiceleft).setBackgroundResource(R.drawable.button_speaker_off_selector);
            isOpenVoice = false;
        }
    }

    /**
     * Starts audio output of branch 0, the player that receives decoded audio for devID[0] through
     * mAudioPlayerMap, and marks listening as on.
     */
    final void openListene() {
        if (mAudioPlayerAry[0] != null) {
            mAudioPlayerAry[0].startOutAudio();
            sendMyToast(getResources().getString(R.string.monitor_ST_open));
            findViewById(R.id.btnOpenVoice).setBackgroundResource(R.drawable.button_speaker_on_selector);
            findViewById(R.id.btnOpenVoiceleft).setBackgroundResource(R.drawable.button_speaker_on_selector);
            isOpenVoice = true;
        }
    }

    /**
     * Asks the device to stop talk, then stops local capture and resets the mic buttons.
     * isOpenTalk is cleared only when the branch-0 player exists.
     */
    final void stoptalk() {
        if (funcAgent != null) {
            funcAgent.StopTalkAgent(devID[0]);
            sendMyToast(getResources().getString(R.string.monitor_ST_close_talkback));
        }

        if (mAudioPlayerAry[0] != null) {
            mAudioPlayerAry[0].stopTalk();
            findViewById(R.id.btnOpenTalk).setBackgroundResource(R.drawable.button_mic_off_selector);
            findViewById(R.id.btnOpenTalkleft).setBackgroundResource(R.drawable.button_mic_off_selector);
            isOpenTalk = false;
        }
    }

    /**
     * Only sends the start request and updates the buttons. Capture starts later, when the talk
     * reply (8199) reports success with a G711 encoder.
     */
    final void opentalk() {
        if (funcAgent != null) {
            funcAgent.StartTalkAgent(devID[0]);
            sendMyToast(getResources().getString(R.string.monitor_ST_open_talkback));
            findViewById(R.id.btnOpenTalk).setBackgroundResource(R.drawable.button_mic_on_selector);
            findViewById(R.id.btnOpenTalkleft).setBackgroundResource(R.drawable.button_mic_on_selector);
            isOpenTalk = true;
        }

    }

    /**
     * Stops audio output on all four branches. It relies on initGLView having filled
     * mAudioPlayerAry, because stopOneVoice does not null-check the entry.
     */
    public void stopAllVoice() {
        for (int i = 0; i < MaxBranch; i++) {
            stopOneVoice(i);
        }
    }

    /**
     * Only a negative branch is rejected. A branch of 4 or more throws
     * ArrayIndexOutOfBoundsException, and an unfilled slot throws NullPointerException.
     */
    public void stopOneVoice(int branchNo) {
        if (branchNo >= 0 && mAudioPlayerAry != null) {
            mAudioPlayerAry[branchNo].stopOutAudio();
        }
    }

    /**
     * Closes one stream per map entry, taking ids from devID in order. With one watched camera
     * this closes the port stored for devID[0]. An id with no port unboxes null and throws.
     */
    public void stopAllVideo() {
        for (int i = 0; i < mIDOrPortMap.size(); ++i) {
            closeOneVide((Integer) mIDOrPortMap.get(devID[i]), devID[i]);
        }
    }

    /**
     * Stops decoding and frees the play port first, then ends talk and the watch for the device.
     * Nothing is called unless both agents exist.
     */
    public void closeOneVide(int port, String id) {
        if (funcAgent != null && playCtrlAgent != null) {
            playCtrlAgent.StopAgent(port);
            playCtrlAgent.FreeProtAgent(port);
            funcAgent.StopTalkAgent(id);
            funcAgent.StopWatchAgent(id);
        }
    }

    /**
     * Receives decoded audio from decDataCB and queues it on the player registered for that id.
     * Audio for an id without a player, or with a null id, is dropped.
     */
    public void audioCallback(String devid, byte[] deco, int length) {
        AudioBuffer audio = new AudioBuffer(deco, length);
        AudioPlayer player = (AudioPlayer) mAudioPlayerMap.get(devid);
        if (player != null) {
            player.addToBuf(audio);
        }
    }

    /**
     * Runs once per activity: the guard on playCtrlAgent makes later calls, such as the one from
     * startPlaySurfaceView, do nothing. It takes the shared agents from STSDKManager and installs
     * the callback that receives raw media and every SDK reply.
     */
    public void initAgents() {
        if (playCtrlAgent == null) {
            Log.i("MSG", "testDemo is begin...");
            // get the sdk instance
            playCtrlAgent = STSDKManager.getInstance().getPc();
            // STSDKManager is a process-wide singleton, so this activity shares its agents with
            // any other code that uses it. destroy removes the callback installed below.
            funcAgent = STSDKManager.getInstance().getFb();

            funcAgent.setIFunclibAgentCB(new FunclibAgent.IFunclibAgentCB() {

                // Runs on an SDK thread. Type 0 is video and type 1 audio. Raw data is handed to
                // the decoder port mapped to the device, and the result is always 0.
                @Override
                public int mediaRecvCB(byte[] devID, int nPDataType, byte[] pData, int nDataLen, int nDataSubType,
                                       double dPTS) {
                    if (nPDataType == 0) {
                        if (playCtrlAgent != null && nDataLen > 0) {
                            // The id bytes come in a fixed-size field. trim drops trailing NUL
                            // bytes along with spaces, because it removes every character at or
                            // below U+0020, so the key matches the ids stored in the maps.
                            String strDevId = new String(devID).trim();
                            // Media that arrives before the add-watch reply (8196) has mapped this
                            // id to a port is dropped.
                            Integer nPort = (Integer) mIDOrPortMap.get(strDevId);
                            if (nPort != null)
                                playCtrlAgent.InputVideoDataAgent(nPort, pData, nDataLen,
                                        nDataSubType, (int) dPTS);
                        } else {
                            Log.w("MSG", "mediaRecvCB-->recvdata video is failed.");
                        }
                    } else if (nPDataType == 1) {
                        // The audio path works like the video path but calls InputAudioDataAgent
                        // without a sub-type. Data for an id that has no port yet is dropped the
                        // same way.
                        if (playCtrlAgent != null && nDataLen > 0) {
                            Log.w("MSG", "mediaRecvCB-->recvdata audio is success,nDataLen=" + nDataLen);
                            String strDevId = new String(devID).trim();
                            Integer nPort = (Integer) mIDOrPortMap.get(strDevId);
                            if (nPort != null)
                                playCtrlAgent.InputAudioDataAgent(nPort, pData, nDataLen,
                                        (int) dPTS);
                        } else {
                            Log.w("MSG", "mediaRecvCB-->recvdata audio is failed.");
                        }
                    }
                    return 0;
                }

                // Runs on an SDK thread for every reply. The first switch matches the full message
                // type for login, watch, talk, record and alarm-binding messages. The second
                // switch masks off the top byte and routes config replies to mhHandler. Every
                // message passes through both switches.
                @Override
                public int msgRspCB(int nMsgType, byte[] pReserved, int dataLen) {
                    switch (nMsgType) {
                    case 8193: { // login succeeded
                        // The reply is parsed only when it is exactly 48 bytes long. Any other
                        // length means the user rights are neither parsed nor toasted.
                        if (pReserved != null && dataLen == 48) {
                            ByteBuffer buf = ByteBuffer.allocate(dataLen);
                            buf.order(ByteOrder.nativeOrder());
                            buf.put(pReserved, 0, dataLen);
                            buf.rewind();
                            // WLToast is called straight from the SDK thread in this branch and
                            // the next, unlike sendMyToast, which posts to the UI thread.
                            UserRight userRight = (UserRight) UserRight.createObjectByByteBuffer(buf);

                            Log.i("MSG", "msgRspCB-->login is success,UserRight" + userRight.toString());
                            WLToast.showToast(MonitorSTActivity.this, "login success", Toast.LENGTH_SHORT);
                        }
                    }
                        break;
                    case 8194: {
                        // 登陆失败的消息
                        Log.w("MSG", "msgRspCB-->login is failed");
                        WLToast.showToast(MonitorSTActivity.this, "login failed", Toast.LENGTH_SHORT);
                    }
                        break;
                    case 8195: { // device list
                        // The payload is XML holding a device list. The first device becomes the
                        // target for account changes in onGetUserConfig and onSetUserConfig, and
                        // an empty or missing list only logs.
                        List list = (List) new Device().fromXML(pReserved, "DeviceList");
                        if ((list != null) && (list.size() > 0)) {
                            Log.i("MSG", "msgRspCB-->recv device list is success:" + list.toString());
                            m_modifyUserPwdDev = (Device) list.get(0);
                            if (((Device) list.get(0)).getDevType() == 200) {
                                setEtStr("161630", ((Device) list.get(0)).getDevId());
                            }

                        } else {
                            Log.w("MSG", "msgRspCB-->recv device list is failed.");
                        }
                    }
                        break;
                    case 8196: { // add watch
                        // Only a 444-byte reply with result 0 opens playback. Any other length is
                        // ignored without a log, and a failed result only logs.
                        if (pReserved != null && dataLen == 444) {
                            ByteBuffer buf = ByteBuffer.allocate(dataLen);
                            buf.order(ByteOrder.nativeOrder());
                            buf.put(pReserved, 0, dataLen);
                            buf.rewind();
                            TPS_AddWachtRsp addWachtRsp = (TPS_AddWachtRsp) TPS_AddWachtRsp.createObjectByByteBuffer(buf);
                            if ((addWachtRsp != null) && (addWachtRsp.getnResult() == 0)) {
                                String strDevId = new String(addWachtRsp.getSzDevId()).trim();
                                sendMyToast("msgRspCB-->addWatch is success,devid=" + strDevId);
                                Log.w("MSG", "msgRspCB-->addWatch is success," + addWachtRsp.toString());
                                // The decode callback is installed before the port is opened, so
                                // frames decoded right after PlayAgent already have a receiver.
                                playCtrlAgent = PlayCtrlAgent.getInstance();
                                playCtrlAgent.setIPlayCtrlAgentCB(new PlayCtrlAgent.IPlayCtrlAgentCB() {

                                    @Override
                                    public int decDataCB(int nPort, byte[] strDecMsg, int _nLen, int _nWidth, int _nHeight,
                                                         int _nSamp, int _n0, int _n1, int _nType, byte[] userData) {
                                        // Decoded blocks of 40 bytes or less are skipped. Type 1
                                        // with positive size is a video frame, and type 0 is
                                        // audio.
                                        if (_nLen > 40) {
                                            if ((_nType == 1) && _nWidth > 0 && _nHeight > 0) {
                                                FrameBuffer frameBuffer = new FrameBuffer(_nWidth, _nHeight);
                                                // The port is turned into its string key, for
                                                // example port 3 gives "3". That key gives the dev
                                                // id, and the id gives the renderer, so a port not
                                                // yet in mPortOrIDMap finds no renderer and the
                                                // frame is logged and dropped.
                                                OpenglesRender render = (OpenglesRender) mRenderMap
                                                        .get(mPortOrIDMap.get(nPort + ""));
                                                if (render != null) {
                                                    Log.v("MSG", "_glRender is not null...suc");
                                                    frameBuffer.fData = strDecMsg;
                                                    render.updateView(frameBuffer);
                                                } else {
                                                    Log.e("MSG", "_glRender is null...fail");
                                                }
                                            } else if (_nType == 0) {
                                                // Audio goes through the same port-to-id lookup. An
                                                // unmapped port gives a null id, and audioCallback
                                                // then finds no player.
                                                audioCallback((String) mPortOrIDMap.get(nPort + ""), strDecMsg, _nLen);
                                            }
                                            Log.i("MSG", "decDataCB-->data is success:nSize=" + _nLen);
                                        } else {
                                            Log.i("MSG", "decDataCB-->data is fail");
                                        }
                                        return 0;
                                    }

                                });

                                // A new decoder port is taken for each successful watch reply, and
                                // the video stream on it is opened before any audio stream.
                                int nPort = playCtrlAgent.GetProtAgent();

                                // video
                                byte[] video_data = addWachtRsp.getVideoParam().objectToByteBuffer(ByteOrder.nativeOrder())
                                        .array();
                                // The video parameters from the reply are serialised in native
                                // byte order and opened as stream type 0 with 25 as the last
                                // argument. Audio below uses type 1 with 20.
                                playCtrlAgent.OpenStreamAgent(nPort, video_data, video_data.length, 0, 25);

                                // A camera without audio gets only a video stream, and its
                                // AudioPlayer keeps whatever parameters it had.
                                if (addWachtRsp.hasAudio()) {
                                    // audio
                                    byte[] audio_data = addWachtRsp.getAudioParam().objectToByteBuffer(ByteOrder.nativeOrder())
                                            .array();
                                    playCtrlAgent.OpenStreamAgent(nPort, audio_data, audio_data.length, 1, 20);
                                    // The player is found by the id from this reply. Its sample
                                    // rate, channel count and sample bit width are set from the
                                    // reply's audio parameters so that decoded audio plays in the
                                    // device's format.
                                    AudioPlayer player = (AudioPlayer) mAudioPlayerMap.get(strDevId);
                                    if (player != null) {
                                        player.initAudioParameter(new AudioPlayer$MyAudioParameter(addWachtRsp.getAudioParam().getSamplerate(),
                                                addWachtRsp.getAudioParam().getChannels(), addWachtRsp.getAudioParam()
                                                        .getSamplebitswitdh()));
                                        Log.i("Audio", "Audio is init....");
                                    } else {
                                        Log.w("Audio", "Audio isn't init....");
                                    }
                                }

                                // Playback starts before the mapping below is stored, so decoded
                                // frames from this first moment find no renderer and are dropped.
                                playCtrlAgent.PlayAgent(nPort, 0);

                                // The mapping is stored only after PlayAgent. Media for this id
                                // that arrives before this line finds no port and is dropped.
                                mIDOrPortMap.put(strDevId, nPort);
                                mPortOrIDMap.put(nPort + "", strDevId);

                            } else {
                                Log.w("MSG", "msgRspCB-->addWatch is failed.");
                            }
                        }

                    }
                        break;
                    case 8199: // talk response
                        // Only a 112-byte talk reply is handled. devId comes from the reply, and
                        // the record callback on branch 0 is registered before the result is
                        // checked.
                        if ((pReserved != null) && (dataLen == 112)) {
                            ByteBuffer buf = ByteBuffer.allocate(dataLen);
                            buf.order(ByteOrder.nativeOrder());
                            buf.put(pReserved, 0, dataLen);
                            buf.rewind();
                            TPS_TALKRsp talkRsp = (TPS_TALKRsp) TPS_TALKRsp.createObjectByByteBuffer(buf);

                            Log.i("MSG", "msgRspCallBack-->TPS_TALKRsp@" + talkRsp.toString());
                            final String devId = new String(talkRsp.getSzDevId()).trim();
                            // Each block captured from the microphone is wrapped as TPS_AudioData
                            // and sent to the device with InputAudioDataAgent. This is the
                            // upstream half of two-way talk.
                            mAudioPlayerAry[0].addRecordCallback(new AudioPlayer$MyRecordCallback() {
                                @Override
                                public void recvRecordData(byte[] data, int dataLenght, int timestamp) {
                                    TPS_AudioData audio = new TPS_AudioData(dataLenght, data, timestamp);
                                    if (funcAgent != null) {
                                        funcAgent.InputAudioDataAgent(devId, audio.objectToByteBuffer(ByteOrder.nativeOrder())
                                                .array());
                                    }
                                }
                            });

                            // A reply without audio parameters leaves the callback registered but
                            // shows nothing.
                            TPS_AUDIO_PARAM audio_param = talkRsp.getAudioParam();
                            if (audio_param != null) {
                                if (talkRsp.getnResult() != 0) {
                                    WLToast.showToast(MonitorSTActivity.this, getResources().getString(R.string.monitor_ST_open_talkback_fail),
                                            Toast.LENGTH_SHORT);
                                } else {
                                    String chCoder = new String(audio_param.getAudio_encoder()).trim();
                                    // Talk starts only for a G711 encoder, and the match ignores
                                    // case, so "g711" also passes. Every branch's speaker output
                                    // is stopped first, then capture starts on the player mapped
                                    // to devId.
                                    if ("G711".compareToIgnoreCase(chCoder) == 0) {
                                        stopAllVoice();
                                        ((AudioPlayer) mAudioPlayerMap.get(devId)).startTalk();
                                    } else {
                                        sendMyToast(getResources().getString(R.string.monitor_ST_open_talkback_fail_nonsupport));
                                    }
                                }
                            }
                        }
                        break;
                    case 8200: // talk closed
                        // The talk-close notice is parsed as a 548-byte TPS_NotifyInfo. A zero
                        // result removes the record callback so captured audio stops being sent.
                        if ((pReserved != null) && (dataLen == 548)) {
                            ByteBuffer buf = ByteBuffer.allocate(dataLen);
                            buf.order(ByteOrder.nativeOrder());
                            buf.put(pReserved, 0, dataLen);
                            buf.rewind();

                            TPS_NotifyInfo notifyInfo = (TPS_NotifyInfo) TPS_NotifyInfo.createObjectByByteBuffer(buf);
                            Log.i("MSG", "msgRspCallBack-->TPS_MSG_RSP_TALK_CLOSE@" + notifyInfo.toString());

                            int nResult = notifyInfo.getnResult();
                            if (nResult == 0) {
                                // Only the branch-0 player's callback is removed, which is the
                                // same player whose callback the 8199 reply registered.
                                mAudioPlayerAry[0].removeRecordCallback();
                                sendMyToast(getResources().getString(R.string.monitor_ST_close_talkback_success));
                            } else {
                                WLToast.showToast(MonitorSTActivity.this, getResources().getString(R.string.monitor_ST_close_talkback_fail),
                                        Toast.LENGTH_SHORT);
                            }
                        }
                        Log.i("talk", "TPS_MSG_RSP_TALK_CLOSE-->" + dataLen);
                        // no break: continues into the record-stop case below
                    case 8207: // record stopped
                        // For a 548-byte talk-close notice this block parses the same buffer
                        // again, so both log lines are written. Its own case logs the device id
                        // when the result is 0.
                        if ((pReserved != null) && (dataLen == 548)) {
                            ByteBuffer buf = ByteBuffer.allocate(dataLen);
                            buf.order(ByteOrder.nativeOrder());
                            buf.put(pReserved, 0, dataLen);
                            buf.rewind();

                            TPS_NotifyInfo notifyInfo = (TPS_NotifyInfo) TPS_NotifyInfo.createObjectByByteBuffer(buf);
                            Log.i("MSG", "msgRspCallBack-->TPS_MSG_REC_STOP#TPS_NotifyInfo@" + notifyInfo.toString());
                            String strDevID = new String(notifyInfo.getSzDevId()).trim();
                            if ((strDevID != null) && (notifyInfo.getnResult() == 0)) {
                                Log.i("MSG", strDevID + getResources().getString(R.string.monitor_ST_REC_stop));
                            }
                        }
                        break;
                    case 8205:
                        Log.w("MSG", "TPS_MSG_P2P_SELF_ID.");
                        break;
                    case 8208:
                        sendMyToast("TPS_MSG_RSP_START_ALERTOR_BIND");
                        // Alarm-binding replies from 8208 onward are parsed as TPS_NotifyInfo
                        // through getNotifyInfo, which has no null or length check, and its info
                        // text is toasted. Cases 8211, 8216, 8219 and 8221 instead toast the raw
                        // payload as text.
                        TPS_NotifyInfo notifyInfo = getNotifyInfo(pReserved, dataLen);
                        String strInfo = new String(notifyInfo.getSzInfo()).trim();
                        sendMyToast(strInfo);

                        break;
                    case 8209:
                        sendMyToast("TPS_MSG_RSP_STOP_ALERTOR_BIND");
                        notifyInfo = getNotifyInfo(pReserved, dataLen);
                        strInfo = new String(notifyInfo.getSzInfo()).trim();
                        sendMyToast(strInfo);
                        break;
                    case 8210:
                        sendMyToast("TPS_MSG_RSP_GET_ALERTOR_LIST_FAILED");
                        notifyInfo = getNotifyInfo(pReserved, dataLen);
                        strInfo = new String(notifyInfo.getSzInfo()).trim();
                        sendMyToast(strInfo);
                        break;
                    case 8211:
                        sendMyToast("TPS_MSG_RSP_GET_ALERTOR_LIST_OK");
                        // The payload is decoded as text with the platform default charset.
                        // pReserved must not be null and must hold at least dataLen bytes, or the
                        // String constructor throws.
                        strInfo = new String(pReserved, 0, dataLen).trim();
                        sendMyToast(strInfo);
                        break;
                    case 8212:
                        sendMyToast("TPS_MSG_RSP_DEL_ALERTOR_BIND");
                        notifyInfo = getNotifyInfo(pReserved, dataLen);
                        strInfo = new String(notifyInfo.getSzInfo()).trim();
                        sendMyToast(strInfo);
                        break;
                    case 8213:
                        sendMyToast("TPS_MSG_RSP_SECURITY_SET");
                        notifyInfo = getNotifyInfo(pReserved, dataLen);
                        strInfo = new String(notifyInfo.getSzInfo()).trim();
                        sendMyToast(strInfo);
                        break;
                    case 8214:
                        sendMyToast("TPS_MSG_RSP_ALERTOR_ALIAS_SET");
                        notifyInfo = getNotifyInfo(pReserved, dataLen);
                        strInfo = new String(notifyInfo.getSzInfo()).trim();
                        sendMyToast(strInfo);
                        break;
                    case 8215:
                        sendMyToast("TPS_MSG_RSP_ALERTOR_PTZ_SET");
                        notifyInfo = getNotifyInfo(pReserved, dataLen);
                        strInfo = new String(notifyInfo.getSzInfo()).trim();
                        sendMyToast(strInfo);
                        break;
                    case 8216:
                        sendMyToast("TPS_MSG_NOTIFY_ALERTOR_ALM");
                        strInfo = new String(pReserved, 0, dataLen).trim();
                        sendMyToast(strInfo);
                        break;
                    case 8217:
                        sendMyToast("TPS_MSG_RSP_GET_ALM_PIC");
                        notifyInfo = getNotifyInfo(pReserved, dataLen);
                        strInfo = new String(notifyInfo.getSzInfo()).trim();
                        sendMyToast(strInfo);
                        break;
                    case 8218:
                        sendMyToast("TPS_MSG_RSP_SECURITY_GET_FAILED");
                        notifyInfo = getNotifyInfo(pReserved, dataLen);
                        strInfo = new String(notifyInfo.getSzInfo()).trim();
                        sendMyToast(strInfo);
                        break;
                    case 8219:
                        sendMyToast("TPS_MSG_RSP_SECURITY_GET_OK");
                        strInfo = new String(pReserved, 0, dataLen).trim();
                        sendMyToast(strInfo);
                        break;
                    case 8220:
                        sendMyToast("TPS_MSG_RSP_ALARM_CONFIRM");
                        notifyInfo = getNotifyInfo(pReserved, dataLen);
                        strInfo = new String(notifyInfo.getSzInfo()).trim();
                        sendMyToast(strInfo);
                        break;
                    case 8221:
                        sendMyToast("TPS_MSG_RSP_SEARCH_ALARM");
                        strInfo = new String(pReserved, 0, dataLen).trim();
                        sendMyToast(strInfo);
                        break;
                    default:
                        break;
                    }

                    // high byte carries the result, low 24 bits the config command
                    int clazz = nMsgType & (0xff << 24);
                    // Example: a type of 0x01000320 gives clazz 0x01000000 and a command of 0x320,
                    // which is 800, so onGetAlarmConfig sees a non-zero nError and reports
                    // failure. Types from the first switch such as 8193 have a zero top byte, stay
                    // unchanged and match no case here.
                    nMsgType = nMsgType & (0xffffff);
                    String recString = null;
                    Object obj = null;

                    // Replies that carry XML are parsed here on the SDK thread and only the parsed
                    // object is posted. Write acknowledgements such as 820, 821, 822, 223 and 523
                    // post null and carry only the result in arg1.
                    switch (nMsgType) {
                    case 800:
                        recString = new String(pReserved).trim();
                        // An empty or all-blank body ends the callback before anything is posted,
                        // so the waiting tip dialog stays open until its timeout.
                        if ("".equals(recString)) {
                            return 0;
                        }
                        obj = (new NetSDK_Alarm_Config()).fromXML(recString);
                        
                        sendMessageToUI(nMsgType, clazz, 0, obj);
                        break;
                    case 801:
                        recString = new String(pReserved).trim();
                        if ("".equals(recString)) {
                            return 0;
                        }
                        obj = (new NetSDK_Alarm_Config()).fromInputAlarmXML(recString);

                        sendMessageToUI(nMsgType, clazz, 0, obj);
                        break;
                    case 802:
                        recString = new String(pReserved).trim();
                        if ("".equals(recString)) {
                            return 0;
                        }
                        obj = (new NetSDK_Alarm_Config()).fromMotionDetectAlarmXML(recString);

                        sendMessageToUI(nMsgType, clazz, 0, obj);
                        break;
                    case 820:
                        sendMessageToUI(nMsgType, clazz, 0, null);
                        break;
                    case 821:
                        sendMessageToUI(nMsgType, clazz, 0, null);
                        break;
                    case 822:
                            sendMessageToUI(nMsgType, clazz, 0, null);
                            break;
                    case 1021:
                        recString = new String(pReserved).trim();
                        if ("".equals(recString)) {
                            return 0;
                        }
                        obj = (new TPS_RecordFileResponse()).fromXML(recString);

                        sendMessageToUI(nMsgType, clazz, 0, obj);
                        break;
                    case 223:
                        sendMessageToUI(nMsgType, clazz, 0, null);
                        break;
                    case 203:
                        if (pReserved == null)
                            return 0;

                        recString = new String(pReserved).trim();
                        // The account list is parsed from the raw bytes, not from recString, and
                        // is posted even when parsing yields null. onGetUserConfig calls isEmpty
                        // on that list.
                        List account = (List) (new NetSDK_UserAccount()).fromXML(pReserved);
                        sendMessageToUI(nMsgType, clazz, 0, account);
                        break;
                    case 1031:
                        if (pReserved == null)
                            return 0;

                        recString = new String(pReserved).trim();
                        if ("".equals(recString)) {
                            return 0;
                        }

                        obj = (new NetSDK_Media_Capability()).fromXML(recString);

                        sendMessageToUI(nMsgType, clazz, 0, obj);

                        break;
                    case 523:
                        sendMessageToUI(nMsgType, clazz, 0, null);
                        break;
                    case 501:
                        if (pReserved == null)
                            return 0;

                        recString = new String(pReserved).trim();
                        // There is no blank check here: whatever fromXML returns is posted, and
                        // onGetVideoParam drops a null result.
                        obj = (new NetSDK_Media_Video_Config()).fromXML(recString);

                        sendMessageToUI(nMsgType, clazz, 0, obj);
                        break;

                    default:
                        break;
                    }
                    // The callback returns 0 for every message, whether or not either switch
                    // handled it.
                    return 0;
                }
            });
            Log.i("MSG", "testDemo is end...");
        }
    }

    /**
     * Closes each watched stream and logs out, then calls destroy, which runs stopAllVideo and
     * LogoutAgent again before releasing the renderers and callbacks.
     */
    @Override
    protected void uninitSDK() {
        if (funcAgent != null) {
            for (int i = 0; i < mIDOrPortMap.size(); ++i) {
                closeOneVide((Integer) mIDOrPortMap.get(devID[i]), devID[i]);
            }
            funcAgent.LogoutAgent();
        }

        destroy();
    }
    
    /**
     * Runs when the system delivers a configuration change to the activity instead of recreating
     * it. Only the layout groups and the action bar are switched, and playback carries on.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        initRotationUI(newConfig);
    }
    
    @Override
    protected void snapshot() {
    }
    
    @Override
    protected void showErrToast(int error) {
        
    }
    
    /**
     * Starts playback: it makes sure the agents exist, starts the renderers, logs in to each slot
     * and asks for a watch where login returned 0. The video itself starts only when the add-watch
     * reply (8196) arrives.
     */
    @Override
    protected void startPlaySurfaceView() {
        initAgents();
        sendMyToast(getResources().getString(R.string.monitor_ST_initialize_success));
        // This toast is only a warning. The loop below still calls LoginAgent, so a null funcAgent
        // throws there.
        if (funcAgent == null) {
            WLToast.showToast(this, getResources().getString(R.string.monitor_ST_initialize_first), Toast.LENGTH_SHORT);
        }
        // For each slot the renderer is started and registered under the device id, together with
        // its AudioPlayer, before login. That way the decode callback can find them as soon as the
        // watch reply maps a port.
        for (int i = 0; i < MAX_PLAY_NUMS; ++i) {
            mGlRenderAry[i].start();
            mRenderMap.put(devID[i], mGlRenderAry[i]);
            mAudioPlayerMap.put(devID[i], mAudioPlayerAry[i]);
            // A result of 0 marks a successful login and is what the second loop checks.
            // m_streamMap records 1 as the stream value for this device.
            mLoginFlags[i] = funcAgent.LoginAgent(name, pwd, devID[i], (short) 80);
            m_streamMap.put(devID[i], 1);
        }

        for (int i = 0; i < MAX_PLAY_NUMS; ++i) {
            if (mLoginFlags[i] == 0) {
                sendMyToast(getResources().getString(R.string.monitor_ST_login_success_start_request_video));
                // The watch request carries the stream value stored above. Its reply is case 8196
                // in msgRspCB.
                funcAgent.AddWatchAgent(devID[i], (Integer) m_streamMap.get(devID[i]), 0);
            } else {
                sendMyToast(getResources().getString(R.string.monitor_ST_first_login)+ devID[i]);
                WLToast.showToast(this, getResources().getString(R.string.monitor_ST_login_success_request_video_fail), Toast.LENGTH_SHORT);
            }
        }
    }
    
    @Override
    protected void speakout() {
        
    }
    
    @Override
    protected void listenin() {
        
    }
    
    @Override
    protected void cruise() {
        
    }
    
    /**
     * Lazily creates one process-wide holder for the shared PlayCtrlAgent and FunclibAgent
     * instances. The first getInstance call also initialises the function library agent.
     */
    public static class STSDKManager {
        /**
         * Field initialisers run before this body, so funcAgent is already set from
         * FunclibAgent.getInstance() when initAgent is called.
         */
        private STSDKManager() {
            funcAgent.initAgent();
        }

        /**
         * getInstance has no locking. The instance is built on first use and reused afterwards,
         * and initAgent runs only once per process unless instance is reset through the public
         * field.
         */
        public static STSDKManager getInstance() {
            if (instance == null) {
                instance = new STSDKManager();
            }
            return instance;
        }

        public static STSDKManager instance = null;
        private PlayCtrlAgent playCtrlAgent = PlayCtrlAgent.getInstance();
        private FunclibAgent funcAgent = FunclibAgent.getInstance();

        public FunclibAgent getFb() {
            return funcAgent;
        }

        public PlayCtrlAgent getPc() {
            return playCtrlAgent;
        }

        public void setFb(FunclibAgent funcAgent) {
            this.funcAgent = funcAgent;
        }

        public void setPc(PlayCtrlAgent playCtrlAgent) {
            this.playCtrlAgent = playCtrlAgent;
        }
    }

    @Override
    public boolean fingerLeft() {
        return false;
    }

    @Override
    public boolean fingerRight() {
        return false;
    }
    
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each action has two buttons, one per layout group, so every check tests both. The
            // snapshot is taken from branch 0, the only branch that plays.
            if (v == BtnShot || v == BtnShotleft) {
                if (mGlRenderAry[0] != null) {
                    try {
                        // Saved as <devId>_yyyy_MM_dd_HH_mm_ss.jpg under FileUtils.getPath(). An
                        // exception shows the same failure toast as a failed shot.
                        String time = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
                        String szSnapSavePath = FileUtils.getPath() + "/"
                                + devID[0] + "_" + time + ".jpg";
                        // The success toast adds a fixed folder suffix to its text. Both a false
                        // result from startShot and any exception lead to the same failure toast.
                        if (mGlRenderAry[0].startShot(szSnapSavePath)) {
                            WLToast.showToast(
                                    MonitorSTActivity.this,
                                    getResources()
                                            .getString(
                                                    R.string.hint_snapshot_success_wlclouda)
                                            + "/talletro/camera", Toast.LENGTH_SHORT);
                        } else {
                            WLToast.showToast(MonitorSTActivity.this,
                                    getResources().getString(
                                            R.string.monitor_ST_fail),
                                    Toast.LENGTH_SHORT);
                        }
                    } catch (Exception e) {
                        WLToast.showToast(MonitorSTActivity.this,
                                getResources().getString(R.string.monitor_ST_fail), Toast.LENGTH_SHORT);
                    }
                }
            } else if (v == BtnOpenVoice || v == BtnOpenVoiceleft) {
                // Listening and talking exclude each other: pressing voice first ends an active
                // talk session, then toggles listening. The talk branch below mirrors this.
                if (isOpenTalk) {
                    stoptalk();
                }
                if (!isOpenVoice) {
                    openListene();
                } else if (isOpenVoice) {
                    stopListene();
                }

            } else if (v == BtnOpenTalk || v == BtnOpenTalkleft) {
                if (isOpenVoice) {
                    stopListene();
                }
                if (!isOpenTalk) {
                    opentalk();
                } else if (isOpenTalk) {
                    stoptalk();
                }
            }
        }
    };
    
    /**
     * Starts the password-change check by requesting account config 203. The reply arrives later
     * through msgRspCB and onGetUserConfig, and nothing follows here if the request fails to send.
     */
    public void modifyUserPwd(Device mCam) {
        if (FunclibAgent.getInstance().GetP2PDevConfig(
                mCam.getDevId(), 203) != 0) {
            return;
        }
    }

    private AlertDialog m_modify_user_pwd_dlg = null;
    private AlertDialog m_input_user_pwd_dlg = null;

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * A fling whose larger axis distance is over MINLEN sends one pan/tilt command to devID[0].
     * Example: from (100, 50) to (300, 70), dx is 200 and dy 20, so the horizontal branch runs
     * and, since x1 < x2, "left" is sent.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        float distanceX, distanceY;
        float x1, x2, y1, y2;
        x1 = e1.getX();
        x2 = e2.getX();
        y1 = e1.getY();
        y2 = e2.getY();

        // Absolute distances are used to pick the axis. A tie goes to the vertical branch.
        distanceX = x1 > x2 ? x1 - x2 : x2 - x1;
        distanceY = y1 > y2 ? y1 - y2 : y2 - y1;

        if (distanceX > distanceY) {
            //左右
            if(x1 > x2 && distanceX > MINLEN) {
                LogUtils.print("MonitorSTActivity", "NativeCaller.PPPPPTZControl");
                // The network calls and the two second wait run on a new thread so the UI thread
                // never blocks. Each fling starts its own thread, so quick flings can send
                // overlapping moves.
                new Thread(){
                    public void run() {
                        String param = new TPS_PtzInfo("right", 5, 5).toXMLString();
                        funcAgent.PTZActionAgent(devID[0], param);
                        
                        try {
                            // The move runs for about two seconds before stop is sent. If the
                            // sleep is interrupted, stop is still sent right away.
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        param = new TPS_PtzInfoBase("stop").toXMLString();
                        funcAgent.PTZActionAgent(devID[0], param);
                    }
                }.start();
                
            } else if (x1 < x2 && distanceX > MINLEN) {
                // Mirrors the branch above with "left". Both moves are sent with the arguments 5
                // and 5.
                LogUtils.print("MonitorSTActivity", "NativeCaller.PPPPPTZControl");
                new Thread(){
                    public void run() {
                        String param = new TPS_PtzInfo("left", 5, 5).toXMLString();
                        funcAgent.PTZActionAgent(devID[0], param);
                        
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        param = new TPS_PtzInfoBase("stop").toXMLString();
                        funcAgent.PTZActionAgent(devID[0], param);
                    }
                }.start();
            }
        } else {
            //上下
            if(y1 > y2 && distanceY > MINLEN) {
                // Swiping upward, with y1 > y2, sends "down". The branch below sends "up" for a
                // downward swipe. Both stop after two seconds.
                LogUtils.print("MonitorSTActivity", "NativeCaller.PPPPPTZControl");
                new Thread(){
                    public void run() {
                        String param = new TPS_PtzInfo("down", 5, 5).toXMLString();
                        funcAgent.PTZActionAgent(devID[0], param);
                        
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        param = new TPS_PtzInfoBase("stop").toXMLString();
                        funcAgent.PTZActionAgent(devID[0], param);
                    }
                }.start();
            } else if (y1 < y2 && distanceY > MINLEN) {
                LogUtils.print("MonitorSTActivity", "NativeCaller.PPPPPTZControl");
                new Thread(){
                    public void run() {
                        String param = new TPS_PtzInfo("up", 5, 5).toXMLString();
                        funcAgent.PTZActionAgent(devID[0], param);
                        
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        param = new TPS_PtzInfoBase("stop").toXMLString();
                        funcAgent.PTZActionAgent(devID[0], param);
                    }
                }.start();
            }
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Every touch on the play surface goes to the gesture detector. Its result is returned, and
     * onFling and onDown both return false.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
    
    /**
     * Reconfigures the shared tip dialog and shows it with the given timeout. Callers pass 20 *
     * 1000. The timeout callback is empty, so what happens on timeout is left to the dialog and
     * its timeout toast.
     */
    public void showTipDlg(String title, int timeout, String timeout_msg) {
        mTipDlg.setTitle(title);
        mTipDlg.setTimeoutToast(timeout_msg);
        mTipDlg.setTimeoutCallback(new MyProgressDialog.ITimeoutCallback() {
            @Override
            public void onTimeout() {
            }
        });
        mTipDlg.show(timeout);
    }
}
