/*
 * Shows MonitorFragment as the screen's only content, inside a frame built in code rather than
 * inflated from a layout.
 */
package cc.talletro.smarthomev5.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import cc.talletro.smarthomev5.fragment.monitor.MonitorFragment;

/** Hosts the camera list. */
public class MonitorActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        // The transaction needs a container ID, and generateViewId gives one that does not clash
        // with the app's resource IDs.
        content.setId(View.generateViewId());
        setContentView(content);
        getFragmentManager().beginTransaction().add(content.getId(), new MonitorFragment()).commit();
    }
}
