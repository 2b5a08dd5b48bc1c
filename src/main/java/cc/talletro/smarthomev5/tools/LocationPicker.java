/*
 * Builds a fresh scene list on each show call, puts it in a ListView with one text row per entry,
 * and hands it to PopupUtils as a dropdown below the anchor. A tap closes the popup and passes the
 * entry at that position to the listener, which can be set or replaced at any time before the tap.
 */
package cc.talletro.smarthomev5.tools;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import cc.talletro.sdk.core.entity.SceneAction;
import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.adapter.DataListAdapter;
import cc.talletro.smarthomev5.manager.AppSettings;
import cc.talletro.smarthomev5.view.PopupUtils;

/**
 * A popup below a location row listing the current gateway's scenes, first an entry for no scene
 * when withNone is set; the pick goes to the listener.
 */
public class LocationPicker {

    private final Activity activity;
    private final boolean withNone;
    private LocationListener listener;

    public LocationPicker(Activity activity, boolean withNone) {
        this.activity = activity;
        this.withNone = withNone;
    }

    public void setListener(LocationListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        final List<SceneAction> scenes = new ArrayList<SceneAction>();
        // The null placeholder takes position 0, so list positions still match adapter positions,
        // and tapping row 0 reports null.
        if (withNone) {
            scenes.add(null);
        }
        scenes.addAll(AppSettings.getInstance().getScenes());
        ListView list = new ListView(activity);
        list.setAdapter(new DataListAdapter<SceneAction>(activity, scenes) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                SceneAction scene = getItem(position);
                // A null entry is the no-scene row and shows the localized none label.
                return textRow(convertView, scene == null ? activity.getString(R.string.more_GPS_scene_none) : scene.getName());
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is closed before the listener runs, so a listener that opens another
                // popup is not closed by this call.
                PopupUtils.dismissPopup();
                if (listener != null) {
                    listener.onScenePicked(scenes.get(position));
                }
            }
        });
        PopupUtils.showPopup(anchor, activity, list);
    }
}
