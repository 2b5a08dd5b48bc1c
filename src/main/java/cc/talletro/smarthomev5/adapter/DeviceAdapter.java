/*
 * Keeps two lists: data, the full list last passed to swapData, and shown, the devices that pass
 * the name filter. The list view sees only shown. The filter is applied inside swapData, so
 * setFilter takes effect at the next swapData call. Matching ignores case and checks both the
 * display name and its pinyin, and getLetterPosition searches shown for jumps by first letter.
 */
package cc.talletro.smarthomev5.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cc.talletro.app.model.device.TalletroDevice;
import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.tools.DeviceNameUtils;
import cc.talletro.smarthomev5.utils.PinyinUtils;

/**
 * The device list's rows: state icon, name and coloured state text. With a filter it shows only
 * the devices whose name or its pinyin holds the filter text; getData keeps all.
 */
public class DeviceAdapter extends BaseAdapter {

    protected final Context context;
    /**
     * Held by reference, not copied: it is the very list passed to swapData.
     */
    private List data = new ArrayList();
    private final List<TalletroDevice> shown = new ArrayList<TalletroDevice>();
    /**
     * The empty string is contained in every name, so with no filter all devices are shown.
     */
    private String filter = "";

    public DeviceAdapter(Context context) {
        this.context = context;
    }

    public void swapData(List devices) {
        data = devices;
        shown.clear();
        // Both sides are lowercased. For example, filter "Lamp" becomes "lamp" and matches a
        // device named "Desk lamp".
        String key = filter.toLowerCase();
        for (Object item : devices) {
            TalletroDevice device = (TalletroDevice) item;
            String name = DeviceNameUtils.getDeviceName(device);
            if (name.toLowerCase().contains(key) || PinyinUtils.toPinyin(name).toLowerCase().contains(key)) {
                shown.add(device);
            }
        }
        notifyDataSetChanged();
    }

    public List getData() {
        return data;
    }

    /**
     * Only stores the text; nothing is filtered again until swapData runs, for example
     * swapData(getData()).
     */
    public void setFilter(String filter) {
        this.filter = filter;
    }

    /** The first shown row whose name's pinyin starts with letter, or -1. */
    public int getLetterPosition(String letter) {
        for (int i = 0; i < shown.size(); i++) {
            // Only the pinyin is upper-cased, not letter, so "a" never matches where "A" would.
            if (PinyinUtils.toPinyin(DeviceNameUtils.getDeviceName(shown.get(i))).toUpperCase().startsWith(letter)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Object getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.config_device_item, parent, false);
        TalletroDevice device = shown.get(position);
        ((ImageView) view.findViewById(R.id.config_device_item_icon)).setImageDrawable(device.getStateSmallIcon());
        ((TextView) view.findViewById(R.id.config_device_item_name)).setText(DeviceNameUtils.getDeviceName(device));
        ((TextView) view.findViewById(R.id.config_device_item_state)).setText(device.parseDataWithProtocol(false));
        return view;
    }
}
