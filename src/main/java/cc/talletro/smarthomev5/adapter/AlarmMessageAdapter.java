/*
 * Turns each MessageInfo into one text line through DataListAdapter.textRow, formatting its time
 * with Joda-Time.
 */
package cc.talletro.smarthomev5.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.joda.time.DateTime;

import java.util.List;

import cc.talletro.smarthomev5.entity.MessageInfo;

/** Gateway messages (alarms, and others through OtherMessageAdapter), one line each: time, device, what happened. */
public class AlarmMessageAdapter extends DataListAdapter<MessageInfo> {

    public AlarmMessageAdapter(Context context, List<MessageInfo> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageInfo message = getItem(position);
        // DateTime reads getTime as epoch milliseconds in the default time zone. The pattern
        // leaves out year and seconds, and two spaces separate the time from the name.
        return textRow(convertView, new DateTime(message.getTime()).toString("MM-dd HH:mm") + "  "
                + message.getName() + ": " + message.getData());
    }
}
