/*
 * Feeds the area popup for the device being edited. It takes a snapshot of that gateway's areas
 * from AreaManager when it is built and again on each refreshAreas call. Each row is a TextView,
 * inflated from the area item layout or reused from convertView.
 */
package cc.talletro.smarthomev5.fragment.config;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.entity.AreaInfo;
import cc.talletro.smarthomev5.fragment.device.AreaManager;

/**
 * The areas of the edited device's gateway, its own area marked.
 */
class AreaListAdapter extends BaseAdapter {

    private final ConfigEditDeviceFragment fragment;
    private final Activity activity;
    private List<AreaInfo> areas = new ArrayList<AreaInfo>();

    AreaListAdapter(ConfigEditDeviceFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
        refreshAreas();
    }

    void refreshAreas() {
        // getAreas returns a new list, so areas reported after this call show up only when
        // refreshAreas runs again.
        areas = AreaManager.getInstance().getAreas(fragment.device.getDeviceGwID());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return areas.size();
    }

    @Override
    public AreaInfo getItem(int position) {
        return areas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.config_edit_device_area_item, parent, false));
        AreaInfo area = getItem(position);
        view.setText(area.getName());
        // Selection is set on every bind, so a reused view never keeps the highlight from an
        // earlier row.
        view.setSelected(area.getRoomID().equals(fragment.device.getDeviceRoomID()));
        return view;
    }
}
