package com.talletro.icam.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talletro.icam.R;

/** A help page: the subclass sets its layout (with titlebar_title and titlebar_back) and its title. */
public abstract class BaseHelpActivity extends Activity {

	protected TextView tv_titlebar_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewContent();
		tv_titlebar_title = (TextView) findViewById(R.id.titlebar_title);
		findViewById(R.id.titlebar_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initTitle();
	}

	protected abstract void setViewContent();

	protected void initTitle() {
	}
}
