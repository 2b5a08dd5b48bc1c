/*
 * Base of one settings row: inflates the shared row layout, sets its title once, and fills the
 * value text from getValue each time refresh is called.
 */
package cc.talletro.smarthomev5.fragment.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.activity.BaseActivity;

/** One row of the settings page: its title and current value; a tap calls onItemClicked(). */
public abstract class SettingItem {

    protected final BaseActivity mActivity;
    private final View view;
    private final TextView valueView;

    SettingItem(BaseActivity activity, int titleRes) {
        mActivity = activity;
        // Inflated without a parent so SettingFragment can add it to its own container.
        view = LayoutInflater.from(activity).inflate(R.layout.setting_item, null);
        ((TextView) view.findViewById(R.id.setting_item_title)).setText(titleRes);
        valueView = (TextView) view.findViewById(R.id.setting_item_value);
        // Subclasses may replace this listener; the ones shown still end in onItemClicked.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClicked();
            }
        });
    }

    public View getView() {
        return view;
    }

    /** Shows the current value again. */
    public void refresh() {
        // The value text stays empty until the first refresh.
        valueView.setText(getValue());
    }

    protected String getValue() {
        // Rows that don't override this show an empty value.
        return "";
    }

    public abstract void onItemClicked();
}
