/*
 * Hosts the device-editing fragment in a frame that fills the content area below the action bar.
 * The intent's extras are passed unchanged as the fragment's arguments.
 */
package cc.talletro.smarthomev5.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import cc.talletro.smarthomev5.fragment.config.ConfigEditDeviceFragment;

/**
 * Hosts the device editor; the intent's extras "gwid" and "deviceid" become its arguments.
 */
public class ConfigEditDeviceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        // A generated ID lets the fragment transaction target this frame.
        content.setId(View.generateViewId());
        setContentView(content);
        ConfigEditDeviceFragment fragment = new ConfigEditDeviceFragment();
        fragment.setArguments(getIntent().getExtras());
        getFragmentManager().beginTransaction().add(content.getId(), fragment).commit();
    }
}
