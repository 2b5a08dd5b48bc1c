/*
 * Linear layout whose background, while reflection mode is on, is replaced by a copy with a drawn
 * reflection, with the bottom padding enlarged to make room for it. The reflection work goes to a
 * ReflectionUtil bound to this layout.
 */
package cc.talletro.app.model.device.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ReflectionLinearLayout extends LinearLayout implements IReflection {

	private ReflectionUtil mReflectionUtil;

	public ReflectionLinearLayout(Context context) {
		super(context);
		initReflectionUtil();
	}

	public ReflectionLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initReflectionUtil();
	}

	public ReflectionLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initReflectionUtil();
	}

	/**
	 * Guarded because the View constructor may set the background before this constructor body has
	 * assigned the field; setBackgroundDrawable calls it again.
	 */
	private void initReflectionUtil() {
		if (mReflectionUtil == null) {
			mReflectionUtil = new ReflectionUtil(this);
		}
	}

	@Override
	public boolean isReflectionMode() {
		return mReflectionUtil.isReflectionMode();
	}

	@Override
	public void setReflectionMode(boolean mode) {
		mReflectionUtil.setReflectionMode(mode);
	}

	@Override
	public ReflectionUtil.ReflectionBitmap drawReflection(Bitmap sourceBitmap) {
		return mReflectionUtil.drawReflection(sourceBitmap);
	}

	@Override
	@Deprecated
	public void setBackgroundDrawable(Drawable background) {
		Rect tempRect = new Rect();
		initReflectionUtil();
		// Only bitmap and nine-patch backgrounds are turned into reflections; colours and other
		// drawables pass through unchanged.
		boolean isReflectionVaild = background instanceof BitmapDrawable || background instanceof NinePatchDrawable;
		if (isReflectionVaild && this.isReflectionMode()) {
			background.getPadding(tempRect);
			Bitmap sourceBitmap = mReflectionUtil.drawable2Bitmap(background);
			ReflectionUtil.ReflectionBitmap reflection = this.drawReflection(sourceBitmap);
			Bitmap reflectionBitmap = reflection.reflectionBitmap;
			Drawable reflectionDrawable = mReflectionUtil.createDrawable(background,
					reflectionBitmap, getResources());
			// Keeps the drawable's own padding and adds the reflection height at the bottom so
			// that children stay above the reflection: a bottom padding of 4 with a reflection
			// height of 30 gives 34.
			setPadding(tempRect.left, tempRect.top, tempRect.right, reflection.reflectionHeight
					+ tempRect.bottom);
			super.setBackgroundDrawable(reflectionDrawable);
		} else {
			super.setBackgroundDrawable(background);
		}
	}
}
