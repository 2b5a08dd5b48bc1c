/*
 * Renders each PushMessageInfo as one text line through DataListAdapter.textRow.
 */
package cc.talletro.smarthomev5.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.joda.time.DateTime;

import java.util.List;

import cc.talletro.smarthomev5.entity.PushMessageInfo;

/** Push messages, one line each: time, sender, text. */
public class PushMessageAdapter extends DataListAdapter<PushMessageInfo> {

    public PushMessageAdapter(Context context, List<PushMessageInfo> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PushMessageInfo message = getItem(position);
        // getTime is a string of epoch milliseconds. Long.parseLong throws NumberFormatException
        // on a non-numeric value, and only hour and minute are shown.
        return textRow(convertView, new DateTime(Long.parseLong(message.getTime())).toString("HH:mm") + "  "
                + message.getAlias() + ": " + message.getData());
    }
}
