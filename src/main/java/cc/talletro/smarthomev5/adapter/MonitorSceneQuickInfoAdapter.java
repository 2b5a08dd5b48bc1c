package cc.talletro.smarthomev5.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import cc.talletro.sdk.core.entity.SceneAction;

/** The quick scenes in the live-view screen's one-row panel: each its icon above its name, in light text. */
public class MonitorSceneQuickInfoAdapter extends SceneQuickInfoAdapter {

    public MonitorSceneQuickInfoAdapter(Context context, List<SceneAction> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) super.getView(position, convertView, parent);
        cell.setTextColor(Color.WHITE);
        return cell;
    }
}
