/*
 * Keeps one gateway device's last report and turns it into state that other code reads.
 * setDeviceInfo copies the first endpoint's ep, epType and epData into fields. For a report with
 * several endpoints, it also builds or reuses one child device per endpoint and derives an overall
 * open or closed state from them. Subclasses supply isOpened and the views; once onViewCreated has
 * recorded a view, each later report posts initViewStatus to the main thread. controlDevice sends
 * requests through the gateway singleton with this device's gateway and device IDs.
 */
package cc.talletro.app.model.device.impls.controlable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

import cc.talletro.app.model.device.TalletroDevice;
import cc.talletro.app.model.device.interfaces.AbstractViewResource;
import cc.talletro.app.model.device.interfaces.EditDeviceInfoView;
import cc.talletro.sdk.core.entity.DeviceEPInfo;
import cc.talletro.sdk.core.entity.DeviceInfo;
import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.utils.LogUtils;
import cc.talletro.stubs.GatewayStandIn;

/**
 * A device that switches open ("1") and closed ("0"). It holds what the gateway last reported of
 * it: its first endpoint's ep, epType and epData, and for several endpoints one child device each.
 */
public abstract class ControlableDeviceImpl extends AbstractViewResource implements TalletroDevice, Controlable {

    protected Context mContext;
    protected String gwID;
    protected DeviceInfo deviceInfo;
    protected String ep;
    protected String epType;
    protected String epData;
    /**
     * Insertion-ordered and keyed by endpoint, so children keep the order in which their endpoints
     * first appeared, and a later report updates the same child object instead of making a new
     * one.
     */
    private final Map<String, TalletroDevice> childDevices = new LinkedHashMap<String, TalletroDevice>();
    /**
     * Set by onViewCreated; while it is null, reports update state without redrawing anything.
     */
    private View shownView;

    public ControlableDeviceImpl(Context context, String gwID) {
        this.mContext = context;
        this.gwID = gwID;
    }

    /**
     * Takes the gateway's report of this device. A device with several endpoints keeps one child
     * per endpoint (made by createChildDevice) and is open when any of them is. A view on screen is
     * redrawn.
     */
    public void setDeviceInfo(DeviceInfo info) {
        this.deviceInfo = info;
        // When the report has no first endpoint, all three endpoint fields become null.
        DeviceEPInfo first = info.getEpInfo();
        ep = first == null ? null : first.getEp();
        epType = first == null ? null : first.getEpType();
        epData = first == null ? null : first.getEpData();
        if (info.getEpInfos().size() > 1) {
            // Starts from closed and switches to open once any child reports open. For example,
            // endpoints "1" closed and "2" open give epData "1", while both closed leave it "0".
            epData = getCloseProtocol();
            for (DeviceEPInfo epInfo : info.getEpInfos()) {
                // Each child gets a one-endpoint copy of the report, named after its endpoint, so
                // the child's own setDeviceInfo takes the single-endpoint path and never builds
                // children of its own.
                DeviceInfo childInfo = new DeviceInfo(info.getGwID(), info.getDevID(), info.getType(),
                        epInfo.getName(), info.getRoomID(), info.isOnline());
                childInfo.getEpInfos().add(epInfo);
                ControlableDeviceImpl child = (ControlableDeviceImpl) childDevices.get(epInfo.getEp());
                // createChildDevice throws unless a subclass overrides it, so only types that
                // override it can take reports with several endpoints.
                if (child == null) {
                    child = createChildDevice();
                    childDevices.put(epInfo.getEp(), child);
                }
                child.setDeviceInfo(childInfo);
                if (child.isOpened()) {
                    epData = getOpenProtocol();
                }
            }
        }
        if (shownView != null) {
            // Posted to the main looper so the redraw runs on the UI thread, whichever thread
            // delivered the report.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    initViewStatus();
                }
            });
        }
    }

    /** The device that stands for one endpoint of this one. */
    protected ControlableDeviceImpl createChildDevice() {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " has one endpoint");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        shownView = view;
    }

    public Map<String, TalletroDevice> getChildDevices() {
        return childDevices;
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    @Override
    public String getDeviceGwID() {
        return gwID;
    }

    /**
     * This getter and the ones below read deviceInfo, so they need setDeviceInfo to have run
     * first.
     */
    @Override
    public String getDeviceID() {
        return deviceInfo.getDevID();
    }

    @Override
    public String getDeviceRoomID() {
        return deviceInfo.getRoomID();
    }

    @Override
    public String getDeviceType() {
        return deviceInfo.getType();
    }

    @Override
    public String getDeviceName() {
        return deviceInfo.getName();
    }

    @Override
    public boolean isDeviceOnLine() {
        return deviceInfo.isOnline();
    }

    @Override
    public boolean createdDeviceViewResource() {
        return true;
    }

    @Override
    public void controlDevice(String ep, String epType, String data) {
        // Sends with this device's gateway and device ID. A child has the same device ID as its
        // parent, so the ep argument is what picks the channel.
        GatewayStandIn.getInstance().controlDevice(gwID, getDeviceID(), ep, epType, data);
    }

    /** Tells that this device's own view asks the gateway to control it. */
    protected void fireTalletroDeviceRequestControlSelf() {
        // Only logs the device ID; nothing is sent to the gateway here.
        LogUtils.d("device", getDeviceID() + " requests control");
    }

    @Override
    public EditDeviceInfoView onCreateEditDeviceInfoView(LayoutInflater inflater) {
        return new EditDeviceInfoView(inflater, this);
    }

    public String getOpenProtocol() {
        return "1";
    }

    public String getCloseProtocol() {
        return "0";
    }

    /**
     * False whenever protocol is null, even if data is null too. For example, isSameAs("1", "1")
     * is true and isSameAs(null, null) is false.
     */
    protected boolean isSameAs(String protocol, String data) {
        return protocol != null && protocol.equals(data);
    }

    public Drawable getDefaultStateSmallIcon() {
        return getDrawable(R.drawable.device_state_unknown);
    }

    /**
     * Resources come from the context given at construction, so drawables, strings and colours all
     * follow that context.
     */
    public Resources getResources() {
        return mContext.getResources();
    }

    public Drawable getDrawable(int resId) {
        return getResources().getDrawable(resId);
    }

    public String getString(int resId) {
        return getResources().getString(resId);
    }

    public int getColor(int resId) {
        return getResources().getColor(resId);
    }
}
