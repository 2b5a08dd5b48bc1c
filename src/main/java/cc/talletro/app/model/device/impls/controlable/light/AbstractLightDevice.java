/*
 * Base class for multi-channel light devices. The device counts as open or closed when epData
 * equals the open or close protocol, and that state picks the small icon and the coloured status
 * text. onCreateView inflates the container into mLightLayout, and initViewStatus then calls
 * showView, which rebuilds a grid of switches from the endpoints that subclasses return from
 * getLightEPResources. Each switch cell reads the state and name of the matching child device and,
 * when tapped, asks that child to control its endpoint. Subclasses also supply the open and close
 * icon resources.
 */
package cc.talletro.app.model.device.impls.controlable.light;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.talletro.sdk.core.util.StringUtils;
import cc.talletro.app.model.device.TalletroDevice;
import cc.talletro.app.model.device.impls.controlable.Controlable;
import cc.talletro.app.model.device.impls.controlable.ControlableDeviceImpl;
import cc.talletro.app.model.device.utils.SpannableUtil;
import cc.talletro.smarthomev5.R;

/**
 * 多路灯设备基类
 */
public abstract class AbstractLightDevice extends ControlableDeviceImpl {

	private ImageView mSwitchLight;
	private LinearLayout mLightLayout;
	private static final String DATA_CTRL_STATE_OPEN_1 = "1";
	private static final String DATA_CTRL_STATE_CLOSE_0 = "0";

	public AbstractLightDevice(Context context, String gwID) {
		super(context, gwID);
	}

	@Override
	public Drawable getStateSmallIcon() {
		// Open is checked before closed; if epData matches neither protocol, the default icon is
		// used.
		if (isOpened()) {
			return getDrawable(getOpenSmallIcon());
		} else if (isClosed()) {
			return getDrawable(getCloseSmallIcon());
		} else {
			return getDefaultStateSmallIcon();
		}
	}

	@Override
	public void initViewStatus() {
		super.initViewStatus();
		// Runs after the base status setup and rebuilds the switch grid; it uses mLightLayout, so
		// onCreateView must have run first.
		showView();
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching to container; showView later adds the rows of the grid to
		// this layout.
		mLightLayout = (LinearLayout) inflater.inflate(R.layout.device_other_touch_scene, container, false);
		return mLightLayout;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public CharSequence parseDataWithProtocol(boolean onviewContent) {
		String result = "";
		// With no protocol match the text stays empty and orange; open gives the open label in
		// green, closed gives the close label in orange.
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

	/**
	 * 获取各路灯的端点
	 */
	public abstract String[] getLightEPResources();

	/**
	 * 获取各路灯的名称
	 */
	public abstract String[] getLightEPNames();

	// 每行两路，依次显示各路灯的开关
	public void showView(){
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		final String[] epTypes = getLightEPResources();
		// Rounds up so an odd count gets its own last row: 3 endpoints give (3+1)/2 = 2 rows, 4
		// give 2, and 0 give no rows.
		int lines = (epTypes.length+1)/2;
		// Clears the rows from any earlier call so repeated status refreshes don't stack grids.
		mLightLayout.removeAllViews();
		for (int i = 0; i < lines; i++) {
			LinearLayout mLayout = new LinearLayout(mContext);
			// Zero height with weight 1 shares the container height evenly among the rows.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
			layoutParams.weight = 1f;
			mLayout.setOrientation(LinearLayout.HORIZONTAL);
			mLayout.setGravity(Gravity.CENTER);
			mLayout.setLayoutParams(layoutParams);
			mLightLayout.addView(mLayout);
		}
		for (int i = 0; i < epTypes.length; i++) {
			final String ep;
			ep = getLightEPResources()[i];
			// Endpoints fill the rows two at a time: indexes 0 and 1 go to row 0, and index 2 goes
			// to row 1.
			int layoutIndex = i/2;
			LinearLayout lineLayout = (LinearLayout)mLightLayout.getChildAt(layoutIndex);
			// Inflated without a parent, so the layout params below are set explicitly; weight 1
			// splits the row width evenly between its cells.
			LinearLayout linearLayout = (LinearLayout)mInflater.inflate(R.layout.device_light_switch_chilid, null);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			layoutParams.weight = 1f;
			linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			linearLayout.setLayoutParams(layoutParams);
			ImageView mLightImg = (ImageView) linearLayout.findViewById(R.id.dev_light_switch_imageview);
			TextView mTextView = (TextView) linearLayout.findViewById(R.id.dev_light_switch_textview);
			// A child that is missing or not Controlable still gets an empty cell, which keeps the
			// two-per-row positions.
			final TalletroDevice device = getChildDevices().get(ep);
			if(device instanceof Controlable){
				Controlable ctrDevice = (Controlable) device;
				String name = device.getDeviceInfo().getEpInfo().getName();
				if(ctrDevice.isOpened()){
					mLightImg.setImageDrawable(getResources().getDrawable(R.drawable.device_light_module_open));
				}else{
					mLightImg.setImageDrawable(getResources().getDrawable(R.drawable.device_light_module_close));
				}
				// Labels are numbered from 1, so the third endpoint named Kitchen shows
				// "3.Kitchen"; with no name, the generic device type string follows the number.
				if (!StringUtils.isEmpty(name)) {
					mTextView.setText(new StringBuilder().append(i + 1).append(".").append(name).toString());
				}else{
					mTextView.setText(new StringBuilder().append(i + 1).append(".").append(getResources().getString(R.string.device_type_11)).toString());
				}
				mLightImg.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The control request is announced before the child device is told to
						// control endpoint ep.
						fireTalletroDeviceRequestControlSelf();
						device.controlDevice(ep, epType, null);
					}
				});
			}
			
			lineLayout.addView(linearLayout);
		}
	}
}
