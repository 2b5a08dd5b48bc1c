package cc.talletro.app.model.device.interfaces;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The views a device makes of itself: its own control view, a setting screen and an editor.
 */
public interface IViewResource {

    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void onViewCreated(View view, Bundle savedInstanceState);

    void onResume();

    void onPause();

    Intent getSettingIntent();

    View onCreateSettingView(LayoutInflater inflater, ViewGroup container);

    void onSaveSettings(View view);

    void setControlEPDataListener(ControlEPDataListener listener);

    Dialog onCreateChooseContolEpDataView(LayoutInflater inflater, String epName, String epType);

    /** Shows the device's current state in the view onCreateView made. */
    void initViewStatus();

    EditDeviceInfoView onCreateEditDeviceInfoView(LayoutInflater inflater);

    boolean isAutoControl(boolean first);
}
