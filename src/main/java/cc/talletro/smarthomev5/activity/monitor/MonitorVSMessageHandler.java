/*
 * Handles bridge status messages that BSMsgNotifyData posts to the activity's thread. Messages
 * without a device id are ignored. For type 0, param 2 reports the connection and starts the live
 * stream, while params 3 to 8 also send MSG_CONNECTED, then show an error toast and stop the
 * session.
 */
package cc.talletro.smarthomev5.activity.monitor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cc.talletro.smarthomev5.utils.LogUtils;

import object.p2pipcam.nativecaller.NativeCaller;

class MonitorVSMessageHandler extends Handler {
    final MonitorVSActivity activity;

    MonitorVSMessageHandler(MonitorVSActivity vs) {
        activity = vs;
    }

    @Override
    public void handleMessage(Message msg) {
        int msgType = msg.what;
        final int msgParam;
        Bundle bd = msg.getData();
        msgParam = bd.getInt(MonitorVSActivity.STR_MSG_PARAM);

        String did;
        did = bd.getString(MonitorVSActivity.STR_DID);
        if (did == null) {
            return;
        }

        switch (msgType) {
            case 0:
                if (msgParam == 2) {
                    activity.getMessageAction().sendEmptyMessage(AbstractMonitorViewActivity.MSG_CONNECTED);
                    LogUtils.log("MonitorVSActivity", "NativeCaller.StartPPPPLivestream");
                    // The stream starts with argument 10 only after param 2 has arrived, so
                    // nothing is requested before the connection is up.
                    NativeCaller.StartPPPPLivestream(activity.mCamInfo.deviceId, 10);
                } else if (msgParam == 3 || msgParam == 4 || msgParam == 5 || msgParam == 6 || msgParam == 7 || msgParam == 8) {
                    activity.getMessageAction().sendEmptyMessage(AbstractMonitorViewActivity.MSG_CONNECTED);
                    activity.showErrToast(msgParam);
                    activity.stopPlaySurfaceView();
                }
                break;
        }
    }
}
