/*
 * Adds a pull-to-refresh header and a load-more footer to a ListView passed in by MainAccount. The
 * header is hidden by a negative top padding equal to its measured height, and touches on the list
 * drive a small state machine: DONE, PULL_To_REFRESH, RELEASE_To_REFRESH and REFRESHING. Dragging
 * down from the top shows the header in proportion to the drag. Letting go while in
 * RELEASE_To_REFRESH calls act.refresh(). A click on the footer's loadMoreLayout calls
 * act.loadMore(), so createMyListView must run before the list is used and act must be set.
 */
package com.lorlanex.driver_168.activity.mainAccount;

import android.app.ProgressDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorlanex.driver_168.R;

public class AccountListViewFactory {
	private String TAG = "AccountListViewFactory";
	private RotateAnimation animation;
	private RotateAnimation reverseAnimation;
	private ListView listView = null;
	public MainAccount act = null;
	public static boolean canRefleash = true;
	private final static int RATIO = 3;// 实际的padding的距离与界面上偏移距离的比例
	private View footerView;
	private View headerView;
	private LinearLayout loadMoreLayout;
	/**
	 * Holds one of the five state constants below; it starts as DONE, set at the end of initUI.
	 */
	private int state;
	/**
	 * Set when the header enters RELEASE_To_REFRESH, so that going back to PULL_To_REFRESH plays
	 * reverseAnimation once; cleared on up or cancel.
	 */
	private boolean isBack;
	private ProgressDialog processBar;
	private int visibleItemCount;
	private static final int RELEASE_To_REFRESH = 0;
	private static final int PULL_To_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int DONE = 3;
	private static final int LOADING = 4;
	/**
	 * Natural header height in pixels from measureView; both the hiding padding and the release
	 * threshold use it.
	 */
	private int headerHeight;
	private int startY;
	/**
	 * True once startY is taken for the current gesture; it only becomes true while the list shows
	 * its first position.
	 */
	private boolean isRecored;
	private ImageView headArrowImageView;
	private ProgressBar headProgressBarView;
	private TextView tishiStatusView;
	private boolean isMoreDate = true;
	/**
	 * First visible adapter position, counting the header as position 0, so 0 means the list is at
	 * its top.
	 */
	private int visibleFirsIndex = 0;
	private int visibleLastIndex = 0;
	private boolean addOrder = true;

	/**
	 * Applies the current state to the header's arrow, spinner, label and padding; callers set
	 * state first and then call this.
	 */
	private void changeHeaderViewByState() {
		switch (state) {
		case RELEASE_To_REFRESH:
			this.headArrowImageView.setVisibility(View.VISIBLE);
			this.headProgressBarView.setVisibility(View.GONE);
			this.tishiStatusView.setVisibility(View.VISIBLE);

			this.headArrowImageView.clearAnimation();
			this.headArrowImageView.startAnimation(animation);

			this.tishiStatusView.setText("松开刷新");
			Log.v(TAG, "当前状态，松开刷新");
			break;

		case PULL_To_REFRESH:

			this.headProgressBarView.setVisibility(View.GONE);
			this.tishiStatusView.setVisibility(View.VISIBLE);
			this.headArrowImageView.clearAnimation();
			this.headArrowImageView.setVisibility(View.VISIBLE);
			if (isBack) {
				isBack = false;
				this.headArrowImageView.clearAnimation();
				this.headArrowImageView.startAnimation(reverseAnimation);

				this.tishiStatusView.setText("下拉刷新");
			} else {
				this.tishiStatusView.setText("下拉刷新");
			}
			Log.v(TAG, "当前状态，下拉刷新");
			break;
		case REFRESHING:

			// Zero padding shows the whole header while refreshing.
			this.headerView.setPadding(0, 0, 0, 0);

			this.headProgressBarView.setVisibility(View.VISIBLE);
			this.headArrowImageView.clearAnimation();
			this.headArrowImageView.setVisibility(View.GONE);
			this.tishiStatusView.setText("正在刷新...");
			Log.v(TAG, "当前状态,正在刷新...");
			break;
		case DONE:
			// Padding of minus the height pushes the header fully out of view and resets the arrow
			// image.
			this.headerView.setPadding(0, -1 * headerHeight, 0, 0);

			this.headProgressBarView.setVisibility(View.GONE);
			this.headArrowImageView.clearAnimation();
			this.headArrowImageView.setImageResource(R.drawable.pull_down_arrow);
			this.tishiStatusView.setText("下拉刷新");
			Log.v(TAG, "当前状态，done");
			break;
		}
	}

	/**
	 * Measures a view that has not been laid out yet, so getMeasuredHeight is usable straight
	 * after inflation.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0,
				p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
					View.MeasureSpec.EXACTLY);
		} else {
			// With no fixed height, UNSPECIFIED lets the view report its natural wrap-content
			// height.
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * Stores the activity and list and sets them up; MainAccount calls this before setAdapter,
	 * which older Android versions require for header and footer views.
	 */
	public ListView createMyListView(MainAccount act, ListView listView) {
		this.act = act;
		this.listView = listView;
		this.initUI();
		return this.listView;

	}

