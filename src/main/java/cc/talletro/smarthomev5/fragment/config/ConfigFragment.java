/*
 * Lists the devices of one gateway, sorted by display name, with a search box and a letter side
 * bar for jumping through the list. loadDevicesByGateway builds the sorted list and collectLetters
 * turns it into a set of first letters. updateLetterBar then rebuilds the side bar, swaps the
 * adapter's data and updates the search hint with the device count. Refreshes are scheduled on
 * TaskScheduler, 500 ms later, from resume, show and device-remove events. Tapping a device opens
 * the edit screen for it, passing its gateway and device IDs.
 */
package cc.talletro.smarthomev5.fragment.config;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.talletro.app.model.device.TalletroDevice;
import cc.talletro.app.model.device.utils.DeviceCache;
import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.activity.ConfigEditDeviceActivity;
import cc.talletro.smarthomev5.adapter.DeviceAdapter;
import cc.talletro.smarthomev5.event.DeviceListEvent;
import cc.talletro.smarthomev5.event.DeviceRefreshEvent;
import cc.talletro.smarthomev5.fragment.internal.TalletroFragment;
import cc.talletro.smarthomev5.support.task.TaskScheduler;
import cc.talletro.smarthomev5.tools.DeviceNameUtils;
import cc.talletro.smarthomev5.utils.PinyinUtils;
import cc.talletro.smarthomev5.view.WLEditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixlerio.customview.ui.WLToast;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 设备列表界面
 */
public class ConfigFragment extends TalletroFragment {
    public static final String TAG = ConfigFragment.class.getSimpleName();

    @ViewInject(R.id.config_search_et)
    private WLEditText searchEdit;

    @ViewInject(R.id.config_device_lv)
    private ConfigListView deviceListView;

    @ViewInject(R.id.config_wlsidebar)
    private LinearLayout sideBar;

    DeviceAdapter deviceAdapter; //加载所有的设备列表项目
    private SearchTextWatcher searchWatcher;
    SideBarListener sideBarListener;
    /**
     * Holds first letters in insertion order, so the side bar follows the order of the list passed
     * to collectLetters.
     */
    private Set letterSet = new LinkedHashSet<String>();
    Comparator nameComparator = new DeviceNameComparator(this);

    /**
     * The "gwid" and "deviceid" extras are the same keys ConfigEditDeviceFragment reads to look up
     * the device.
     */
    void openEditDevice(TalletroDevice device) {
        Intent intent = new Intent(mActivity, ConfigEditDeviceActivity.class);
        intent.putExtra("gwid", device.getDeviceGwID());
        intent.putExtra("deviceid", device.getDeviceID());
        mActivity.startActivity(intent);
    }

    private void setupListeners() {
        deviceListView.setOnRefreshListener(new ConfigRefreshHandler(this));
        deviceListView.setOnItemClickListener(new DeviceClickListener(this));
    }


    /**
     * Must run before updateLetterBar, which only reads letterSet. Each device adds the first
     * character of its upper-cased pinyin display name, and only when that text is longer than one
     * character. For example, a pinyin of "KETING" adds "K", and duplicates collapse.
     */
    void collectLetters(List ls) {
        letterSet.clear();
        for (Iterator iterator = ls.iterator(); iterator.hasNext(); ) {
            TalletroDevice talletroDevice = (TalletroDevice) iterator.next();
            String letter = PinyinUtils.toPinyin(DeviceNameUtils.getDeviceName(talletroDevice)).toUpperCase();
            if (letter != null && letter.length() > 1)
                letterSet.add(letter.trim().substring(0, 1));
        }
    }

    private void setupActionBar() {
        mActivity.resetActionMenu();
        getSupportActionBar().setTitle(getResources().getString(R.string.config_titel));
    }

    /**
     * Clears the side bar and builds one clickable TextView per collected letter, then hands the
     * list to the adapter. The hint count comes from the adapter after the swap, so it matches the
     * list just shown.
     */
    @SuppressWarnings("unchecked")
    final void updateLetterBar(List value) {
        sideBar.removeAllViews();
        for (Iterator iterator = letterSet.iterator(); iterator.hasNext(); ) {
            String letter = (String) iterator.next();
            final TextView letterView = new TextView(mActivity);
            letterView.setText(letter);
            letterView.setPadding(0, 5, 0, 5);
            letterView.setTextColor(getResources().getColorStateList(R.drawable.config_device_index_text_color));
            letterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scrollToLetter(letterView.getText().toString());
                }
            });
            sideBar.addView(letterView);
        }
        deviceAdapter.swapData(value);
        String hintText = String.format(getResources().getString(R.string.config_device_search_hint), deviceAdapter.getCount());
        searchEdit.setHint(hintText);
    }

    /**
     * The refresh runs 500 ms later on TaskScheduler, not right away.
     */
    private void scheduleRefresh() {
        TaskScheduler.getInstance().schedule(new DelayedRefreshTask(this), 500);
    }


    /**
     * Shows the current adapter data again at once through updateDevices, and also schedules a
     * delayed refresh.
     */
    public void reloadDevices() {
        scheduleRefresh();
        //异步加载
        updateDevices(deviceAdapter.getData());
    }

    /**
     * Shows the letter in a centred toast, then jumps there. The +1 skips position 0, which
     * ConfigListView fills with its pull-to-refresh header. For example, if the letter starts at
     * adapter position 4, the list selects row 5.
     */
    public void scrollToLetter(String letter) {
        if (letter != null) {
            WLToast.showCustomToast(mActivity, R.layout.config_search_toast, new SearchToastCallback(this, letter), Toast.LENGTH_SHORT, Gravity.CENTER);
            int delta = deviceAdapter.getLetterPosition(letter);
            deviceListView.setSelectionFromTop(delta + 1, 0);
        }
    }

    public void updateDevices(List devices) {
        TaskScheduler.getInstance().post(new DeviceListUpdateTask(this, devices));
    }

    /**
     * Keeps only devices that have built their view resources and whose gateway ID equals gwID,
     * then sorts them with nameComparator. gwID must not be null, because equals is called on it.
     */
    public List loadDevicesByGateway(String gwID) {
        List ls = new ArrayList();
        Collection<TalletroDevice> devices = DeviceCache.getInstance(mActivity).getAllDevice();
        for (Iterator iterator = devices.iterator(); iterator.hasNext(); ) {
            TalletroDevice dev = (TalletroDevice) iterator.next();
            if (!dev.createdDeviceViewResource())
                continue;

            if (gwID.equals(dev.getDeviceGwID()))
                ls.add(dev);
        }

        Collections.sort(ls, nameComparator);
        return ls;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceAdapter = new DeviceAdapter(getActivity());
        searchWatcher = new SearchTextWatcher(this);
        sideBarListener = new SideBarListener(this);
        setupActionBar();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_config, container, false);
        ViewUtils.inject(this, view);
        return view;
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(DeviceRefreshEvent event) {
        if ("remove".equals(event.type)) {
            scheduleRefresh();
        }
    }

    /**
     * Moves the refresh onto the UI thread, since the list adapter can only be changed there.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(DeviceListEvent event) {
        mActivity.runOnUiThread(new UiRefreshTask(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        scheduleRefresh();
    }

    @Override
    public void onShow() {
        super.onShow();
        setupActionBar();
        scheduleRefresh();
    }


    /**
     * The views are injected in onCreateView, so the adapter, search watcher and list listeners
     * can only be connected from here on.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        deviceListView.setAdapter(deviceAdapter);
        searchEdit.setTextWatcher(searchWatcher);
        setupListeners();
    }
}
