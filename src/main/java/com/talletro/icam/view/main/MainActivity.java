/*
 * Starts the app by setting up the configuration and SIP, then either reuses a stored sign-in
 * whose expiry still lies ahead or signs in again. Server replies arrive in DataReturn and chain
 * into each other. A sign-in leads to signedIn, which registers the SIP account and asks for the
 * device list; the device list's reply then asks for the binding requests, and answering a request
 * removes it locally. The three lists are owned here and handed to their adapters, which are told
 * to redraw after each change; album entries take the name of their camera whenever either list
 * changes.
 */
package com.talletro.icam.view.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talletro.icam.R;
import com.talletro.icam.adpter.AlbumAdapter;
import com.talletro.icam.adpter.BindingRequestUserAdapter;
import com.talletro.icam.adpter.DeviceAdapter;
import com.talletro.icam.callback.OauthRequestCallBack;
import com.talletro.icam.model.AlbumEntity;
import com.talletro.icam.model.BindingRequestUser;
import com.talletro.icam.model.Device;
import com.talletro.icam.model.UserInfo;
import com.talletro.icam.utils.ImageLoader;
import com.talletro.icam.utils.Utils;
import com.talletro.icam.view.base.BaseFragmentActivity;
import com.talletro.icam.view.device.AddDeviceActivity;
import com.talletro.routelibrary.common.ErrorCode;
import com.talletro.routelibrary.common.RouteApiType;
import com.talletro.routelibrary.common.RouteLibraryParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The camera app's start: sets up TalletroICamConfig, signs in (unless a stored sign-in is still
 * valid), creates SIP and registers the account, then shows the user's cameras with the binding
 * requests for them, and, on the other tab, the album.
 */
public class MainActivity extends BaseFragmentActivity implements OauthRequestCallBack, View.OnClickListener {

