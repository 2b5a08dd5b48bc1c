/*
 * Fills the custom toast shown for a side-bar letter: when WLToast builds the toast's view, the
 * stored letter is written into its text view.
 */
package cc.talletro.smarthomev5.fragment.config;

import android.view.View;
import android.widget.TextView;

import cc.talletro.smarthomev5.R;

import com.ixlerio.customview.ui.WLToast;

/**
 * Puts the tapped letter in the side bar's toast.
 */
class SearchToastCallback implements WLToast.CustomToastCallback {

    private final String letter;

    SearchToastCallback(ConfigFragment fragment, String letter) {
        this.letter = letter;
    }

    @Override
    public void onCustomView(View view) {
        ((TextView) view.findViewById(R.id.config_search_toast_tv)).setText(letter);
    }
}
