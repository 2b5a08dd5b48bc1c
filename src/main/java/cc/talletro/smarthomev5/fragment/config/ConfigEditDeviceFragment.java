/*
 * Shows one device's details and lets the user edit it, move it to another area, make it identify
 * itself, or delete it. onCreate looks the device up in DeviceCache from the "gwid" and "deviceid"
 * arguments. Every later step reads that shared device field, so loadDevice must run first. The
 * views are injected in onCreateView, the action bar is built in onViewCreated, and refreshViews
 * fills the views and attaches one shared click listener on each resume. Bus events keep the name
 * and icon current, and a "remove" event closes the host activity.
 */
package cc.talletro.smarthomev5.fragment.config;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cc.talletro.app.model.device.TalletroDevice;
import cc.talletro.app.model.device.interfaces.EditDeviceInfoView;
import cc.talletro.app.model.device.utils.DeviceCache;
import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.activity.AreaGroupEditActivity;
import cc.talletro.smarthomev5.entity.AreaInfo;
import cc.talletro.smarthomev5.event.DeviceRefreshEvent;
import cc.talletro.smarthomev5.fragment.device.AreaManager;
import cc.talletro.smarthomev5.fragment.internal.TalletroFragment;
import cc.talletro.smarthomev5.tools.ActionBarCompat;
import cc.talletro.smarthomev5.tools.DeviceHelper;
import cc.talletro.smarthomev5.tools.DeviceNameUtils;
import cc.talletro.smarthomev5.view.PopupUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixlerio.customview.ui.WLDialog;
import com.ixlerio.customview.ui.WLToast;

public class ConfigEditDeviceFragment extends TalletroFragment {

    @ViewInject(R.id.config_edit_device_top_icon_iv)
    private ImageView topIconView;

    @ViewInject(R.id.config_edit_device_name_tv)
    private TextView nameView;

    @ViewInject(R.id.config_edit_device_edit_image_button)
    ImageButton editButton;

    @ViewInject(R.id.config_edit_device_device_status)
    private TextView statusView;

    @ViewInject(R.id.config_edit_device_center_area_tv)
    TextView areaView;

    @ViewInject(R.id.config_edit_device_popup_location_ll)
    LinearLayout locationLayout;

    @ViewInject(R.id.config_edit_device_click_select_aera)
    ImageButton areaSelectButton;

    @ViewInject(R.id.config_advance_setting_tv)
    private TextView advanceSettingView;

    @ViewInject(R.id.config_advance_setting_ll)
    private LinearLayout advanceSettingLayout;

    @ViewInject(R.id.config_edit_device_bottom_delete_tv)
    TextView deleteView;

    @ViewInject(R.id.config_edit_device_bottom_search_tv)
    TextView searchView;

    /**
     * Loaded once in onCreate and shared by every view update, dialog and event handler below; the
     * rest of the class expects it to be set.
     */
    TalletroDevice device;
    private ListView areaListView;
    AreaListAdapter areaAdapter;
    /**
     * Built lazily the first time the area picker opens, then reused; areaAdapter and areaListView
     * are created together with it.
     */
    View popupContentView;
    private Button addAreaButton;
    /**
     * Starts as an empty string and is not read or written anywhere in this class.
     */
    String pendingText = "";

