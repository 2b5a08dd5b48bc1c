/*
 * Builds a screen split into two equal lists. The first holds the current gateway's alarm messages
 * from the message manager; the second holds every camera in the camera store. Both lists are
 * loaded once, when the screen is created.
 */
package cc.talletro.smarthomev5.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import cc.talletro.smarthomev5.adapter.AlarmMessageAdapter;
import cc.talletro.smarthomev5.adapter.MonitorInfoAdapterForAlarmMessage;
import cc.talletro.smarthomev5.dao.CameraStore;
import cc.talletro.smarthomev5.entity.MessageQuery;
import cc.talletro.smarthomev5.manager.MessageManager;
import cc.talletro.smarthomev5.tools.SettingsStore;

/** The current gateway's alarm messages, and under them the cameras, a tap on one opens its live view. */
public class AlarmMessageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MessageQuery query = new MessageQuery();
        query.setGwId(SettingsStore.getInstance().gatewayInfo.getGwID());
        // The filter is one string of quoted type codes, which limits the query to those message
        // types.
        query.setTypeFilter("'0','4','6'");
        ListView listView = new ListView(this);
        listView.setAdapter(new AlarmMessageAdapter(this, MessageManager.getInstance().query(query)));
        ListView cameraView = new ListView(this);
        cameraView.setAdapter(new MonitorInfoAdapterForAlarmMessage(this, CameraStore.getInstance().findAll()));
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 on both lists gives each one half of the column.
        column.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        column.addView(cameraView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(column);
    }
}
