package com.talletro.icam.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Loads pictures scaled down to about the asked size on a worker thread, keeps them in a memory
 * cache, and hands them to the listeners on the main thread.
 */
public class ImageLoader {

	public interface OnImageLoaderListener {
		void onImageLoader(Bitmap bitmap, String path);
	}

	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	/** Listeners that asked showCacheBitmap for a picture not loaded yet. */
	private final Map<String, OnImageLoaderListener> waiting = new HashMap<String, OnImageLoaderListener>();
	private final List<Future<?>> tasks = new ArrayList<Future<?>>();
	private final ExecutorService worker = Executors.newSingleThreadExecutor();
	private final Handler main = new Handler(Looper.getMainLooper());

	/** The cached picture, or null; then the listener gets it when a later load finishes. */
	public Bitmap showCacheBitmap(String path, OnImageLoaderListener listener, int width, int height) {
		Bitmap bitmap = cache.get(path);
		if (bitmap == null) {
			waiting.put(path, listener);
		}
		return bitmap;
	}

	public void loadImage(final String path, final OnImageLoaderListener listener, final int width,
			final int height) {
		Bitmap cached = cache.get(path);
		if (cached != null) {
			deliver(path, cached, listener);
			return;
		}
		tasks.add(worker.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(path, width, height);
				if (bitmap != null) {
					main.post(new Runnable() {
						@Override
						public void run() {
							cache.put(path, bitmap);
							deliver(path, bitmap, listener);
						}
					});
				}
			}
		}));
	}

	private void deliver(String path, Bitmap bitmap, OnImageLoaderListener listener) {
		listener.onImageLoader(bitmap, path);
		OnImageLoaderListener other = waiting.remove(path);
		if (other != null && other != listener) {
			other.onImageLoader(bitmap, path);
		}
	}

	/** Stops the loads not finished yet. */
	public void cancelTask() {
		for (Future<?> task : tasks) {
			task.cancel(true);
		}
		tasks.clear();
	}

	private static Bitmap decode(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
