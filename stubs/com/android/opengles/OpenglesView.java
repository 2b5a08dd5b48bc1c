// Stand-in for the SDK's GL video view com.android.opengles.OpenglesView (a GLSurfaceView): a plain
// view that draws the last frame of its OpenglesRender, scaled to its size.
package com.android.opengles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class OpenglesView extends View {

    /** As GLSurfaceView: 0 draws when a frame comes, 1 all the time. */
    public static final int RENDERMODE_WHEN_DIRTY = 0;

    private OpenglesRender renderer;
    private int renderMode;

    public OpenglesView(Context context) {
        super(context);
    }

    public OpenglesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderer(OpenglesRender renderer) {
        this.renderer = renderer;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        OpenglesRender r = renderer;
        if (r != null) {
            r.draw(canvas, new Rect(0, 0, getWidth(), getHeight()));
        }
        if (renderMode != RENDERMODE_WHEN_DIRTY) {
            postInvalidateOnAnimation();
        }
    }
}
