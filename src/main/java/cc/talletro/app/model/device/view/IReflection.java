/*
 * Contract for views that switch a reflection mode on and off and build reflection bitmaps.
 */
package cc.talletro.app.model.device.view;

import android.graphics.Bitmap;

public interface IReflection {
	boolean isReflectionMode();

	void setReflectionMode(boolean mode);

	ReflectionUtil.ReflectionBitmap drawReflection(Bitmap sourceBitmap);
}
