package cc.talletro.smarthomev5.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.joda.time.DateTime;

import java.util.List;

import cc.talletro.smarthomev5.entity.MessageInfo;

/** Messages other than alarms, one line each: time, device, what they say. */
public class OtherMessageAdapter extends DataListAdapter<MessageInfo> {

    public OtherMessageAdapter(Context context, List<MessageInfo> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageInfo message = getItem(position);
        return textRow(convertView, new DateTime(message.getTime()).toString("MM-dd HH:mm") + "  "
                + message.getName() + ": " + message.getData());
    }
}
