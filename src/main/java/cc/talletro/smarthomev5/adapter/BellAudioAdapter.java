/*
 * Lists ringtones as single-choice rows and tracks the selection by uri rather than by position. A
 * row click records the uri, redraws the list so only that row is checked, and plays the sound
 * through AppStateHelper. getSelectedItem maps the uri back to its item.
 */
package cc.talletro.smarthomev5.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import java.util.List;

import cc.talletro.smarthomev5.entity.RingtoneItem;
import cc.talletro.smarthomev5.tools.AppStateHelper;

/** The notification sounds, one checkable row each; a tap selects the row's sound and plays it. */
public class BellAudioAdapter extends DataListAdapter<RingtoneItem> {

    private String selectedUri;

    public BellAudioAdapter(Context context, List<RingtoneItem> items, String selectedUri) {
        super(context, items);
        this.selectedUri = selectedUri;
    }

    public void setSelectedUri(String uri) {
        selectedUri = uri;
        notifyDataSetChanged();
    }

    /** The selected sound; null when no row has the selected uri. */
    public RingtoneItem getSelectedItem() {
        for (RingtoneItem item : getData()) {
            // Scans in list order, so with duplicate uris the first match wins; a null selectedUri
            // matches nothing.
            if (item.getUri().equals(selectedUri)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RingtoneItem item = getItem(position);
        // The platform's single-choice row has a CheckedTextView as its root, hence the cast.
        CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        row.setText(item.getName());
        row.setChecked(item.getUri().equals(selectedUri));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setSelectedUri calls notifyDataSetChanged, which rebinds every row so the old
                // check clears.
                setSelectedUri(item.getUri());
                AppStateHelper.play(mContext, item.getUri());
            }
        });
        return row;
    }
}
