package cc.talletro.smarthomev5.adapter;

import android.content.Context;

import java.util.List;

import cc.talletro.smarthomev5.entity.MessageInfo;

/** Messages other than alarms, shown in the same one-line rows as the alarm messages. */
public class OtherMessageAdapter extends AlarmMessageAdapter {

    public OtherMessageAdapter(Context context, List<MessageInfo> data) {
        super(context, data);
    }
}
