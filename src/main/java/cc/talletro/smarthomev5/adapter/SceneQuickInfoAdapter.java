/*
 * Builds each scene cell from textRow, then centres it and puts the scene's icon, looked up
 * through SceneUtils, above the name.
 */
package cc.talletro.smarthomev5.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import cc.talletro.sdk.core.entity.SceneAction;
import cc.talletro.smarthomev5.tools.SceneUtils;

/** Scenes in a grid: each its icon above its name. */
public class SceneQuickInfoAdapter extends DataListAdapter<SceneAction> {

    public SceneQuickInfoAdapter(Context context, List<SceneAction> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SceneAction scene = getItem(position);
        // textRow makes cells single-line, so long names do not wrap.
        TextView cell = textRow(convertView, scene.getName());
        cell.setGravity(Gravity.CENTER);
        // The top drawable is set on every bind, since a reused cell still carries the previous
        // scene's icon.
        cell.setCompoundDrawablesWithIntrinsicBounds(null, SceneUtils.getSceneIcon(mContext, scene.getIcon()), null, null);
        return cell;
    }
}
