/*
 * Builds a simple action bar from plain views: a horizontal strip of three text views whose
 * contents and visibility follow a handful of flags. Each setter changes one flag and calls
 * refresh, which derives the left text and the visibility of both side views from all flags at
 * once; reset puts every flag back and is also the constructor's last step. The left view goes
 * back only while home-as-up is on, and the right view runs whatever listener was set last.
 */
package cc.talletro.smarthomev5.tools;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's own action bar: an icon text on the left (a back arrow when home-as-up is shown), the
 * title in the middle and a text menu on the right.
 */
public class ActionBarCompat {

    public interface OnRightMenuClickListener {
        void onClick(View v);
    }

    private final Activity activity;
    private final LinearLayout barView;
    private final TextView iconView;
    private final TextView titleView;
    private final TextView rightMenuView;
    private String iconText = "";
    /**
     * Home-as-up overrides both iconTextEnabled and iconEnabled: it forces the left text and view
     * on.
     */
    private boolean homeAsUp;
    private boolean iconTextEnabled;
    /**
     * True by default, matching reset, so the left view keeps its place even when empty.
     */
    private boolean iconEnabled = true;
    private boolean menuEnabled;
    private boolean menuTextEnabled;

    public ActionBarCompat(Activity activity) {
        this.activity = activity;
        barView = new LinearLayout(activity);
        barView.setOrientation(LinearLayout.HORIZONTAL);
        barView.setGravity(Gravity.CENTER_VERTICAL);
        barView.setBackgroundColor(Color.rgb(0x1F, 0x5F, 0x8F));
        // 12 dp converted to pixels for the screen's density, used on all four sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                activity.getResources().getDisplayMetrics());
        barView.setPadding(padding, padding, padding, padding);
        iconView = newText(Gravity.START);
        titleView = newText(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        rightMenuView = newText(Gravity.END);
        // Weights 1, 2, 1 with zero widths give the title half the bar and each side a quarter,
        // whatever their text length, so the title stays centred.
        barView.addView(iconView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        barView.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
        barView.addView(rightMenuView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing unless home-as-up is on, even when icon text is shown.
                if (homeAsUp) {
                    ActionBarCompat.this.activity.onBackPressed();
                }
            }
        });
        // Called last, once all three views exist, because reset and refresh touch each of them.
        reset();
    }

    private TextView newText(int gravity) {
        TextView text = new TextView(activity);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setGravity(gravity);
        text.setSingleLine(true);
        return text;
    }

    public View getView() {
        return barView;
    }

    /** Back to the plain bar: the activity's label as title, no icon text, no right menu. */
    public void reset() {
        homeAsUp = false;
        iconTextEnabled = false;
        iconEnabled = true;
        menuEnabled = false;
        menuTextEnabled = false;
        iconText = "";
        // The title falls back to the activity's label, not to an empty string.
        titleView.setText(activity.getTitle());
        rightMenuView.setText("");
        // Drops the previous page's right-menu listener so it cannot fire on this page.
        rightMenuView.setOnClickListener(null);
        refresh();
    }

    private void refresh() {
        // Example: iconText "Home" with home-as-up on gives "‹ Home"; with both flags off the left
        // view shows nothing even if iconText is set.
        String icon = iconTextEnabled || homeAsUp ? iconText : "";
        if (homeAsUp) {
            icon = "\u2039 " + icon;
        }
        iconView.setText(icon);
        // INVISIBLE rather than GONE keeps the hidden side's quarter of the width, which keeps the
        // title centred.
        iconView.setVisibility(iconEnabled || homeAsUp ? View.VISIBLE : View.INVISIBLE);
        // Either menu flag shows the right view; setting its text alone does not.
        rightMenuView.setVisibility(menuEnabled || menuTextEnabled ? View.VISIBLE : View.INVISIBLE);
    }

    public void setTitle(CharSequence title) {
        // Does not call refresh, since the title plays no part in visibility.
        titleView.setText(title);
    }

    public void setIconText(String text) {
        // Null is stored as empty so refresh never prepends the arrow to null.
        iconText = text == null ? "" : text;
        refresh();
    }

    public void setDisplayIconTextEnabled(boolean enabled) {
        iconTextEnabled = enabled;
        refresh();
    }

    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        homeAsUp = enabled;
        refresh();
    }

    public void setHomeButtonEnabled(boolean enabled) {
        // The same flag as setDisplayHomeAsUpEnabled.
        setDisplayHomeAsUpEnabled(enabled);
    }

    public void setDisplayIconEnabled(boolean enabled) {
        iconEnabled = enabled;
        refresh();
    }

    public void setDisplayShowMenuEnabled(boolean enabled) {
        menuEnabled = enabled;
        refresh();
    }

    public void setDisplayShowMenuTextEnabled(boolean enabled) {
        menuTextEnabled = enabled;
        refresh();
    }

    public void setRightMenuText(String text) {
        // Stays hidden until setDisplayShowMenuEnabled or setDisplayShowMenuTextEnabled turns the
        // view on.
        rightMenuView.setText(text);
    }

    public void setRightMenuClickListener(final OnRightMenuClickListener listener) {
        // Null clears the click handler; otherwise the tapped view is passed on to the listener.
        rightMenuView.setOnClickListener(listener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    public void show() {
        barView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // GONE, unlike the side views, so the content below moves up into the bar's space.
        barView.setVisibility(View.GONE);
    }
}
