package cc.talletro.smarthomev5.activity;

import android.os.Bundle;
import android.widget.ListView;

import cc.talletro.smarthomev5.adapter.AlarmMessageAdapter;
import cc.talletro.smarthomev5.entity.MessageQuery;
import cc.talletro.smarthomev5.manager.MessageManager;
import cc.talletro.smarthomev5.tools.SettingsStore;

/** The current gateway's alarm messages. */
public class AlarmMessageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MessageQuery query = new MessageQuery();
        query.setGwId(SettingsStore.getInstance().gatewayInfo.getGwID());
        query.setTypeFilter("'0','4','6'");
        ListView listView = new ListView(this);
        listView.setAdapter(new AlarmMessageAdapter(this, MessageManager.getInstance().query(query)));
        setContentView(listView);
    }
}
