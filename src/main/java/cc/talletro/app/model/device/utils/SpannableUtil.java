package cc.talletro.app.model.device.utils;

import android.text.SpannableString;
import android.text.Spanned;

/**
 * Text with one span over all of it.
 */
public class SpannableUtil {

    public static CharSequence makeSpannable(String text, Object span) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
