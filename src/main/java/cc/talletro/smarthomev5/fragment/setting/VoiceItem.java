package cc.talletro.smarthomev5.fragment.setting;

import android.os.Bundle;

import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.activity.BaseActivity;
import cc.talletro.smarthomev5.activity.SettingActivity;
import cc.talletro.smarthomev5.tools.PreferenceStore;

/** The notification sound's name; a tap opens the sound picker for it. */
public class VoiceItem extends SettingItem {

    /** The preference that holds the notification sound's uri (and its name under KEY + "_NAME"). */
    public static final String KEY = "P_KEY_NOTIFICATION_SOUND";

    public VoiceItem(BaseActivity activity) {
        super(activity, R.string.setting_sound_notification_bell_prompt_choose_titel);
        getView().setOnClickListener(new VoiceItemClickListener(this));
    }

    @Override
    protected String getValue() {
        return PreferenceStore.getInstance().getString(KEY + "_NAME",
                mActivity.getString(R.string.setting_sound_notification_bell_prompt_choose_default));
    }

    @Override
    public void onItemClicked() {
        Bundle arguments = new Bundle();
        arguments.putString("PICK_BELL_AUDIO_TYPE", KEY);
        SettingActivity.open(mActivity, BellAudioPickFragment.class, arguments);
    }
}
