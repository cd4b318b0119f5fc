/*
 * Adds a pull-to-refresh header and a load-more footer to a given ListView and drives a small
 * header state machine from touch events. createMyListView stores the GrabOrder and the list, then
 * initUI inflates both views and measures the header. It hides the header with negative top
 * padding and registers a scroll listener that tracks the first visible row. It also registers a
 * touch listener that forwards every event to onTouchEvent. During a drag that starts at the top,
 * the header's padding follows the finger, and releasing past the threshold calls
 * GrabOrder.refresh. A footer click calls loadMoreOrders.
 */
package com.lorlanex.driver_168.activity.grabOrder;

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

public class GrabOrderListViewFactory
{
	private String TAG = "OrderListViewFactory";
	// --------------------------------------------
	// 滚动相关
	// --------------------------------------------
	private ListView listView = null;

	public GrabOrder act = null;

	private boolean isMoreDate = true;// 是否有新数据
	/**
	 * This index is set by onScroll; 0 means the header row is visible, which is the only time a
	 * drag start is recorded.
	 */
	private int visibleFirsIndex = 0; // 当前显示的第一个索引
	private int visibleLastIndex = 0; // 当前显示的最后的一个索引
	private int visibleItemCount;

	private View footerView;

	private boolean addOrder = true;

	private TextView tishiStatusView; // 提示状态
	private ImageView headArrowImageView;// 状态箭头
	private ProgressBar headProgressBarView; // 进度仪器
	private RotateAnimation animation; // 动画
	private RotateAnimation reverseAnimation;// 反转动画

	// 用于保证startY的值在一个完整的touch事件中只被记录一次
	private boolean isRecored; // 是否记录
	private int headerHeight; // 顶部刷新栏高
	private int startY; // 按下时的Y值
	private boolean isBack; // 往回滑动

	// 刷新的状态: 0 松开可以刷新  1 下拉可以刷新 2正在刷新 3 刷新完毕
	private final static int RELEASE_To_REFRESH = 0;
	private final static int PULL_To_REFRESH = 1;
	private final static int REFRESHING = 2;
	private final static int DONE = 3;
	private final static int LOADING = 4;

	/**
	 * The finger distance is divided by this before it drives the padding. With a 60 px header, a
	 * 180 px drag reveals the header fully and reaches the release state.
	 */
	private final static int RATIO = 3;

	private int state; // 当前的状态
	private ProgressDialog processBar;

	private View headerView;
	public static boolean canRefleash = true;

	private LinearLayout loadMoreLayout;

	/**
	 * Updates the arrow, progress bar and text for the current state; any state without a case
	 * leaves the header as it is.
	 */
	private void changeHeaderViewByState()
	{
		switch (state)
		{
		case RELEASE_To_REFRESH:// 松开可以刷新 
			headArrowImageView.setVisibility(View.VISIBLE);
			headProgressBarView.setVisibility(View.GONE);
			tishiStatusView.setVisibility(View.VISIBLE);

			headArrowImageView.clearAnimation();
			headArrowImageView.startAnimation(animation);
			tishiStatusView.setText("松开刷新");
			Log.v(TAG, "当前状态，松开刷新");
			break;
		case PULL_To_REFRESH:// 下拉可以刷新 
			headProgressBarView.setVisibility(View.GONE);
			tishiStatusView.setVisibility(View.VISIBLE);
			headArrowImageView.clearAnimation();
			headArrowImageView.setVisibility(View.VISIBLE);
			// 是由RELEASE_To_REFRESH状态转变来的
			if (isBack)
			{
				isBack = false;
				headArrowImageView.clearAnimation();
				headArrowImageView.startAnimation(reverseAnimation);
				tishiStatusView.setText("下拉刷新");
			}
			else
			{
				tishiStatusView.setText("下拉刷新");
			}
			Log.v(TAG, "当前状态，下拉刷新");
			break;
		case REFRESHING:// 正在刷新 
			// Zero padding shows the whole header while refreshing, and DONE hides it again with
			// padding of minus its height.
			headerView.setPadding(0, 0, 0, 0);
			headProgressBarView.setVisibility(View.VISIBLE);
			headArrowImageView.clearAnimation();
			headArrowImageView.setVisibility(View.GONE);
			tishiStatusView.setText("正在刷新...");
			Log.v(TAG, "当前状态,正在刷新...");
			break;
		case DONE:// 刷新完毕 
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			headProgressBarView.setVisibility(View.GONE);
			headArrowImageView.clearAnimation();
			headArrowImageView.setImageResource(R.drawable.pull_down_arrow);
			tishiStatusView.setText("下拉刷新");
			Log.v(TAG, "当前状态，done");
			break;
		}
	}

