/*
 * Shows a light as one picture that reflects its open or closed state and toggles the light when
 * tapped. The same class serves each channel of a multi-channel light, where ep holds that
 * channel's endpoint.
 */
package cc.talletro.app.model.device.impls.controlable.light;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cc.talletro.smarthomev5.R;

/**
 * A one-channel light; also each channel of a MultiLightDevice. Its own view is its big picture,
 * and a tap switches the light.
 */
public class LightSwitchDevice extends AbstractLightSwitchDevice {

    private ImageView lightView;

    public LightSwitchDevice(Context context, String gwID) {
        super(context, gwID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view is built on each call and kept in lightView, which initViewStatus draws into,
        // so onCreateView must run before initViewStatus.
        lightView = new ImageView(inflater.getContext());
        lightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fireTalletroDeviceRequestControlSelf();
                // A null data asks the gateway to toggle only this endpoint rather than set a
                // value.
                controlDevice(ep, epType, null);
            }
        });
        return lightView;
    }

    @Override
    public void initViewStatus() {
        super.initViewStatus();
        lightView.setImageDrawable(getDrawable(isOpened() ? getOpenBigPic() : getCloseBigPic()));
    }

    @Override
    public int getOpenBigPic() {
        return R.drawable.device_light_module_open;
    }

    @Override
    public int getCloseBigPic() {
        return R.drawable.device_light_module_close;
    }

    @Override
    public int getOpenSmallIcon() {
        return R.drawable.device_light_module_open;
    }

    @Override
    public int getCloseSmallIcon() {
        return R.drawable.device_light_module_close;
    }
}
