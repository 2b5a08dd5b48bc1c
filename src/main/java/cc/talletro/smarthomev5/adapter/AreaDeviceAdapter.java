package cc.talletro.smarthomev5.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import cc.talletro.app.model.device.TalletroDevice;
import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.tools.DeviceNameUtils;

import com.ixlerio.customview.ui.WLDialog;

/**
 * An area's devices: icon, name and state. A tap opens the device's own view in a dialog.
 */
public class AreaDeviceAdapter extends BaseAdapter {

    private final Context context;
    private final List<TalletroDevice> devices;

    public AreaDeviceAdapter(Context context, List<TalletroDevice> devices) {
        this.context = context;
        this.devices = devices;
    }

    void onDeviceClick(TalletroDevice device) {
        View view = device.onCreateView(LayoutInflater.from(context), null, null);
        device.onViewCreated(view, null);
        device.initViewStatus();
        new WLDialog.Builder(context)
                .setTitle(DeviceNameUtils.getDeviceName(device))
                .setContentView(view)
                .setPositiveButton(android.R.string.ok)
                .create().show();
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.config_device_item, parent, false);
        TalletroDevice device = devices.get(position);
        ((ImageView) view.findViewById(R.id.config_device_item_icon)).setImageDrawable(device.getStateSmallIcon());
        ((TextView) view.findViewById(R.id.config_device_item_name)).setText(DeviceNameUtils.getDeviceName(device));
        ((TextView) view.findViewById(R.id.config_device_item_state)).setText(device.parseDataWithProtocol(false));
        view.setOnClickListener(new AreaDeviceAdapter$1(this, device));
        return view;
    }
}
