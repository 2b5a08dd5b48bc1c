package cc.talletro.smarthomev5.activity.monitor;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.activity.BaseActivity;
import cc.talletro.smarthomev5.entity.CameraInfo;

/**
 * Base of the live-view screens. Reads the camera from the "extra_camera" extra, then drives the
 * screen's hooks: initContentView, initSDK and initUi when created, startPlaySurfaceView when shown,
 * stopPlaySurfaceView when hidden, uninitSDK when closed. Messages MSG_CONNECTING and MSG_CONNECTED
 * sent to getMessageAction() show and hide the connecting indicator.
 */
public abstract class AbstractMonitorViewActivity extends BaseActivity {

    public static final String EXTRA_CAMERA = "extra_camera";
    static final int MSG_CONNECTING = 101;
    static final int MSG_CONNECTED = 100;

    protected CameraInfo mCamInfo;
    /** The picture's flip state as the camera reports it: bit 0 horizontal, bit 1 vertical. */
    protected int rotation;
    private ProgressDialog connectingDialog;

    private final Handler messageAction = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_CONNECTING) {
                if (connectingDialog == null) {
                    connectingDialog = new ProgressDialog(AbstractMonitorViewActivity.this);
                    connectingDialog.setMessage(getString(R.string.monitor_connecting));
                }
                if (!isFinishing()) {
                    connectingDialog.show();
                }
            } else if (msg.what == MSG_CONNECTED && connectingDialog != null) {
                connectingDialog.dismiss();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCamInfo = (CameraInfo) getIntent().getSerializableExtra(EXTRA_CAMERA);
        resetActionMenu();
        getCompatActionBar().setDisplayHomeAsUpEnabled(true);
        if (mCamInfo != null) {
            getCompatActionBar().setTitle(mCamInfo.getName());
        }
        initContentView();
        initSDK();
        initUi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startPlaySurfaceView();
    }

    @Override
    protected void onPause() {
        stopPlaySurfaceView();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (connectingDialog != null) {
            connectingDialog.dismiss();
        }
        uninitSDK();
        super.onDestroy();
    }

    protected Handler getMessageAction() {
        return messageAction;
    }

    /** Frees what the screen holds beyond the SDK; screens that keep renderers or players override it. */
    public void destroy() {
    }

    public abstract void initContentView();

    public abstract void initUi();

    protected abstract void initPortCtrlUI();

    protected abstract void initLandCtrlUI();

    protected abstract void initRotationUI(Configuration configuration);

    protected abstract void initSDK();

    protected abstract void uninitSDK();

    protected abstract void startPlaySurfaceView();

    protected abstract void stopPlaySurfaceView();

    protected abstract void horizontalRotation();

    protected abstract void verticalRotation();

    protected abstract void showErrToast(int code);

    protected abstract void snapshot();

    protected abstract void speakout();

    protected abstract void cruise();

    protected abstract void listenin();
}
