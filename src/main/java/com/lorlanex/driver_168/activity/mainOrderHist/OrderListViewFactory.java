/*
 * Adds a pull-to-refresh header and a load-more footer to an existing ListView for an activity
 * that implements OrderList. createMyListView stores the activity and list and runs initUI. initUI
 * inflates and measures the header, hides it with a negative top padding, and installs a scroll
 * listener that tracks the first visible position and a touch listener that feeds onTouchEvent.
 * onTouchEvent moves a state field between DONE, PULL_To_REFRESH and RELEASE_To_REFRESH as the
 * finger drags, and calls the activity's refresh when released from RELEASE_To_REFRESH;
 * changeHeaderViewByState redraws the header for each state. Tapping the footer calls
 * loadMoreOrders. All gesture state lives in instance fields, so each list needs its own factory.
 */
package com.lorlanex.driver_168.activity.mainOrderHist;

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
import com.lorlanex.driver_168.base.BaseActivity;

/**
 * 自定义listview
 */
public class OrderListViewFactory {
	/** The order screens it serves: MainOrderHist and MainOrder. */
	public interface OrderList { void loadMoreOrders(); void refresh(); }
	private String TAG = "OrderListViewFactory";
	// 实际的padding的距离与界面上偏移距离的比例
	private static final int RATIO = 3;
	/**
	 * Header states kept in state; initUI starts at DONE with the header hidden.
	 */
	private static final int RELEASE_To_REFRESH = 0;
	private static final int PULL_To_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int DONE = 3;
	private static final int LOADING = 4;
	private View footerView;
	private View headerView;
	/**
	 * Measured header height in pixels. It serves both as the padding that hides the header and as
	 * the pull distance, after division by RATIO, needed to reach RELEASE_To_REFRESH.
	 */
	private int headerHeight;
	private ImageView headArrowImageView;
	private ProgressBar headProgressBarView;
	private TextView tishiStatusView;
	private ProgressDialog processBar;
	private LinearLayout loadMoreLayout;
	private ListView listView = null;
	private int visibleItemCount;
	public BaseActivity act = null;
	private boolean isMoreDate = true;
	private boolean addOrder = true;
	/**
	 * isRecored means startY holds this gesture's starting point; isBack means the next
	 * PULL_To_REFRESH comes from RELEASE_To_REFRESH, so the arrow must rotate back.
	 */
	private boolean isRecored, isBack;
	/**
	 * visibleFirsIndex is 0 only when the header, which sits at position 0, is at the top, and the
	 * touch handler records startY only then.
	 */
	private int startY, visibleLastIndex, visibleFirsIndex, state;
	private RotateAnimation reverseAnimation;
	/**
	 * Static, so every factory shares it; it is set true after each refresh.
	 */
	public static boolean canRefleash = true;
	private RotateAnimation animation;

	/**
	 * 创建自定义listview
	 * 
	 * @param act
	 * @param listView
	 * @return
	 */
	public <A extends BaseActivity & OrderList> ListView createMyListView(A act, ListView listView) {
		this.act = act;
		this.listView = listView;
		initUI();
		return this.listView;

	}

