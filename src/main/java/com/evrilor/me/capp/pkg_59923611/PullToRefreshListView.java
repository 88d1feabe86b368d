/*
 * Drives a pull-to-refresh header from onTouchEvent. A press at the top of the list records its y.
 * Moves below that point switch the header between the pull and release states. Lifting past the
 * threshold enters REFRESHING and calls the listener. The caller must end each refresh with
 * onRefreshComplete, which stamps the time and goes back to IDLE; until then touches are swallowed
 * or passed to the list, as lockScrollWhileRefreshing says. setState is the only place where the
 * header's visibility, spinner, arrow and text change.
 */
package com.evrilor.me.capp.pkg_59923611;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Date;

/**
 * ListView that refreshes when pulled down past its top and let go. The pull header is a list
 * header, but item clicks report positions of the adapter's rows, as if it were not there.
 */
public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		public void onRefresh();
	}

	private enum State {
		IDLE, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	/** How far the list must be pulled down, in dp, before letting go refreshes it. */
	private static final int PULL_DISTANCE_DP = 60;

	private OnRefreshListener onRefreshListener;
	private State state = State.IDLE;
	private boolean lockScrollWhileRefreshing;
	/**
	 * -1 means no pull is being tracked; a value of 0 or more is the y where a press at the top
	 * began.
	 */
	private float pullStartY = -1;
	private View header;
	private TextView headerText;
	private TextView lastUpdated;

	public PullToRefreshListView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		View headerContainer = LayoutInflater.from(getContext()).inflate(R.layout.ptr_header, this, false);
		header = headerContainer.findViewById(R.id.ptr_id_header);
		headerText = (TextView) headerContainer.findViewById(R.id.ptr_id_text);
		lastUpdated = (TextView) headerContainer.findViewById(R.id.ptr_id_last_updated);
		// The header is added without data and not selectable. It takes list position 0, so the
		// adapter's rows start at 1.
		addHeaderView(headerContainer, null, false);
		setState(State.IDLE);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void setLockScrollWhileRefreshing(boolean lockScrollWhileRefreshing) {
		this.lockScrollWhileRefreshing = lockScrollWhileRefreshing;
	}

	public boolean isRefreshing() {
		return state == State.REFRESHING;
	}

	/** Shows the refreshing header; the caller loads the data and then calls onRefreshComplete. */
	public void setRefreshing() {
		setState(State.REFRESHING);
	}

	public void onRefreshComplete() {
		// The time is shown in the device's 12- or 24-hour format.
		lastUpdated.setText(getContext().getString(R.string.ptr_last_updated) + " "
				+ DateFormat.getTimeFormat(getContext()).format(new Date()));
		lastUpdated.setVisibility(View.VISIBLE);
		setState(State.IDLE);
	}

	@Override
	public void setOnItemClickListener(final OnItemClickListener listener) {
		super.setOnItemClickListener(listener == null ? null : new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions include the header. With one header, a tap on the first adapter row
				// arrives as 1 and is passed on as 0; a tap on the header gives -1 and is dropped.
				// The id is passed on unchanged.
				int row = position - getHeaderViewsCount();
				if (row >= 0)
					listener.onItemClick(parent, view, row, id);
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// No pull is tracked while refreshing. If scrolling is locked, returning true without
		// calling super uses up the touch, so the list cannot scroll.
		if (state == State.REFRESHING)
			return lockScrollWhileRefreshing || super.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull can only begin when the list is at its top; otherwise -1 makes the moves
			// below be ignored.
			pullStartY = atTop() ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (pullStartY >= 0) {
				float pulled = event.getY() - pullStartY;
				// A move upward leaves the state unchanged. The threshold is in pixels: at density
				// 2.0, 60 dp is 120 px, so a pull of 100 px shows the pull text and one of 130 px
				// shows the release text.
				if (pulled > 0)
					setState(pulled >= PULL_DISTANCE_DP * getResources().getDisplayMetrics().density
							? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pullStartY = -1;
			// Only a real lift in the release state refreshes. CANCEL, or a lift before the
			// threshold, goes back to IDLE. setRefreshing runs before the listener, so
			// isRefreshing is already true inside onRefresh.
			if (state == State.RELEASE_TO_REFRESH && event.getAction() == MotionEvent.ACTION_UP) {
				setRefreshing();
				if (onRefreshListener != null)
					onRefreshListener.onRefresh();
			} else
				setState(State.IDLE);
			break;
		}
		// Every event outside a refresh still reaches the ListView, so scrolling and clicks work
		// normally while the header tracks the pull.
		return super.onTouchEvent(event);
	}

	/** True when the first row shows whole at the top (the hidden header takes no room). */
	private boolean atTop() {
		// An empty list counts as being at the top. Otherwise the first visible position must be
		// at most the header count (0 or 1 with one header), and the first child's top must not be
		// above the list's top.
		return getChildCount() == 0
				|| getFirstVisiblePosition() <= getHeaderViewsCount() && getChildAt(0).getTop() >= 0;
	}

	private void setState(State newState) {
		state = newState;
		// In IDLE the header is GONE, so it takes no room and the list looks as if it had no
		// header.
		header.setVisibility(newState == State.IDLE ? View.GONE : View.VISIBLE);
		header.findViewById(R.id.ptr_id_spinner).setVisibility(
				newState == State.REFRESHING ? View.VISIBLE : View.GONE);
		header.findViewById(R.id.ptr_id_image).setVisibility(
				newState == State.REFRESHING ? View.GONE : View.VISIBLE);
		if (newState == State.PULL_TO_REFRESH)
			headerText.setText(R.string.ptr_pull_to_refresh);
		else if (newState == State.RELEASE_TO_REFRESH)
			headerText.setText(R.string.ptr_release_to_refresh);
		else if (newState == State.REFRESHING)
			headerText.setText(R.string.ptr_refreshing);
	}
}