	public void initUI() {

		processBar = new ProgressDialog(act);
		processBar.setCancelable(false);

		this.footerView = LayoutInflater.from(act).inflate(
				R.layout.list_footerview, null);
		this.headerView = LayoutInflater.from(act).inflate(
				R.layout.list_headview, null);

		loadMoreLayout = (LinearLayout) footerView
				.findViewById(R.id.loadMoreLayout);
		loadMoreLayout.setOnClickListener(new ImageView.OnClickListener() {

			@Override
			public void onClick(View v) {
				act.loadMore();
			}
		});

		this.measureView(this.headerView);
		headerHeight = headerView.getMeasuredHeight();
		// Header and footer are added as non-selectable items, so adapter rows start at list
		// position 1.
		listView.addHeaderView(headerView, null, false);
		listView.addFooterView(footerView, null, false);
		// Only records the visible range; visibleFirsIndex is what the touch handler reads.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				AccountListViewFactory.this.visibleItemCount = visibleItemCount;

				visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
				visibleFirsIndex = firstVisibleItem;

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleFirsIndex == 0) {

				}
			}

		});

		listView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				onTouchEvent(event);
				// Returning false lets the ListView still scroll and click normally, and the
				// result of onTouchEvent is ignored.
				return false;
			}

		});

		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();

		this.headArrowImageView = (ImageView) headerView
				.findViewById(R.id.head_arrowImageView);
		this.headProgressBarView = (ProgressBar) headerView
				.findViewById(R.id.head_progressBar);
		this.tishiStatusView = (TextView) headerView
				.findViewById(R.id.head_tishi_TextView);

		this.animation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		this.animation.setInterpolator(new LinearInterpolator());
		this.animation.setDuration(250);
		// Fill-after keeps the arrow turned when the rotation ends, until clearAnimation resets
		// it.
		this.animation.setFillAfter(true);

		this.reverseAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		this.reverseAnimation.setInterpolator(new LinearInterpolator());
		this.reverseAnimation.setDuration(200);
		this.reverseAnimation.setFillAfter(true);

		// The header starts hidden.
		this.state = DONE;

	}

	public void loadMore(View v) {

		if (loadMoreLayout != null) {

		}

	}

	/**
	 * Tracks one drag gesture. Take headerHeight 60: a 90 px drag gives 90 / 3 = 30 < 60, so
	 * PULL_To_REFRESH with padding -60 + 30 = -30; a 180 px drag gives 60 >= 60, so
	 * RELEASE_To_REFRESH with padding 0.
	 */
	public boolean onTouchEvent(MotionEvent event) {

		int action = event.getAction();
		// Cancelled on every event, so a long press never fires while the list is dragged.
		listView.cancelLongPress();

		switch (action) {
		case MotionEvent.ACTION_DOWN:

			// The start point is recorded only at the top of the list, so drags that begin
			// mid-list do not pull the header.
			if (visibleFirsIndex == 0 && !isRecored) {
				isRecored = true;

				startY = (int) event.getY();
				Log.v(TAG, "在down时候记录当前位置‘");

			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (state != REFRESHING && state != LOADING) {
				if (state == DONE) {

				}
				if (state == PULL_To_REFRESH) {
					state = DONE;
					changeHeaderViewByState();
					Log.v(TAG, "由下拉刷新状态，到done状态");
				}
				if (state == RELEASE_To_REFRESH) {
					// act.refresh() clears the month list and starts a new load with a progress
					// dialog, then returns; the header goes back to DONE at once instead of
					// waiting for the data.
					state = REFRESHING;
					changeHeaderViewByState();
					act.refresh();
					state = DONE;
					changeHeaderViewByState();

					canRefleash = true;
					Log.v(TAG, "由松开刷新状态，到done状态");

				}
			}
			// Reset for every gesture, so the next down or move records a fresh startY.
			isRecored = false;
			isBack = false;

			break;
		case MotionEvent.ACTION_MOVE:
			int tempY = (int) event.getY();
			// Records the start on a move as well, for a drag that reaches the top only after it
			// began.
			if (visibleFirsIndex == 0 && !isRecored

			) {
				Log.v(TAG, "在move时候记录下位置");
				isRecored = true;
				startY = tempY;
			}
			// The checks below run in order on one event, so a state changed by an earlier check
			// is handled by the later ones; DONE becomes PULL_To_REFRESH and then gets its padding
			// in the same move.
			if (state != REFRESHING && isRecored && state != LOADING) {

				if (state == RELEASE_To_REFRESH) {
					// Keeps the list pinned at its top while the header is being pulled.
					listView.setSelection(0);
					// Integer division truncates, so RATIO times headerHeight pixels of drag are
					// needed to reach the threshold.
					if (((tempY - startY) / RATIO < headerHeight)
							&& (tempY - startY) > 0) {
						state = PULL_To_REFRESH;
						changeHeaderViewByState();
					} else if (tempY - startY <= 0) {
						state = DONE;
						changeHeaderViewByState();
						Log.v(TAG, "由松开刷新状态转变到done状态");
					}
				}

				if (state == PULL_To_REFRESH) {
					listView.setSelection(0);
					if ((tempY - startY) / RATIO >= headerHeight) {
						state = RELEASE_To_REFRESH;
						isBack = true;
						changeHeaderViewByState();
						Log.v(TAG, "由done或者下拉刷新状态转变到松开刷新");
					} else if (tempY - startY <= 0) {
						state = DONE;
						changeHeaderViewByState();
						Log.v(TAG, "由DOne或者下拉刷新状态转变到done状态");
					}
				}

				if (state == DONE) {
					if (tempY - startY > 0) {
						state = PULL_To_REFRESH;
						changeHeaderViewByState();
					}
				}

				if (state == PULL_To_REFRESH) {
					// Header top follows one third of the drag, starting from fully hidden.
					this.headerView.setPadding(0, -1 * headerHeight
							+ (tempY - startY) / RATIO, 0, 0);

				}
				if (state == RELEASE_To_REFRESH) {
					// Past the threshold the padding goes positive, pushing the header down below
					// the list top.
					this.headerView.setPadding(0, (tempY - startY) / RATIO
							- headerHeight, 0, 0);
				}

			}
			if (listView.getChildCount() == 0) {

			}
			break;
		}
		return true;
	}
}