    /**
     * One listener serves all clickable views. It finds the pressed view by comparing it with the
     * injected fields, so it only works after ViewUtils.inject has filled them in.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == editButton)
                showEditDialog();
            else if (v == areaView || v == areaSelectButton) {
                // The first open inflates the popup. Later opens keep the same popup and only ask
                // the adapter to reload its areas, so areas added in the area editor show up.
                if (popupContentView == null)
                    initAreaPopup();
                else
                    areaAdapter.refreshAreas();
                PopupUtils.showPopup(locationLayout, mActivity, popupContentView);
            } else if (deleteView.equals(v))
                confirmDelete();
            else if (searchView.equals(v))
                startSeekDevice();
        }
    };

    /**
     * Runs on every onResume, so changes made on other screens (a new name, a moved room, online
     * state) appear when the user comes back. Online devices show the online text in dark green
     * and offline ones show the offline text in red.
     */
    private void refreshViews() {
        topIconView.setImageDrawable(device.getStateSmallIcon());
        nameView.setText(DeviceNameUtils.getDeviceName(device));

        // status
        if (device.isDeviceOnLine()) {
            statusView.setText(getResources().getString(R.string.config_edit_dev_status_online));
            statusView.setTextColor(getResources().getColor(R.color.v5_green_dark));
        } else {
            statusView.setTextColor(getResources().getColor(R.color.red));
            statusView.setText(getResources().getString(R.string.config_edit_dev_status_offline));
        }

        // area
        AreaInfo areaInfo = AreaManager.getInstance().getArea(
                device.getDeviceGwID(),
                device.getDeviceRoomID());
        // The area is looked up by gateway ID and room ID. If no area matches, for example for a
        // room with no area, the default "other" label is shown.
        if (null != areaInfo)
            areaView.setText(areaInfo.getName());
        else
            areaView.setText(getResources().getString(R.string.config_edit_dev_area_type_other_default));

        //相关更多设置
        advanceSettingView.setVisibility(View.INVISIBLE);

        // Both advanced-setting views are always hidden here; INVISIBLE keeps the space they take
        // in the layout.
        advanceSettingLayout.setVisibility(View.INVISIBLE);

        // Listeners are attached again on each resume; setting the same listener again has no
        // extra effect.
        editButton.setOnClickListener(clickListener);
        areaView.setOnClickListener(clickListener);
        areaSelectButton.setOnClickListener(clickListener);

        //设备删除
        deleteView.setOnClickListener(clickListener);

        //设置查找设备
        searchView.setOnClickListener(clickListener);


    }


    /**
     * The argument keys match the extras that ConfigFragment.openEditDevice puts on its intent. If
     * the cache has no matching device, device ends up holding whatever getDeviceByID returns.
     */
    private void loadDevice() {
        String gwID = getArguments().getString("gwid");
        String devID = getArguments().getString("deviceid");
        this.device = DeviceCache.getInstance(mActivity).getDeviceByID(mActivity, gwID, devID);
    }


    /**
     * The right-hand "settings" menu appears only when the device supplies a setting intent whose
     * "setting_link_type" extra equals "setting_link_type_head_config". Any other link type, or no
     * intent, leaves just the title and icon text.
     */
    private void setupActionBar() {
        mActivity.resetActionMenu();
        getSupportActionBar().setDisplayIconTextEnabled(true);
        getSupportActionBar().setIconText(getResources().getString(R.string.config_edit_dev_config_menu));
        getSupportActionBar().setTitle(getResources().getString(R.string.config_edit_dev_titel));
        // Declared final so the anonymous menu listener can capture it and start that exact intent
        // later.
        final Intent intent = device.getSettingIntent();
        if (intent != null) {
            String linkType = intent.getStringExtra("setting_link_type");
            if (("setting_link_type_head_config".equals(linkType))) {
                getSupportActionBar().setDisplayShowMenuTextEnabled(true);
                getSupportActionBar().setRightMenuText(getResources().getString(R.string.setting_titel));
                getSupportActionBar().setRightMenuClickListener(new ActionBarCompat.OnRightMenuClickListener() {

                    @Override
                    public void onClick(View view) {
                        mActivity.startActivity(intent);
                    }
                });
            }
        }
    }


