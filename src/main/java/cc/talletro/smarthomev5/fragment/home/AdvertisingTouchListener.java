package cc.talletro.smarthomev5.fragment.home;

import android.view.MotionEvent;
import android.view.View;

/** A touch on the carousel holds its rotation for a turn; the pager still handles the touch. */
public class AdvertisingTouchListener implements View.OnTouchListener {

    final HomeAdvertisingFragment fragment;

    public AdvertisingTouchListener(HomeAdvertisingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.autoPlaying = false;
        return false;
    }
}