	/**
	 * Requires act and listView to be set first. Header and footer are added here, before
	 * MainOrderHist sets its adapter, which addHeaderView requires on Android versions before
	 * KitKat.
	 */
	public void initUI() {

		processBar = new ProgressDialog(act);
		processBar.setCancelable(false);
		footerView = LayoutInflater.from(act).inflate(
				R.layout.list_footerview, null);
		headerView = LayoutInflater.from(act).inflate(R.layout.list_headview,
				null);
		loadMoreLayout = (LinearLayout) footerView
				.findViewById(R.id.loadMoreLayout);
		loadMoreLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((OrderList) act).loadMoreOrders();

			}
		});

		// The header has not been laid out yet, so it is measured by hand to get a height for the
		// hide offset.
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		listView.addFooterView(footerView);
		// Passing false keeps the header row from being selectable.
		listView.addHeaderView(headerView, null, false);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				OrderListViewFactory.this.visibleItemCount = visibleItemCount; // 记录可见item的数量
				visibleLastIndex = firstVisibleItem + visibleItemCount - 1;

				visibleFirsIndex = firstVisibleItem;

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& visibleFirsIndex == 0) {

				}

			}
		});

		listView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				onTouchEvent(event);
				// Returning false lets the ListView still scroll and handle clicks after
				// onTouchEvent has seen the event.
				return false;
			}
		});

		// A top padding of minus the header's own height pushes it fully out of view.
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();
		headArrowImageView = (ImageView) headerView
				.findViewById(R.id.head_arrowImageView);
		headProgressBarView = (ProgressBar) headerView
				.findViewById(R.id.head_progressBar);
		tishiStatusView = (TextView) headerView
				.findViewById(R.id.head_tishi_TextView);
		// Turns the arrow half a turn in 250 ms and keeps the end angle; reverseAnimation undoes
		// this in 200 ms.
		animation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(250);
		animation.setFillAfter(true);
		// 松开刷新状态转变为下拉刷新的动画
		reverseAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(200);
		reverseAnimation.setFillAfter(true);
		state = DONE;

	}

	/**
	 * 加载更多数据
	 * 
	 * @param view
	 */
	public void loadMore(View view) {
		if (loadMoreLayout != null) {
		}
	}

	/**
	 * Inflated with a null parent, the header has no layout params, so full width and wrap-content
	 * height are assumed. A positive fixed height is measured exactly; anything else is left
	 * unconstrained, so the height comes from the content.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
					View.MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();

		// Cancelled on every event so that a pull does not also trigger a row long-press.
		listView.cancelLongPress();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// 首先记录第一次按下时候的坐标位置，和识别当前的位置是否在头部。
			if (visibleFirsIndex == 0 && !isRecored) {
				isRecored = true;
				startY = (int) event.getY(); // 按下时候的坐标
				Log.v(TAG, "在down时候记录当前位置‘");
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if ((state == REFRESHING) || (state == LOADING)) {

			} else if (state == DONE) {

			}
			if (state == PULL_To_REFRESH) { // 下拉刷新完成,回到done状态
				state = DONE;
				changeHeaderViewByState();
				Log.v(TAG, "由下拉刷新状态，到done状态");
			}

			// Shows the refreshing header, calls refresh synchronously, then returns to DONE at
			// once, so the header collapses immediately; in MainOrderHist, loading is shown by its
			// progress dialog instead.
			if (state == RELEASE_To_REFRESH) { // 松开刷新，执行刷新到refreshing状态
				state = REFRESHING;
				changeHeaderViewByState();
				((OrderList) act).refresh();
				state = DONE;
				changeHeaderViewByState();
				canRefleash = true;
				Log.v(TAG, "由松开刷新状态，到done状态");
			}
			// Reset so that the next gesture records a fresh startY.
			isRecored = false;
			isBack = false;

			break;

		case MotionEvent.ACTION_MOVE:
			int tempy = (int) event.getY();

			// Catches a drag that began lower in the list and reached the top partway through the
			// gesture.
			if (visibleFirsIndex == 0 && !isRecored) {
				Log.v(TAG, "在move时候记录下位置");
				isRecored = true;
				startY = tempy;
			}

			if (state != REFRESHING && isRecored && state != LOADING) {

				// 可以松开刷新了
				if (state == RELEASE_To_REFRESH) {
					// Keeps the list pinned at the top while the header is being pulled.
					listView.setSelection(0);
					// 往上推了
					if (((tempy - startY) / RATIO < headerHeight)
							&& (tempy - startY) > 0) {
						// Moving back up but staying below startY's threshold returns to the pull
						// state; isBack is still true here, so the arrow rotates back.
						state = PULL_To_REFRESH;
						changeHeaderViewByState();
					}
					// 一下子推到顶了
					else if (tempy - startY <= 0) {
						state = DONE;
						changeHeaderViewByState();
						Log.v(TAG, "由松开刷新状态转变到done状态");
					}
					// 往下拉了，或者还没有上推到屏幕顶部掩盖head的地步
					else {
						// 不用进行特别的操作，只用更新paddingTop的值就行了
					}
				}
				// 还没有到达显示松开刷新的时候,DONE或者是下拉刷新状态
				if (state == PULL_To_REFRESH) {
					listView.setSelection(0);
					// 下拉到可以进入RELEASE_TO_REFRESH的状态
					if ((tempy - startY) / RATIO >= headerHeight) {
						state = RELEASE_To_REFRESH;
						isBack = true;
						changeHeaderViewByState();
						Log.v(TAG, "由done或者下拉刷新状态转变到松开刷新");
					}
					// 上推到顶了
					else if (tempy - startY <= 0) {
						state = DONE;
						changeHeaderViewByState();
						Log.v(TAG, "由DOne或者下拉刷新状态转变到done状态");
					}
				}

				// done状态下
				if (state == DONE) {
					// These checks run in order within one move event, so DONE can become
					// PULL_To_REFRESH in the same event, but reaching RELEASE_To_REFRESH takes a
					// later move.
					if (tempy - startY > 0) {
						state = PULL_To_REFRESH;
						changeHeaderViewByState();
					}
				}

				// 更新headView的size
				if (state == PULL_To_REFRESH) {
					// Padding is the pull distance divided by RATIO, minus headerHeight. With
					// headerHeight 60, a 90 px drag gives 30 - 60 = -30, so half the header shows.
					// At 180 px the quotient reaches 60 and the state turns to RELEASE_To_REFRESH,
					// where further pulling makes the padding positive.
					headerView.setPadding(0, -1 * headerHeight
							+ (tempy - startY) / RATIO, 0, 0);
				}

				// 更新headView的paddingTop
				if (state == RELEASE_To_REFRESH) {
					headerView.setPadding(0, (tempy - startY) / RATIO
							- headerHeight, 0, 0);
				}
			}

			if (listView.getChildCount() == 0) {

			}
			break;
		}
		// The touch listener discards this return value.
		return true;
	}

	/**
	 * <p>
	 * Title: changeHeaderViewByState
	 * </p>
	 * <p>
	 * Description:根据不同状态改变headView界面
	 * </p>
	 */
	private void changeHeaderViewByState() {
		// Runs after every state change; only REFRESHING and DONE set the header padding here,
		// while the two pull states leave it to onTouchEvent.
		switch (state) {
		case RELEASE_To_REFRESH:
			headArrowImageView.setVisibility(View.VISIBLE);
			headProgressBarView.setVisibility(View.GONE);
			tishiStatusView.setVisibility(View.VISIBLE);
			headArrowImageView.clearAnimation();
			headArrowImageView.startAnimation(animation);
			tishiStatusView.setText("松开刷新");
			Log.v(TAG, "当前状态，松开刷新");
			break;
		case PULL_To_REFRESH:
			headProgressBarView.setVisibility(View.GONE);
			tishiStatusView.setVisibility(View.VISIBLE);
			headArrowImageView.clearAnimation();
			headArrowImageView.setVisibility(View.VISIBLE);
			// 是由RELEASE_To_REFRESH状态转变来的
			if (isBack) {
				isBack = false;
				headArrowImageView.clearAnimation();
				headArrowImageView.startAnimation(reverseAnimation);
				tishiStatusView.setText("下拉刷新");
			} else {
				tishiStatusView.setText("下拉刷新");
			}
			Log.v(TAG, "当前状态，下拉刷新");
			break;

		case REFRESHING:
			headerView.setPadding(0, 0, 0, 0);
			headProgressBarView.setVisibility(View.VISIBLE);
			headArrowImageView.clearAnimation();
			headArrowImageView.setVisibility(View.GONE);
			tishiStatusView.setText("正在刷新...");
			Log.v(TAG, "当前状态,正在刷新...");
			break;
		case DONE:
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			headProgressBarView.setVisibility(View.GONE);
			headArrowImageView.clearAnimation();
			headArrowImageView.setImageResource(R.drawable.pull_down_arrow);
			tishiStatusView.setText("下拉刷新");
			Log.v(TAG, "当前状态，done");
			break;
		}

	}

}
