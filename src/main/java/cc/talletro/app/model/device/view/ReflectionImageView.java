/*
 * Image view that, while reflection mode is on, replaces each image it is given with one that
 * includes a drawn reflection. The work is delegated to a ReflectionUtil bound to this view.
 * setImageResource is routed through setImageDrawable so that resource images get the same
 * treatment.
 */
package cc.talletro.app.model.device.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ReflectionImageView extends ImageView implements IReflection {
	private ReflectionUtil mReflectionUtil;

	public ReflectionImageView(Context context) {
		super(context);
		initReflectionUtil();
	}

	public ReflectionImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initReflectionUtil();
	}

	public ReflectionImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initReflectionUtil();
	}

	/**
	 * Guarded so it can run again from setImageDrawable, which the ImageView constructor may call
	 * before this class's constructor body assigns the field.
	 */
	private void initReflectionUtil() {
		if (mReflectionUtil == null) {
			mReflectionUtil = new ReflectionUtil(this);
		}
	}

	@Override
	public ReflectionUtil.ReflectionBitmap drawReflection(Bitmap sourceBitmap) {
		return mReflectionUtil.drawReflection(sourceBitmap);
	}

	@Override
	public boolean isReflectionMode() {
		return mReflectionUtil.isReflectionMode();
	}
	
	@Override
	public void setImageDrawable(Drawable drawable) {
		initReflectionUtil();
		// In reflection mode the drawable is turned into a bitmap and replaced by one built with
		// the reflection. Otherwise, or when it is null, it passes through unchanged.
		if (drawable != null && mReflectionUtil.isReflectionMode()) {
			Rect tempPadding = new Rect();
			drawable.getPadding(tempPadding);
			Bitmap sourceBitmap = mReflectionUtil.drawable2Bitmap(drawable);
			Bitmap reflectionBitmap = this.drawReflection(sourceBitmap).reflectionBitmap;
			Drawable reflectionDrawable = mReflectionUtil.createDrawable(drawable,
					reflectionBitmap, getResources());
			super.setImageDrawable(reflectionDrawable);
		} else {
			super.setImageDrawable(drawable);
		}
	}
	
	@Override
	public void setImageResource(int resId) {
		// Loading the drawable here instead of calling super keeps resource images on the
		// reflection path.
		setImageDrawable(getResources().getDrawable(resId));
	} 

	@Override
	public void setReflectionMode(boolean reflection) {
		mReflectionUtil.setReflectionMode(reflection);

	}
}
