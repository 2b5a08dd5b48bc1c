package cc.talletro.smarthomev5.fragment.config;

import android.view.View;
import android.widget.TextView;

/**
 * A tap on a side bar letter scrolls the list to it.
 */
class SideBarListener implements View.OnClickListener {

    private final ConfigFragment fragment;

    SideBarListener(ConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.scrollToLetter(((TextView) v).getText().toString());
    }
}
