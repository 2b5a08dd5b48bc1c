/*
 * Base class for single light switch devices. The state is open or closed when epData equals the
 * open or close protocol, and that state picks the small icon and the coloured status text.
 * Subclasses supply the icon resources; unlike the multi-channel light base, this class builds no
 * switch view of its own.
 */
package cc.talletro.app.model.device.impls.controlable.light;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.ForegroundColorSpan;

import cc.talletro.app.model.device.impls.controlable.ControlableDeviceImpl;
import cc.talletro.app.model.device.utils.SpannableUtil;
import cc.talletro.smarthomev5.R;

public abstract class AbstractLightSwitchDevice extends ControlableDeviceImpl {

	public AbstractLightSwitchDevice(Context context, String gwID) {
		super(context, gwID);
	}

	@Override
	public Drawable getStateSmallIcon() {
		if (isOpened()) {
			return getDrawable(getOpenSmallIcon());
		} else if (isClosed()) {
			return getDrawable(getCloseSmallIcon());
		} else {
			return getDefaultStateSmallIcon();
		}
	}

	@Override
	public boolean isClosed() {
		return isSameAs(getCloseProtocol(), epData);
	}

	@Override
	public boolean isOpened() {
		return isSameAs(getOpenProtocol(), epData);
	}

	@Override
	public CharSequence parseDataWithProtocol(boolean onviewContent) {
		String result = "";
		// With no protocol match the text is empty and orange; open gives the open label in green,
		// closed gives the close label in orange.
		int color = R.color.orange;
		if (isOpened()) {
			result = getString(R.string.device_state_open);
			color = R.color.green;
		} else if (isClosed()) {
			result = getString(R.string.device_state_close);
		}
		return SpannableUtil.makeSpannable(result, new ForegroundColorSpan(getColor(color)));
	}

	/**
	 * 设备默认打开大图标
	 */
	public abstract int getOpenBigPic();

	/**
	 * 设备默认关闭大图标
	 */
	public abstract int getCloseBigPic();

	/**
	 * 设备默认打开小图标
	 */
	public abstract int getOpenSmallIcon();

	/**
	 * 设备默认关闭小图标
	 */
	public abstract int getCloseSmallIcon();

}
