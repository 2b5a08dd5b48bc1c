/*
 * Tracks a downward drag that begins while the list's first row is visible and no refresh is
 * running. The header's text follows the drag. Lifting after a far enough pull marks the list as
 * refreshing and calls the listener once; only onRefreshComplete clears that mark, so the next
 * pull can start.
 */
package com.talletro.icam.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.talletro.icam.R;

/**
 * A list that refreshes when pulled down from its top: its one header row (so items start at
 * position 1) tells the state; letting go after a pull of PULL_DP starts the refresh, which lasts
 * until onRefreshComplete.
 */
public class PullListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final int PULL_DP = 60;

	private final TextView header;
	private OnRefreshListener listener;
	private float startY = -1;
	private boolean refreshing;

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, 12, 0, 12);
		header.setText(R.string.pull_to_refresh);
		addHeaderView(header, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.setText(R.string.pull_to_refresh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Measured against the down position before this event updates it; PULL_DP is turned into
		// pixels, so at density 2 a pull must exceed 120 px.
		boolean pulled = startY >= 0 && ev.getY() - startY > PULL_DP * getResources().getDisplayMetrics().density;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A value of -1 disables the pull for this gesture.
			startY = getFirstVisiblePosition() == 0 && !refreshing ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (startY >= 0) {
				header.setText(pulled ? R.string.release_to_refresh : R.string.pull_to_refresh);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (pulled) {
				refreshing = true;
				header.setText(R.string.refreshing);
				if (listener != null) {
					listener.onRefresh();
				}
			}
			startY = -1;
			break;
		case MotionEvent.ACTION_CANCEL:
			startY = -1;
			break;
		default:
			break;
		}
		// Every event still goes on to ListView, so the list scrolls normally.
		return super.onTouchEvent(ev);
	}
}
