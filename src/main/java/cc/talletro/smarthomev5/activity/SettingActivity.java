package cc.talletro.smarthomev5.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.fragment.internal.TalletroFragment;

/**
 * A settings sub-page (account switching, the sound picker) on a screen of its own, which the page
 * closes with finish() or back.
 */
public class SettingActivity extends BaseActivity {

    private static final String EXTRA_PAGE = "setting_page";

    /** Opens the page, with the arguments it reads (or none). */
    public static void open(Context context, Class<? extends TalletroFragment> page, Bundle arguments) {
        Intent intent = new Intent(context, SettingActivity.class).putExtra(EXTRA_PAGE, page.getName());
        if (arguments != null) {
            intent.putExtras(arguments);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.setting_page,
                    Fragment.instantiate(this, getIntent().getStringExtra(EXTRA_PAGE), getIntent().getExtras())).commit();
        }
    }
}
