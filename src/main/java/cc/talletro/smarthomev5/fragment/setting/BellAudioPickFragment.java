/*
 * Lets the user pick a notification sound for one setting key and stores the choice. onCreate
 * reads the key from the PICK_BELL_AUDIO_TYPE argument. It builds the list from the system
 * notification ringtones, with a default entry first, and hands the stored URI to the adapter.
 * onViewCreated binds the list and marks that URI again. The action bar's right menu writes the
 * selected item's URI and name under the key and closes the activity.
 */
package cc.talletro.smarthomev5.fragment.setting;

import android.content.res.Resources;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.adapter.BellAudioAdapter;
import cc.talletro.smarthomev5.entity.RingtoneItem;
import cc.talletro.smarthomev5.fragment.internal.TalletroFragment;
import cc.talletro.smarthomev5.tools.ActionBarCompat;
import cc.talletro.smarthomev5.tools.AppStateHelper;
import cc.talletro.smarthomev5.tools.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class BellAudioPickFragment extends TalletroFragment {

    private PreferenceStore preferences = PreferenceStore.getInstance();
    BellAudioAdapter        adapter;
    String                  audioType;
    private ListView        listView;
    private Resources       resources;

    private void initActionBar() {
        mActivity.resetActionMenu();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayIconEnabled(false);
        getSupportActionBar().setDisplayShowMenuEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.setting_sound_notification_bell_prompt_choose_titel));
        getSupportActionBar().setIconText(getResources().getString(R.string.setting_sound_notification_bell_prompt_choose_cancel));
        getSupportActionBar().setRightMenuText(getResources().getString(R.string.setting_sound_notification_bell_prompt_choose_complete));
        // With no selected item the activity just closes and nothing is stored. Otherwise the URI
        // goes under audioType and the display name under audioType plus "_NAME".
        getSupportActionBar().setRightMenuClickListener(new ActionBarCompat.OnRightMenuClickListener() {
            public void onClick(View view) {
                RingtoneItem item = adapter.getSelectedItem();
                if (item == null) {
                    mActivity.finish();
                } else {
                    String uri = item.getUri();
                    getApplication().mPreference.putString(audioType, uri);
                    getApplication().mPreference.putString(audioType + "_NAME", item.getName());
                    mActivity.finish();
                }
            }
        });
    }

    /**
     * Returns at least the default entry unless building that entry throws. Any exception from the
     * ringtone query is printed, and the items gathered so far are still returned.
     */
    private List loadRingtones() {

        List list = new ArrayList();

        try {
            // The default entry carries an empty URI, the same value used as the fallback when no
            // choice is stored.
            list.add(new RingtoneItem(resources.getString(R.string.setting_sound_notification_bell_prompt_choose_default), ""));
            RingtoneManager manager = new RingtoneManager(mActivity);
            manager.setType(RingtoneManager.TYPE_NOTIFICATION);
            Cursor cursor = manager.getCursor();
            while (cursor.moveToNext()) {
                String title = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
                String uri = cursor.getString(RingtoneManager.URI_COLUMN_INDEX);
                String id = cursor.getString(RingtoneManager.ID_COLUMN_INDEX);
                list.add(new RingtoneItem(title, uri + "/" + id));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        resources = getResources();

        Bundle arguments = getArguments();
        if (arguments != null) {
            // audioType is set, and the adapter built, only when arguments are present.
            audioType = arguments.getString("PICK_BELL_AUDIO_TYPE");
            adapter = new BellAudioAdapter(mActivity, loadRingtones(), preferences.getString(audioType, ""));
        }
    }

    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        initActionBar();
        return layoutInflater.inflate(R.layout.setting_pick_bell_ring, null);
    }

    public void onDetach() {
        super.onDetach();
        AppStateHelper.release();
    }

    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        listView = (ListView) view.findViewById(R.id.setting_bell_reminder_lv);
        listView.setAdapter(adapter);
        // Applies the stored URI as the selection again each time the view is created, using an
        // empty string when nothing is stored.
        adapter.setSelectedUri(preferences.getString(audioType, ""));
    }
}