    /**
     * Wires the popup's list to an adapter and item-click listener that both hold this fragment,
     * and wires the button that opens the area group editor.
     */
    @SuppressLint("NewApi")
    final void initAreaPopup() {
        areaAdapter = new AreaListAdapter(this, mActivity);
        popupContentView = LayoutInflater.from(mActivity).inflate(R.layout.config_edit_device_select_aera_popup_content, null);
        areaListView = (ListView) popupContentView.findViewById(R.id.edit_device_show_area_items);
        areaListView.setAdapter(areaAdapter);
        areaListView.setOnItemClickListener(new AreaItemClickListener(this));
        addAreaButton = (Button) popupContentView.findViewById(R.id.edit_device_add_area_item);
        addAreaButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup is dismissed before the jump, so it is not left showing over this
                // screen when the user returns.
                PopupUtils.dismissPopup();
                mActivity.JumpTo(AreaGroupEditActivity.class);
            }
        });
    }


    /**
     * The device supplies its own edit view. Changes are applied only when the user presses OK, by
     * calling updateDeviceInfo. Cancel and tapping outside the dialog close it without saving.
     */
    final void showEditDialog() {
        final EditDeviceInfoView view = device.onCreateEditDeviceInfoView(inflater);
        WLDialog.Builder builder = new WLDialog.Builder(getActivity());
        builder.setTitle(DeviceNameUtils.getDeviceName(device));
        builder.setContentView(view.getView());
        builder.setPositiveButton(android.R.string.ok);
        builder.setNegativeButton(android.R.string.cancel);
        builder.setCancelOnTouchOutSide(true).setListener(new WLDialog.MessageListener() {
            @Override
            public void onClickPositive(View value) {
                view.updateDeviceInfo();
            }

            @Override
            public void onClickNegative(View value) {
                //do nothing
            }
        });
        builder.create().show();
    }

    /**
     * Offline devices cannot be found, so only a toast is shown. For online devices a seek request
     * goes out at once, and the dialog then lets the user send it again or confirm that the device
     * was found.
     */
    final void startSeekDevice() {
        if (!device.isDeviceOnLine()) {
            WLToast.showToast(mActivity, getResources().getString(R.string.config_edit_dev_offline_dev_unable_find), Toast.LENGTH_SHORT);
        } else {
            DeviceHelper.seekDevice(mActivity, device);
            WLDialog.Builder searchBuilder = new WLDialog.Builder(mActivity)
                    .setMessage(getResources().getString(R.string.config_edit_dev_click_seek_dev_text))
                    .setDismissAfterDone(false)
                    .setPositiveButton(getResources().getString(R.string.config_edit_dev_click_seek_dev_flicker_again))
                    .setNegativeButton(getResources().getString(R.string.config_edit_dev_click_seek_dev_have_find))
                    .setListener(new WLDialog.MessageListener() {
                        @Override
                        public void onClickPositive(View value) {
                            // Each press of the "flicker again" button sends another seek request
                            // for the same device.
                            DeviceHelper.seekDevice(mActivity, device);
                        }

                        @Override
                        public void onClickNegative(View value) {

                        }
                    });
            WLDialog searchDialog = searchBuilder.create();
            searchDialog.show();
        }

    }

    /**
     * Deletion is refused while the device is online, with a toast. Only offline devices get the
     * confirmation dialog.
     */
    final void confirmDelete() {
        if (device != null) {
            if (device.isDeviceOnLine()) {
                WLToast.showToast(mActivity, getResources().getString(R.string.config_edit_dev_delete_current_dev_fail), Toast.LENGTH_SHORT);
            } else {
                WLDialog.Builder alertDeleteDialog = new WLDialog.Builder(mActivity)
                        .setMessage(getResources().getString(R.string.config_edit_dev_delete_current_dev_text))
                        .setTitle(getResources().getString(R.string.config_edit_dev_area_create_item_delete))
                        .setPositiveButton(getResources().getString(R.string.config_edit_dev_area_create_item_delete_ok))
                        .setNegativeButton(getResources().getString(R.string.config_edit_dev_area_create_item_delete_cancel))
                        .setListener(new WLDialog.MessageListener() {
                            @Override
                            public void onClickPositive(View value) {
                                // Passes the device's gateway, ID, type, name and room to the
                                // delete helper; the other arguments are fixed values.
                                DeviceHelper.deleteDevice(mActivity, device.getDeviceGwID(),
                                        "3", device.getDeviceID(), "", device.getDeviceType(),
                                        device.getDeviceName(), "", device.getDeviceRoomID(), "", "", "", true, false);
                            }

                            @Override
                            public void onClickNegative(View value) {

                            }
                        });
                WLDialog dialog = alertDeleteDialog.create();
                dialog.show();
            }

        }
    }

    /**
     * loadDevice must come before onAttachView because the device field is empty until then.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadDevice();
        device.onAttachView(mActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.config_edit_device, null);
        ViewUtils.inject(this, view);
        return view;
    }


    /**
     * Called by the event bus on the main thread. A "refresh" event updates only the name and
     * icon, not the status or area. A "remove" event closes the host activity. Other event types
     * are ignored.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(DeviceRefreshEvent event) {
        if ("refresh".equals(event.type)) {
            nameView.setText(DeviceNameUtils.getDeviceName(device));
            topIconView.setImageDrawable(device.getStateSmallIcon());
        } else if ("remove".equals(event.type)) {
            mActivity.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshViews();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupActionBar();
    }
}
