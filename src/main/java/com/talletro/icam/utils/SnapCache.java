package com.talletro.icam.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/** Camera snapshots kept in memory by device id, up to maxBytes of pixels. */
public class SnapCache extends LruCache<String, Bitmap> {

	public SnapCache(int maxBytes) {
		super(maxBytes);
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return value.getByteCount();
	}
}