	/**
	 * Owned here and shared with DeviceAdapter and the app config; it is refilled in place so both
	 * keep the same list object.
	 */
	private final ArrayList<Device> devices = new ArrayList<Device>();
	private final List<BindingRequestUser> requests = new ArrayList<BindingRequestUser>();
	private final List<AlbumEntity> album = new ArrayList<AlbumEntity>();
	private DeviceAdapter deviceAdapter;
	private BindingRequestUserAdapter requestAdapter;
	private AlbumAdapter albumAdapter;
	private TextView tv_user;
	private TextView tv_requests;
	private View ll_cameras;
	private ListView lv_album;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_icam_main);
		app.initConfig(getApplicationContext(), getFilesDir().getPath(),
				new File(getCacheDir(), "log").getPath(), getCacheDir().getPath());
		app.initSip();
		tv_user = (TextView) findViewById(R.id.tv_icam_user);
		tv_requests = (TextView) findViewById(R.id.tv_icam_requests);
		ll_cameras = findViewById(R.id.ll_icam_cameras);
		lv_album = (ListView) findViewById(R.id.lv_icam_album);
		findViewById(R.id.btn_icam_cameras).setOnClickListener(this);
		findViewById(R.id.btn_icam_album).setOnClickListener(this);
		findViewById(R.id.btn_icam_add).setOnClickListener(this);
		deviceAdapter = new DeviceAdapter(this, devices);
		((ListView) findViewById(R.id.lv_icam_devices)).setAdapter(deviceAdapter);
		requestAdapter = new BindingRequestUserAdapter(this);
		requestAdapter.setCallBack(this);
		((ListView) findViewById(R.id.lv_icam_requests)).setAdapter(requestAdapter);
		albumAdapter = new AlbumAdapter(lv_album, this, new ImageLoader());
		albumAdapter.setSourceData(album);
		lv_album.setAdapter(albumAdapter);
		UserInfo user = app.getUserinfo();
		// getExpires is in seconds, hence the product with 1000L before comparing with
		// milliseconds; the long literal keeps the product from overflowing if getExpires returns
		// an int. Example: an expiry of 2000 s becomes 2000000 ms.
		if (user != null && user.getUuid() != null && System.currentTimeMillis() < user.getExpires() * 1000L) {
			signedIn();
		} else {
			reLogin();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The album is reread from storage on each resume and then named from the current device
		// list.
		album.clear();
		album.addAll(Utils.getAlbumList(this));
		nameAlbum();
		deviceAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		// Stops the album adapter's pending work before the activity goes.
		albumAdapter.cancelTask();
		super.onDestroy();
	}

	private void signedIn() {
		UserInfo user = app.getUserinfo();
		// Falls back to the phone number when the username is null or empty.
		String name = TextUtils.isEmpty(user.getUsername()) ? user.getPhone() : user.getUsername();
		tv_user.setText(getString(R.string.icam_signed_in, name));
		app.registerAccount();
		sendRequest(RouteApiType.DEVICE_LIST, RouteLibraryParams.DeviceList(user.getAuth()), true);
	}

	@Override
	protected void DataReturn(boolean isSuccess, RouteApiType type, String json) {
		// Unsuccessful replies get no handling here beyond the base class's.
		super.DataReturn(isSuccess, type, json);
		if (!isSuccess) {
			return;
		}
		switch (type) {
		case USER_V5_LOGIN:
			signedIn();
			break;
		case DEVICE_LIST:
			devices.clear();
			// parseList gives an empty list for a malformed reply, so the devices are then emptied
			// rather than kept.
			devices.addAll(parseList(Device.class, json));
			app.setDeviceList(devices);
			deviceAdapter.notifyDataSetChanged();
			nameAlbum();
			// Binding requests are asked for only after the device list has come back.
			sendRequest(RouteApiType.BINDING_AUTH_LIST,
					RouteLibraryParams.BindingAuthList(app.getUserinfo().getAuth()), false);
			break;
		case BINDING_AUTH_LIST:
			requests.clear();
			requests.addAll(parseList(BindingRequestUser.class, json));
			showRequests();
			break;
		case BINDING_AUTH_ANSWER:
			BindingRequestUser done = (BindingRequestUser) Utils.parseBean(BindingRequestUser.class, json);
			// Walks backwards so that removing an entry does not shift the ones still to be
			// checked; every request matching both the device id and the user uuid is removed,
			// duplicates included.
			for (int i = requests.size() - 1; i >= 0; i--) {
				if (requests.get(i).getDevice_id().equals(done.getDevice_id())
						&& requests.get(i).getUuid().equals(done.getUuid())) {
					requests.remove(i);
				}
			}
			showRequests();
			break;
		default:
			break;
		}
	}

	@Override
	public void OnFail(RouteApiType type, ErrorCode errorCode) {
		super.OnFail(type, errorCode);
		// A failed sign-in only shows its message; any other call failing with AUTH_INVALID starts
		// a new sign-in, whose success leads back through signedIn.
		if (type == RouteApiType.USER_V5_LOGIN) {
			tv_user.setText(getString(R.string.icam_sign_in_failed, errorCode.getMsg()));
		} else if (errorCode == ErrorCode.AUTH_INVALID) {
			reLogin();
		}
	}

	@Override
	public void handleOauthRequest(int postion, int requst) {
		// Other request codes from the adapter are ignored; the answer's flag is true only for
		// ACCEPT.
		if (requst == ACCEPT || requst == DECLINE) {
			BindingRequestUser request = requestAdapter.getItem(postion);
			sendRequest(RouteApiType.BINDING_AUTH_ANSWER, RouteLibraryParams.BindingAuthAnswer(
					app.getUserinfo().getAuth(), request.getDevice_id(), request.getUuid(), requst == ACCEPT), true);
		}
	}

	/** The camera of the user's list with this id, or null. */
	public Device findDeviceByDeviceId(String deviceId) {
		// Linear search; the first match wins when ids repeat.
		for (Device device : devices) {
			if (device.getDevice_id().equals(deviceId)) {
				return device;
			}
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_icam_add) {
			// the camera's id as a scanned code would hand it over
			startActivity(new Intent(this, AddDeviceActivity.class).putExtra("deviceId",
					((TextView) findViewById(R.id.et_icam_device_id)).getText().toString().trim()));
			return;
		}
		// Any click other than add comes from one of the two tabs: the album button shows the
		// album, and the cameras button shows the camera list.
		boolean showAlbum = v.getId() == R.id.btn_icam_album;
		ll_cameras.setVisibility(showAlbum ? View.GONE : View.VISIBLE);
		lv_album.setVisibility(showAlbum ? View.VISIBLE : View.GONE);
	}

	private void showRequests() {
		requestAdapter.refreshList(requests);
		// The count shown is the size of the whole local list after each change.
		tv_requests.setText(getString(R.string.icam_binding_requests, requests.size()));
	}

	private void nameAlbum() {
		for (AlbumEntity entity : album) {
			Device device = findDeviceByDeviceId(entity.getDeviceId());
			// Entries whose camera is not in the list keep the name they already had.
			if (device != null) {
				entity.setDeviceName(device.getDevice_nick());
			}
		}
		albumAdapter.notifyDataSetChanged();
	}

	/**
	 * Expects an object whose "data" array holds one bean per element. A JSON error is logged and
	 * the beans parsed so far are returned; for example, a reply without "data" gives an empty
	 * list.
	 */
	private static List parseList(Class cls, String json) {
		List list = new ArrayList();
		try {
			JSONArray data = new JSONObject(json).getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				list.add(Utils.parseBean(cls, data.getJSONObject(i).toString()));
			}
		} catch (JSONException e) {
			Utils.sysoInfo("bad list: " + e.getMessage());
		}
		return list;
	}
}
