/*
 * Lists the push messages that PushMessageManager holds when the screen is created, one line each
 * through PushMessageAdapter.
 */
package cc.talletro.smarthomev5.activity;

import android.os.Bundle;
import android.widget.ListView;

import cc.talletro.smarthomev5.adapter.PushMessageAdapter;
import cc.talletro.smarthomev5.manager.PushMessageManager;

/** The push messages the app has received, oldest first. */
public class SocialMessageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        // The adapter copies the list it is given, so messages that arrive later appear only when
        // the screen is opened again.
        listView.setAdapter(new PushMessageAdapter(this, PushMessageManager.getInstance().getMessages()));
        setContentView(listView);
    }
}