	/**
	 * 测量ListView的头部布局（含有下拉，刷新）
	 * 
	 * @param v
	 */
	private void measureView(View v)
	{
		// Measures the header before it is laid out, so getMeasuredHeight is valid in initUI.
		ViewGroup.LayoutParams p = v.getLayoutParams();
		// A view inflated with a null parent has no layout params, so full width and wrapped
		// height are assumed.
		if (p == null)
		{
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int height;
		int tempHeight = p.height;
		// A fixed positive height is measured exactly; otherwise UNSPECIFIED gives the content's
		// natural height.
		if (tempHeight > 0)
		{
			height = View.MeasureSpec.makeMeasureSpec(tempHeight, View.MeasureSpec.EXACTLY);
		}
		else
		{
			height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		}
		v.measure(width, height);
	}

	/**
	 * 构建自定义的listview
	 * 
	 * @param act
	 * @param listView
	 */
	public ListView createMyListView(GrabOrder act, ListView listView)
	{
		// Both fields must be set before initUI, which uses them throughout.
		this.act = act;
		this.listView = listView;
		initUI();

		return listView;
	}

	public void initUI()
	{
		processBar = new ProgressDialog(act);
		processBar.setCancelable(false);

		// 底部的View
		footerView = LayoutInflater.from(act).inflate(R.layout.list_footerview, null);

		// 下拉刷新的头部view
		headerView = LayoutInflater.from(act).inflate(R.layout.list_headview, null);

		// 加载更多
		loadMoreLayout = (LinearLayout) footerView.findViewById(R.id.loadMoreLayout);
		loadMoreLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				act.loadMoreOrders();
			}
		});

		// 测量高宽度
		measureView(headerView);
		// This one height is both the drag threshold and the hiding padding.
		headerHeight = headerView.getMeasuredHeight();

		listView.addFooterView(footerView);
		// The header is added as not selectable.
		listView.addHeaderView(headerView, null, false);

		listView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				GrabOrderListViewFactory.this.visibleItemCount = visibleItemCount;
				visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
				visibleFirsIndex = firstVisibleItem;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// 滚动停止
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
				{

					// 滚动到顶部
					if (visibleFirsIndex == 0)
					{
					}
				}
			}
		});

		listView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Returning false lets the ListView still handle the event itself, so scrolling
				// and clicks keep working.
				onTouchEvent(event);
				return false;
			}
		});

		// A top padding of minus the header height hides it above the first row.
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();

		headArrowImageView = (ImageView) headerView.findViewById(R.id.head_arrowImageView);
		headProgressBarView = (ProgressBar) headerView.findViewById(R.id.head_progressBar);
		tishiStatusView = (TextView) headerView.findViewById(R.id.head_tishi_TextView);

		// The arrow turns to -180 degrees in 250 ms and stays there because of fillAfter; the
		// reverse animation turns it back in 200 ms.
		animation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(250);
		animation.setFillAfter(true);

		reverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(200);
		reverseAnimation.setFillAfter(true);

		state = DONE;
	}

	public void loadMore(View view)
	{
		if (loadMoreLayout != null)
		{

		}
	}

	// --------------------------------------------
	// 下拉刷新的处理
	// --------------------------------------------
	public boolean onTouchEvent(MotionEvent event)
	{
		int action = event.getAction();
		// 取消listView的长按
		listView.cancelLongPress();

		switch (action)
		{
		// 按下时候
		case MotionEvent.ACTION_DOWN:
			// 滚动到顶部
			if (visibleFirsIndex == 0 && !isRecored)
			{
				isRecored = true;
				startY = (int) event.getY();
				Log.v(TAG, "在down时候记录当前位置‘");
			}
			break;

		// 手指抬起
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// On release, PULL_To_REFRESH just hides the header, and RELEASE_To_REFRESH triggers
			// the refresh.
			if (state != REFRESHING && state != LOADING)
			{
				if (state == DONE)
				{
					// 什么也不做
				}
				if (state == PULL_To_REFRESH)
				{
					state = DONE;
					changeHeaderViewByState();
					Log.v(TAG, "由下拉刷新状态，到done状态");
				}
				if (state == RELEASE_To_REFRESH)
				{
					state = REFRESHING;
					changeHeaderViewByState();
					// 真正获取数据
					act.refresh();
					state = DONE;
					changeHeaderViewByState();
					canRefleash = true;
					Log.v(TAG, "由松开刷新状态，到done状态");
				}
			}

			// Both flags are reset so the next gesture records a fresh start.
			isRecored = false;
			isBack = false;
			break;

		// 如果手指在屏幕上滑动
		case MotionEvent.ACTION_MOVE:
			int tempY = (int) event.getY();

			// If the press began away from the top and the list reaches the top during the move,
			// the start point is taken here instead.
			if (visibleFirsIndex == 0 && !isRecored)
			{
				Log.v(TAG, "在move时候记录下位置");
				isRecored = true;
				startY = tempY;
			}

			if (state != REFRESHING && isRecored && state != LOADING)
			{
				// 保证在设置padding的过程中，当前的位置一直是在head,否则如果当列表超出屏幕的话，当在上推的时候，列表会同时进行滚动
				// 可以松手去刷新了 
				if (state == RELEASE_To_REFRESH)
				{
					// Holding the selection at row 0 keeps the list from scrolling while the
					// header padding changes.
					listView.setSelection(0);
					// 往上推了，推到了屏幕足够掩盖head的程度，但是还没有推到全部掩盖的地步
					if ((tempY - startY) / RATIO < headerHeight && (tempY - startY) > 0)
					{
						state = PULL_To_REFRESH;
						changeHeaderViewByState();
					}
					// 一下子推到顶了
					else if (tempY - startY <= 0)
					{
						state = DONE;
						changeHeaderViewByState();
						Log.v(TAG, "由松开刷新状态转变到done状态");
					}
				}
				// 还没有到达显示松开刷新的时候,DONE或者是PULL_To_REFRESH状态
				if (state == PULL_To_REFRESH)
				{
					listView.setSelection(0);
					// 下拉到可以进入RELEASE_TO_REFRESH的状态
					if ((tempY - startY) / RATIO >= headerHeight)
					{
						state = RELEASE_To_REFRESH;
						isBack = true;
						changeHeaderViewByState();
						Log.v(TAG, "由done或者下拉刷新状态转变到松开刷新");
					}
					// 上推到顶了
					else if (tempY - startY <= 0)
					{
						state = DONE;
						changeHeaderViewByState();
						Log.v(TAG, "由DOne或者下拉刷新状态转变到done状态");
					}
				}
				// done状态下
				if (state == DONE)
				{
					if (tempY - startY > 0)
					{
						state = PULL_To_REFRESH;
						changeHeaderViewByState();
					}
				}
				// 更新headView的paddingTop
				if (state == PULL_To_REFRESH)
				{
					// With a 60 px header and a 90 px drag, the padding is -60 + 30 = -30, so half
					// the header shows.
					headerView.setPadding(0, -1 * headerHeight + (tempY - startY) / RATIO, 0, 0);
				}
				// 更新headView的paddingTop
				if (state == RELEASE_To_REFRESH)
				{
					// In this state the drag divided by 3 is at least the header height, so the
					// padding is zero or more and pushes the header further down.
					headerView.setPadding(0, (tempY - startY) / RATIO - headerHeight, 0, 0);
				}
			}
			if (listView.getChildCount() == 0)
			{
			}
			break;
		}

		// The touch listener ignores this value and returns false itself.
		return true;
	}
}
