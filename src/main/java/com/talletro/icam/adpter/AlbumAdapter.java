/*
 * Lists albums, one row each showing the first image, the device name (or the file name) and two
 * parts of the time, and opens a detail screen on click. The adapter sets itself as the ListView's
 * scroll and click listener. getView shows only cached bitmaps, with a progress bar otherwise.
 * Real loading happens in showImage once scrolling stops (and once on the first scroll callback
 * with visible rows), and pending loads are cancelled while the list moves. showImage finds rows
 * through the image path set as the ImageView tag.
 */
package com.talletro.icam.adpter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talletro.icam.R;
import com.talletro.icam.model.AlbumEntity;
import com.talletro.icam.utils.ImageLoader;
import com.talletro.icam.view.album.AlbumPicActivity;

import java.io.Serializable;
import java.util.List;

public class AlbumAdapter extends BaseAdapter implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener {

	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * 第一张可见图片的下标
	 */
	private int mFirstItemPos;
	/**
	 * 一屏有多少张图片可见
	 */
	private int mVisibleItemCount;
	/**
	 * 记录是否刚打开程序，用于解决进入程序不滚动屏幕，不会下载图片的问题。
	 */
	private boolean isFirstLoad = true;
	/**
	 * Set by setSourceData; getCount reads it, so it must be set before the list asks for rows.
	 */
	private List albums;
	private ImageLoader loader;
	private ListView mListView;

	/**
	 * Replaces any scroll or click listener set on the list earlier.
	 */
	public AlbumAdapter(ListView listView, Context context, ImageLoader loader) {
		this.mListView = listView;
		this.mContext = context;
		this.loader = loader;
		inflater = LayoutInflater.from(context);
		// 为ListView注册监听器
		mListView.setOnScrollListener(this);
		mListView.setOnItemClickListener(this);
	}

	/**
	 * 加载图片
	 * 
	 * @param mFirstItemPos
	 *            第一个item的位置
	 * @param mVisibleItemCount
	 *            可见的item的总数
	 */
	private void showImage(int mFirstItemPos, int mVisibleItemCount) {
		// The range comes from the last onScroll values, so it must still fit albums when this
		// runs.
		for (int i = mFirstItemPos; i < mFirstItemPos + mVisibleItemCount; i++) {
			AlbumEntity albumEntity = (AlbumEntity) albums
					.get(i);
			// Looks up the ImageView whose tag getView set to this path, so the callback fills the
			// row now showing this album.
			final ImageView imageView = (ImageView) mListView
					.findViewWithTag(albumEntity.getFirstImagePath());
			// Requests a 200 by 200 bitmap, the same size getView asks the cache for.
			loader.loadImage(albumEntity.getFirstImagePath(),
					new ImageLoader.OnImageLoaderListener() {

						@Override
						public void onImageLoader(Bitmap bitmap, String path) {
							imageView.setImageBitmap(bitmap);
						}
					}, 200, 200);
		}
	}

	/**
	 * 取消未完成的任务线程。
	 */
	public void cancelTask() {
		if (loader != null) {
			loader.cancelTask();
		}
	}

	@Override
	public int getCount() {
		return albums.size();
	}

	@Override
	public Object getItem(int position) {
		return albums.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		AlbumEntity albumEntity = (AlbumEntity) albums.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_album, null);
			holder = new ViewHolder();
			holder.tv_time1 = (TextView) convertView
					.findViewById(R.id.tv_time_weeken);
			holder.tv_time2 = (TextView) convertView
					.findViewById(R.id.tv_time_hour);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_album_device_name);
			holder.iv_image = (ImageView) convertView
					.findViewById(R.id.iv_album_pic);
			holder.pbar = (ProgressBar) convertView.findViewById(R.id.pb_album);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.iv_image.setScaleType(ImageView.ScaleType.FIT_XY);
		// The tag is how showImage later finds this ImageView by path.
		holder.iv_image.setTag(albumEntity.getFirstImagePath());

		final ViewHolder viewHolder = holder;
		// Passed to the cache lookup; when a bitmap arrives it hides the progress bar and shows
		// the image.
		ImageLoader.OnImageLoaderListener listener = new ImageLoader.OnImageLoaderListener() {

			@Override
			public void onImageLoader(Bitmap bitmap, String path) {
				viewHolder.pbar.setVisibility(View.GONE);
				viewHolder.iv_image.setImageBitmap(bitmap);
			}
		};
		// A cached bitmap is shown at once. Otherwise the recycled row's old picture is cleared and
		// the progress bar stays visible until a load finishes.
		Bitmap bitmap = loader.showCacheBitmap(
				albumEntity.getFirstImagePath(), listener, 200, 200);
		if (bitmap != null) {
			holder.pbar.setVisibility(View.GONE);
			holder.iv_image.setImageBitmap(bitmap);
		} else {
			holder.iv_image.setImageBitmap(null);
			holder.pbar.setVisibility(View.VISIBLE);
		}
		// Rows without a device name fall back to the file name.
		String deviceName = albumEntity.getDeviceName();
		if (deviceName != null) {
			holder.tv_name.setText(deviceName);
		} else {
			holder.tv_name.setText(albumEntity.getFileName());
		}
		// The time is "yyyy-MM-dd HH:mm:ss": characters 5 to 10 ("MM-dd ") fill the first label and
		// 11 to 15 ("HH:mm") fill the second.
		holder.tv_time1.setText(albumEntity.getTime().substring(5, 11));
		holder.tv_time2.setText(albumEntity.getTime().substring(11, 16));
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The entity goes into the intent as a Serializable extra under "AlbumEntity", so albums
		// must hold Serializable objects or the cast fails.
		mContext.startActivity(new Intent(mContext, AlbumPicActivity.class)
				.putExtra("AlbumEntity",
						(Serializable) albums.get(position)));
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Stored so that onScrollStateChanged can load this range when scrolling stops.
		mFirstItemPos = firstVisibleItem;
		mVisibleItemCount = visibleItemCount;
		// 预先加载
		if (isFirstLoad && mVisibleItemCount > 0) {
			// The first callback with visible rows comes after layout, so images load without the
			// user scrolling; the flag makes this happen once.
			showImage(mFirstItemPos, mVisibleItemCount);
			isFirstLoad = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停止滚动才去下载图片
		if (scrollState == SCROLL_STATE_IDLE) {
			showImage(mFirstItemPos, mVisibleItemCount);
		} else {
			// 滚动就取消下载
			loader.cancelTask();
		}
	}

	/**
	 * 初始化源数据
	 */
	public void setSourceData(List list) {
		// Does not call notifyDataSetChanged; the caller must refresh the list.
		albums = list;
	}

	/**
	 * 相册列表项的控件
	 */
	class ViewHolder {
		TextView tv_name;
		ImageView iv_image;
		TextView tv_time1;
		TextView tv_time2;
		ProgressBar pbar;
	}
}
