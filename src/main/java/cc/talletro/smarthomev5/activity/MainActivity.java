/*
 * Shows the home page of stacked panel fragments and swaps in one top-level page at a time over
 * it. Pages are chosen from a popup menu opened from the action bar's right-hand text. currentPage
 * records the page on screen: showPage sets it and hides the home view, and back clears it and
 * shows the home view again. resetActionMenu reads currentPage to decide on the up arrow and
 * rebuilds the popup from onCreateOptionsMenu each time.
 */
package cc.talletro.smarthomev5.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.fragment.config.ConfigFragment;
import cc.talletro.smarthomev5.fragment.home.AlarmMessageFragment;
import cc.talletro.smarthomev5.fragment.home.FastSceneFragment;
import cc.talletro.smarthomev5.fragment.home.HomeAdvertisingFragment;
import cc.talletro.smarthomev5.fragment.home.MessagePushFragment;
import cc.talletro.smarthomev5.fragment.home.MonitorHomeFragment;
import cc.talletro.smarthomev5.fragment.home.OtherMessageFragment;
import cc.talletro.smarthomev5.fragment.internal.TalletroFragment;
import cc.talletro.smarthomev5.fragment.more.gps.GpsFragment;
import cc.talletro.smarthomev5.fragment.setting.SettingFragment;
import cc.talletro.smarthomev5.tools.ActionBarCompat;

/**
 * The launcher shell: the home page with its panels, and the other top-level pages, opened from the
 * action bar's options menu and closed with back.
 */
public class MainActivity extends BaseActivity {

    private View homeView;
    private View pageView;
    private TalletroFragment currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        homeView = findViewById(R.id.main_home);
        pageView = findViewById(R.id.main_page);
        resetActionMenu();
        // On recreation, the fragment manager restores the panels it already held, so adding them
        // again would duplicate them.
        if (savedInstanceState == null) {
            addHomePanels();
        }
    }

    /** The home page's panels, top to bottom; each sits in a frame of its own. */
    private void addHomePanels() {
        Fragment[] panels = {new HomeAdvertisingFragment(), new FastSceneFragment(), new AlarmMessageFragment(),
                new OtherMessageFragment(), new MessagePushFragment(), new MonitorHomeFragment()};
        LinearLayout column = (LinearLayout) findViewById(R.id.main_home_panels);
        android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (Fragment panel : panels) {
            FrameLayout frame = new FrameLayout(this);
            // The generated ID lets the transaction target this frame, and all panels go in one
            // commit so they are added together.
            frame.setId(View.generateViewId());
            column.addView(frame);
            transaction.add(frame.getId(), panel);
        }
        transaction.commit();
    }

    @Override
    public void resetActionMenu() {
        super.resetActionMenu();
        if (currentPage != null) {
            getCompatActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The popup is anchored to the action bar's view and takes its items from
        // onCreateOptionsMenu, the same items the options menu would get.
        final PopupMenu popup = new PopupMenu(this, getCompatActionBar().getView());
        onCreateOptionsMenu(popup.getMenu());
        // With no items, no menu button is set. This class always adds three, so the button always
        // appears.
        if (popup.getMenu().size() == 0) {
            return;
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Routes popup clicks to the same handler that options-menu clicks use.
                return onOptionsItemSelected(item);
            }
        });
        getCompatActionBar().setDisplayShowMenuTextEnabled(true);
        getCompatActionBar().setRightMenuText(getString(R.string.main_menu));
        getCompatActionBar().setRightMenuClickListener(new ActionBarCompat.OnRightMenuClickListener() {
            @Override
            public void onClick(View v) {
                popup.show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.main_menu_devices, Menu.NONE, R.string.config_titel);
        menu.add(Menu.NONE, R.id.main_menu_settings, Menu.NONE, R.string.setting_page_titel);
        menu.add(Menu.NONE, R.id.main_menu_gps, Menu.NONE, R.string.more_GPS_scene);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.main_menu_devices) {
            showPage(new ConfigFragment());
            return true;
        }
        if (item.getItemId() == R.id.main_menu_settings) {
            showPage(new SettingFragment());
            return true;
        }
        if (item.getItemId() == R.id.main_menu_gps) {
            showPage(new GpsFragment());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Brings a top-level page over the home page. */
    public void showPage(TalletroFragment page) {
        currentPage = page;
        getFragmentManager().beginTransaction().replace(R.id.main_page, page).commit();
        // Runs the replace at once so the page is attached before onShow is called on it.
        getFragmentManager().executePendingTransactions();
        homeView.setVisibility(View.GONE);
        pageView.setVisibility(View.VISIBLE);
        page.onShow();
    }

    @Override
    public void onBackPressed() {
        // With no page open, back does the default, which finishes the activity.
        if (currentPage == null) {
            super.onBackPressed();
            return;
        }
        getFragmentManager().beginTransaction().remove(currentPage).commit();
        // Cleared before resetActionMenu runs, so the rebuilt bar shows no up arrow on the home
        // page.
        currentPage = null;
        pageView.setVisibility(View.GONE);
        homeView.setVisibility(View.VISIBLE);
        resetActionMenu();
    }
}
