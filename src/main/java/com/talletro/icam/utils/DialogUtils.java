package com.talletro.icam.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talletro.icam.R;

/** The camera app's common dialogs. */
public class DialogUtils {

	/**
	 * A dialog (not shown yet) that asks for a text: the listener gets the cancel button
	 * (R.id.btn_negative) on cancel and the text field (R.id.et_input) on confirm. Null button
	 * texts keep OK and Cancel.
	 */
	public static Dialog showCommonEditDialog(Context context, boolean cancelable, String desc, String positive,
			String negative, String hint, String text, final View.OnClickListener listener) {
		final Dialog dialog = new Dialog(context, R.style.alertDialog);
		dialog.setContentView(R.layout.dialog_common_edit);
		dialog.setCancelable(cancelable);
		((TextView) dialog.findViewById(R.id.tv_edit_desc)).setText(desc);
		final EditText input = (EditText) dialog.findViewById(R.id.et_input);
		input.setHint(hint);
		input.setText(text);
		Button ok = (Button) dialog.findViewById(R.id.btn_positive);
		Button cancel = (Button) dialog.findViewById(R.id.btn_negative);
		if (positive != null) {
			ok.setText(positive);
		}
		if (negative != null) {
			cancel.setText(negative);
		}
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(input);
			}
		});
		cancel.setOnClickListener(listener);
		return dialog;
	}
}
