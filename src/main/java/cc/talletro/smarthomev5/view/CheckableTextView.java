/*
 * A TextView that keeps a checked flag and exposes it as the platform checked drawable state, so a
 * state-list background can draw differently when checked. The constructor reads the background
 * and the starting checked value from styled attributes. setChecked refreshes the drawable state,
 * which runs onCreateDrawableState to add the checked state and then drawableStateChanged to push
 * the result into the background.
 */
package cc.talletro.smarthomev5.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.TextView;

import cc.talletro.smarthomev5.ViewStyleable;

public class CheckableTextView extends TextView implements Checkable {

    /**
     * Merged into the drawable state only while the view is checked.
     */
    private static final int[] STATE_CHECKED_SET = { android.R.attr.state_checked };
    private boolean checked;

    public CheckableTextView(Context context) {
        this(context, null);
    }

    public CheckableTextView(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    public CheckableTextView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);

        TypedArray a = context.obtainStyledAttributes(set, ViewStyleable.CheckableTextView, defStyle, 0);

        Drawable background = a.getDrawable(1);
        if (background != null) {
            setBackgroundDrawable(background);
        }

        // Index 0 is read as a boolean defaulting to false; since the field already starts false,
        // a false value changes nothing and triggers no refresh.
        setChecked(a.getBoolean(0, false));

        a.recycle();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        final Drawable background = getBackground();
        if (background != null) {
            background.setState(getDrawableState());
            invalidate();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so mergeDrawableStates has room for the single checked state.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, STATE_CHECKED_SET);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        // Only a real change refreshes the drawable state, so repeated calls with the same value
        // do no work.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
