package cc.talletro.smarthomev5.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import cc.talletro.smarthomev5.entity.CameraInfo;

/** Base of the camera lists: a row is made by newView when none can be reused, then bound by bindView. */
public abstract class CameraBaseAdapter extends DataListAdapter<CameraInfo> {

    public CameraBaseAdapter(Context context, List<CameraInfo> data) {
        super(context, data);
    }

    protected abstract View newView(Context context, LayoutInflater inflater, ViewGroup parent, int position);

    protected abstract void bindView(Context context, View view, int position, Object item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : newView(mContext, LayoutInflater.from(mContext), parent, position);
        bindView(mContext, view, position, getItem(position));
        return view;
    }
}
