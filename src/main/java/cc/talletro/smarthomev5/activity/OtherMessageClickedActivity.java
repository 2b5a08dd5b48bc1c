/*
 * Lists the current gateway's messages of types '1' and '5' in OtherMessageAdapter's one-line
 * rows, queried once from MessageManager when the screen is created.
 */
package cc.talletro.smarthomev5.activity;

import android.os.Bundle;
import android.widget.ListView;

import cc.talletro.smarthomev5.adapter.OtherMessageAdapter;
import cc.talletro.smarthomev5.entity.MessageQuery;
import cc.talletro.smarthomev5.manager.MessageManager;
import cc.talletro.smarthomev5.tools.SettingsStore;

/** The current gateway's messages other than alarms. */
public class OtherMessageClickedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MessageQuery query = new MessageQuery();
        // The gateway is read from SettingsStore only here, so a later gateway switch leaves this
        // list as it was.
        query.setGwId(SettingsStore.getInstance().gatewayInfo.getGwID());
        // Type codes are passed to MessageManager's query as a single quoted, comma-separated
        // string.
        query.setTypeFilter("'1','5'");
        ListView listView = new ListView(this);
        listView.setAdapter(new OtherMessageAdapter(this, MessageManager.getInstance().query(query)));
        setContentView(listView);
    }
}
