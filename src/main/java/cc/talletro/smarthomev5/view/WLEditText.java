package cc.talletro.smarthomev5.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The app's text field, told of each change through its text watcher.
 */
public class WLEditText extends EditText {

    public WLEditText(Context context) {
        super(context);
    }

    public WLEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextWatcher(TextWatcher watcher) {
        addTextChangedListener(watcher);
    }
}
