package cc.talletro.smarthomev5.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cc.talletro.smarthomev5.tools.ActionBarCompat;

/**
 * Base of the app's screens: puts the app's own action bar above the content, opens screens by
 * class, and hands horizontal flings to fingerLeft/fingerRight.
 */
public class BaseActivity extends Activity {

    private ActionBarCompat actionBar;
    private GestureDetector flingDetector;

    public ActionBarCompat getCompatActionBar() {
        if (actionBar == null) {
            actionBar = new ActionBarCompat(this);
        }
        return actionBar;
    }

    /** Clears what a page put on the action bar, before the next page sets its own. */
    public void resetActionMenu() {
        getCompatActionBar().reset();
    }

    public void JumpTo(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /** A fling to the left; true when the screen used it. */
    public boolean fingerLeft() {
        return false;
    }

    /** A fling to the right; true when the screen used it. */
    public boolean fingerRight() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainApplication.getApplication().isTaskRunBack = false;
    }

    /** A screen that leaves the front pauses before the next one resumes. */
    @Override
    protected void onPause() {
        super.onPause();
        MainApplication.getApplication().isTaskRunBack = true;
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        View bar = getCompatActionBar().getView();
        if (bar.getParent() != null) {
            // a second setContentView moves the bar from the old root
            ((ViewGroup) bar.getParent()).removeView(bar);
        }
        root.addView(bar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (flingDetector == null) {
            flingDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    if (e1 == null || Math.abs(e2.getX() - e1.getX()) <= Math.abs(e2.getY() - e1.getY())) {
                        return false;
                    }
                    return e2.getX() < e1.getX() ? fingerLeft() : fingerRight();
                }
            });
        }
        if (flingDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
