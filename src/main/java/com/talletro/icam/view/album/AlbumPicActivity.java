/*
 * Shows one album picture at full size, titled with the camera's name and the picture's time, all
 * read from the AlbumEntity passed in the intent.
 */
package com.talletro.icam.view.album;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletro.icam.R;
import com.talletro.icam.model.AlbumEntity;

/** One album picture (extra "AlbumEntity"), with its camera and time. */
public class AlbumPicActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_pic);
		AlbumEntity entity = (AlbumEntity) getIntent().getSerializableExtra("AlbumEntity");
		// The intent must carry the extra; when no device name was set, the file name stands in
		// for it.
		String name = entity.getDeviceName() != null ? entity.getDeviceName() : entity.getFileName();
		((TextView) findViewById(R.id.tv_pic_title)).setText(name + "  " + entity.getTime());
		((ImageView) findViewById(R.id.iv_pic)).setImageBitmap(BitmapFactory.decodeFile(entity.getFirstImagePath()));
	}
}
