/*
 * A ListView with a pull-to-refresh header, driven by four states. It starts in the ready state
 * with the header hidden behind a negative top padding equal to its own measured height. Dragging
 * down at the top of the list moves through the pull and release states, and letting go in the
 * release state fires the refresh listener. After the delay it returns to ready. Touch handling
 * applies only once setOnRefreshListener has been called and the first item is visible.
 */
package cc.talletro.smarthomev5.fragment.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cc.talletro.smarthomev5.R;

/**
 * Registers itself as its own scroll listener so it knows when the list is at the top.
 */
public class ConfigListView extends  ListView implements AbsListView.OnScrollListener{

	private LayoutInflater inflater;

	private LinearLayout headerLayout;

	// 0: release to refresh, 1: pull to refresh, 2: refreshing, 3: ready
	int pullState;

	private int headerHeight;

	private TextView headerText;

	/**
	 * True while position 0, the header row, is the first visible item; touches only drive the
	 * header then.
	 */
	boolean atTop;

	private int touchStartY;

	private RefreshListener refreshListener;

	private boolean refreshEnabled;

	/**
	 * Makes the first MOVE reset the drag start. A DOWN event can pass by while touch handling is
	 * off or the list is not at the top, so touchStartY could be stale. It is set back to true on
	 * UP.
	 */
	private boolean firstMove = true;

	/**
	 * Time in milliseconds from firing the refresh listener to hiding the header again.
	 */
	private long delay = 2000;

	public ConfigListView(Context context) {
		super(context);
		initHeader();
	}

	public ConfigListView(Context context, AttributeSet attrs){
		super(context, attrs);
		initHeader();
	}

	/**
	 * The header is measured before it is attached, so its natural height is known and can be used
	 * to hide it with negative padding.
	 */
	private void initHeader(){
		inflater = LayoutInflater.from(getContext());
		headerLayout = (LinearLayout)inflater.inflate(R.layout.config_listview_head, null);
		headerText = (TextView)headerLayout.findViewById(R.id.config_listview_head_text_tv);
		measureHeader(headerLayout);
		headerHeight = headerLayout.getMeasuredHeight();
        headerLayout.invalidate();
		addHeaderView(headerLayout);

		setOnScrollListener(this);
		pullState = 3;
		refreshEnabled = false;
		setState(pullState);
	}

	/**
	 * States 0 and 1 only show the header and change its text. State 2 pins the header fully open
	 * with zero padding. State 3 hides it, pushes it up by its own height, and scrolls back to the
	 * first row.
	 */
	private void  setState(int state){
		switch(state){
		case 0:
			headerLayout.setVisibility(View.VISIBLE);
			headerText.setText(R.string.config_release_down_refresh);
			break;
		case 1:
			headerLayout.setVisibility(View.VISIBLE);
			headerText.setText(R.string.config_pull_down_refresh);
			break;
		case 2:
			headerLayout.setVisibility(View.VISIBLE);
			headerLayout.setPadding(0, 0, 0, 0);
			headerText.setText(R.string.config_pull_down_refresh_prompt);
			break;
		case 3:
			headerLayout.setVisibility(View.GONE);
			headerLayout.setPadding(0, headerHeight * -1, 0, 0);
			headerText.setText(R.string.config_pull_down_refresh);
			setSelection(0);
			break;

		}
	}

	/**
	 * Measures the detached view with no width limit and, unless an exact height is set, an
	 * unspecified height, so getMeasuredHeight gives its full content height.
	 */
	private void measureHeader(View view) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int widthSpec = ViewGroup.getChildMeasureSpec(
				0, 0, lp.width);
		int lpHeight = lp.height;
		int heightSpec;
		if (lpHeight > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(
					lpHeight, MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		view.measure(widthSpec,heightSpec);
	}

	/**
	 * Does nothing when no listener is set. Otherwise it notifies the listener and, after the
	 * delay, returns to the ready state on the main thread. The reset happens even if the refresh
	 * work is still running.
	 */
	private void triggerRefresh() {
		if (refreshListener != null){
			refreshListener.onRefresh();
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					pullState = 3;
					setState(3);
				}
			},delay);
		}
	}


	public long getDelay() {
		return delay;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if(firstVisibleItem == 0){
			atTop = true;
		}else{
			atTop = false;
		}
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Returning true while pulling consumes the move, so the list does not scroll while the header
	 * is dragged. Every other case goes to the normal ListView handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev){
		if(!refreshEnabled || !atTop ){
			return super.onTouchEvent(ev);
		}

		 switch(ev.getAction()){
		 	case MotionEvent.ACTION_DOWN:
			 touchStartY = (int)ev.getY();
			 break;
		 	case MotionEvent.ACTION_UP:
			 firstMove = true;
			 // Only releasing past the threshold, in state 0, starts a refresh. Releasing in state
			 // 1 or 3 snaps the header back to hidden.
			 if (pullState == 0) {
				 pullState = 2;
				 setState(2);
				 triggerRefresh();
			 } else if (pullState == 1 || pullState == 3) {
				 pullState= 3;
				 setState(3);
			 }
			 break;
		 	case MotionEvent.ACTION_MOVE:
			 int boundary = 0;
			 int curY = (int)ev.getY();
			 if (firstMove) {
				 touchStartY = curY;
				 firstMove = false;
			 }
			 if (pullState != 2) {
				 if (pullState == 3) {
					 // Leaving the ready state needs a drag of more than a third of the header
					 // height. For example, with a 90 px header the drag must exceed 30 px.
					 if (curY - touchStartY > headerHeight/3 ) {
						 pullState = 1;
						 setState(pullState);
						 return true;
					 }
				 } else if (pullState == 1) {
					boundary = headerHeight;
					// The header follows the finger at one fifth of the drag, starting from minus
					// one header height. For example, with a 90 px header and a 40 px drag, the
					// top padding is (40 − 90)/5 = −10.
					headerLayout.setPadding(0,(curY  - touchStartY - boundary)/5,0,0);
					 if ((curY - touchStartY) >= boundary) {
					     pullState = 0;
                         setState(pullState);
					 } else if (curY - touchStartY <= 0) {
                         pullState = 3;
                         setState(pullState);
                     }
					 return true;
				 } else if (pullState == 0) {
					boundary = headerHeight;
					headerLayout.setPadding(0,(curY  - touchStartY - boundary)/5,0,0);

					 // Dragging back below the header height returns to pull; dragging back to or
					 // above the start point returns to ready.
					 if (curY - touchStartY < boundary && curY - touchStartY > 0) {
						 pullState = 1;
						 setState(pullState);
					 } else if (curY - touchStartY <= 0) {
						 pullState = 3;
						 setState(pullState);
					 }
					 return true;
				 }
			 }
			 break;
		}
		return super.onTouchEvent(ev);
	}
	
	public void setDelay(long delay) {
		this.delay = delay;
	}
	
	/**
	 * Attaching a listener is the only thing that turns on pull-to-refresh touch handling.
	 */
	public void setOnRefreshListener(RefreshListener refreshListener){
		this.refreshEnabled = true;
		this.refreshListener = refreshListener;
	}
}
