/*
 * Adapter that gives each IViewResource callback a default. The lifecycle and settings hooks do
 * nothing, every view or dialog factory returns null, and isAutoControl returns true, so a
 * subclass overrides only the parts it actually shows.
 */
package cc.talletro.app.model.device.interfaces;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.talletro.sdk.core.entity.TaskInfo;
import cc.talletro.smarthomev5.activity.BaseActivity;

public abstract class AbstractViewResource implements IViewResource {

	public void onAttachView(Context context) {

	}

	public void onDetachView() {

	}

	/**
	 * Returning null means this resource offers no link-task view.
	 */
	public AbstractLinkTaskView onCreateLinkTaskView(BaseActivity context, TaskInfo task) {
		return null;
	}

	public View onCreateShortCutView(LayoutInflater inflater) {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Null means no detail view; a subclass that has one overrides this.
		return null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {

	}

	@Override
	public Intent getSettingIntent() {
		return null;
	}

	@Override
	public View onCreateSettingView(LayoutInflater inflater, ViewGroup container) {
		return null;
	}

	@Override
	public void onSaveSettings(View view) {
	}

	@Override
	public void setControlEPDataListener(ControlEPDataListener listener) {

	}

	@Override
	public Dialog onCreateChooseContolEpDataView(LayoutInflater inflater, String epName, String epType) {
		return null;
	}

	@Override
	public void initViewStatus() {

	}

	@Override
	public EditDeviceInfoView onCreateEditDeviceInfoView(LayoutInflater inflater) {
		return null;
	}

	@Override
	public boolean isAutoControl(boolean first) {
		return true;
	}
}
