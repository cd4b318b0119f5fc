/*
 * Sets up a ListView for MainAccountMonthDetail with a load-more footer and a pull-to-refresh
 * header driven by raw touch events. createMyListView must be called first, because initUI needs
 * both the activity and the list. initUI measures the header, hides it with a negative top
 * padding, and installs the scroll and touch listeners. The scroll listener keeps visibleFirsIndex
 * current, so onTouchEvent only tracks a pull while the first row is showing. onTouchEvent moves
 * between DONE, PULL_To_REFRESH, RELEASE_To_REFRESH and REFRESHING, and changeHeaderViewByState
 * redraws the header for each state.
 */
package com.lorlanex.driver_168.activity.mainAccount;

import android.app.ProgressDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorlanex.driver_168.R;

/**
 * 交易明细
 */
public class AccountItemDetailsViewFactory {
	
	private String TAG = "AccountItemDetailsViewFactory";
	
	private ListView listView = null;
	
	public MainAccountMonthDetail act = null;
	
	// 是否有更多加载
	private boolean isMoreDate = true;
	
	private LinearLayout loadMoreLayout;
	private View footerView;
	private View headerView;
	private ProgressDialog processBar;//加载中菊花
	
	// 当前显示的最后一个item
	private int visibleLastIndex = 0;  
	// 当前显示的第一个item
	private int visibleFirsIndex = 0; 
	// 一屏上显示的item数量
	private int visibleItemCount; 
	
	 /**
	  * This flag is static, so it is shared by every instance, and it is set back to true after
	  * each refresh.
	  */
	 public static boolean canRefleash=true;
	
	private boolean addOrder = true;

	public ListView createMyListView(MainAccountMonthDetail act, ListView listView){
		this.act = act;
		this.listView = listView;
		
		initUI();
		
		return this.listView;
		
	}
	
	
	
	public void initUI()  {
		processBar = new ProgressDialog(act);
		processBar.setCancelable(false);
		footerView = LayoutInflater.from(act).inflate(R.layout.list_footerview, null);
		headerView = LayoutInflater.from(act).inflate(R.layout.list_headview, null);
		
		loadMoreLayout = (LinearLayout) footerView.findViewById(R.id.loadMoreLayout);
		// Tapping the footer calls the activity's loadMore directly. Scrolling never triggers it.
		loadMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override      
            public void onClick(View v) {      
               act.loadMore();
            }  
    	});      

		// The header has to be measured before it is attached, because its height is needed right
		// away to hide it and to set the pull thresholds.
		this.measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		
		listView.addFooterView(footerView);
		// Passing false for isSelectable means the header cannot be clicked or selected as a row.
		listView.addHeaderView(headerView, null, false);
		
		//加载更多滚动监听
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
        		AccountItemDetailsViewFactory.this.visibleItemCount = visibleItemCount;
        		// Example: firstVisibleItem 3 and visibleItemCount 5 give visibleLastIndex 7.
        		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
        		visibleFirsIndex = firstVisibleItem;
            }

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleFirsIndex == 0) {
				
				}
			}
        });
		
		// 设置触摸事件,使用下拉刷新
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false means the list still scrolls and handles clicks normally, while
				// onTouchEvent only watches the events.
				onTouchEvent(event);
				return false;
			}
		});
		
		// A top padding of minus the measured height pushes the header fully out of view; for
		// example, a 60 px header gets padding -60.
		headerView.setPadding(0, -1*headerHeight, 0, 0);
		headerView.invalidate();

		headArrowImageView = (ImageView)headerView.findViewById(R.id.head_arrowImageView);
		headProgressBarView = (ProgressBar)headerView.findViewById(R.id.head_progressBar);
		tishiStatusView = (TextView)headerView.findViewById(R.id.head_tishi_TextView);
		
		// The arrow turns to point up over 250 ms when a release would refresh, and
		// reverseAnimation turns it back over 200 ms. fillAfter keeps the final angle after the
		// animation ends.
		animation = new RotateAnimation(0, -180f, Animation.RELATIVE_TO_SELF, 
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(250l);
		animation.setFillAfter(true);
		
		reverseAnimation = new RotateAnimation(-180f, 0,Animation.RELATIVE_TO_SELF, 
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(200l);
		reverseAnimation.setFillAfter(true);
		
		// Starting in DONE means the first downward drag at the top moves the state to
		// PULL_To_REFRESH.
		state  = DONE;
	}
	
	public void loadMore(View view){
		if(loadMoreLayout!=null){
		}
	};

	private final static int RELEASE_To_REFRESH = 0;//释放刷新
	private final static int PULL_To_REFRESH = 1; //下拉刷新
	private final static int REFRESHING = 2;//刷新
	private final static int DONE = 3;
	private final static int LOADING = 4;
	
	// 实际的padding的距离与界面上偏移距离的比例
	private final static int RATIO = 3;
	
	private TextView tishiStatusView;
	private ImageView headArrowImageView;
	
	private ProgressBar headProgressBarView;
	private int startY;
	private boolean isRecored;
	
	private int headerHeight;
	
	private int state;
	private boolean isBack;
	
	private RotateAnimation animation;
	private RotateAnimation reverseAnimation;
	
	
	/**
	 * Only updates the visuals, so callers must set state first. PULL_To_REFRESH plays the reverse
	 * turn only when isBack was set by arriving from RELEASE_To_REFRESH, and clears isBack
	 * afterward.
	 */
	private void changeHeaderViewByState() {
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
			// Zero padding shows the header at full height while refreshing.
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
	
	/**
	 * Measures a view that has no parent yet. Width comes from getChildMeasureSpec with size 0. A
	 * fixed layout height is measured EXACTLY; otherwise UNSPECIFIED is used, so a wrap_content
	 * header reports its natural height.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,View.MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Called on every event, so a pull is never taken as a long press on a row.
		listView.cancelLongPress();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// startY is recorded only at the top of the list and only once per gesture. It stays
			// the baseline for every distance until UP or CANCEL clears isRecored.
			if (visibleFirsIndex == 0 && !isRecored) {
				isRecored = true;
				startY = (int) event.getY();
				Log.v(TAG, "在down时候记录当前位置‘");
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			
			// On release, a partial pull snaps back to DONE. A full pull shows REFRESHING, calls
			// act.refresh, and then returns to DONE with no wait, so the header hides again as
			// soon as refresh returns.
			if (state != REFRESHING && state != LOADING) {
				if (state == DONE) {
					
				}
				if (state == PULL_To_REFRESH) {
					state = DONE;
					changeHeaderViewByState();
					
					Log.v(TAG, "由下拉刷新状态，到done状态");
				}
				if (state == RELEASE_To_REFRESH) {
					state = REFRESHING;
					changeHeaderViewByState();
					act.refresh();
					state = DONE;
					changeHeaderViewByState();
					AccountItemDetailsViewFactory.canRefleash=true;
					Log.v(TAG, "由松开刷新状态，到done状态");
				}
			}
			
			isRecored = false;
			isBack = false;

			break;

		case MotionEvent.ACTION_MOVE:
			int tempY = (int) event.getY();
			// Tracking can also begin during a move, for a drag that started before the list
			// reached the top.
			if (visibleFirsIndex == 0 && !isRecored) {
				Log.v(TAG, "在move时候记录下位置");
				isRecored = true;
				startY = tempY;
			}
			if (state != REFRESHING && isRecored && state != LOADING) {
				if (state == RELEASE_To_REFRESH) {

					// Keeps the list pinned to its first row while the header is being pulled.
					listView.setSelection(0);

					// 往上推了推
					if (((tempY - startY) / RATIO < headerHeight) && (tempY - startY) > 0) {
						state = PULL_To_REFRESH;
						changeHeaderViewByState();

					}
					// 一下子推到顶了
					else if (tempY - startY <= 0) {
						state = DONE;
						changeHeaderViewByState();
						Log.v(TAG, "由松开刷新状态转变到done状态");
					}
					// 往下拉了，或者还没有上推到屏幕顶部掩盖headerview的地步
					else {
						// 不用进行特别的操作，只用更新paddingTop的值就行了
					}
				}
				// 还没有到达显示松开刷新的时候,DONE或者是PULL_To_REFRESH状态
				if (state == PULL_To_REFRESH) {
					listView.setSelection(0);

					// 下拉到可以进入RELEASE_TO_REFRESH的状态
					if ((tempY - startY) / RATIO >= headerHeight) {
						state = RELEASE_To_REFRESH;
						isBack = true;
						changeHeaderViewByState();
						Log.v(TAG, "由done或者下拉刷新状态转变到松开刷新");
					}
					// 上推到顶了
					else if (tempY - startY <= 0) {
						state = DONE;
						changeHeaderViewByState();
						Log.v(TAG, "由DOne或者下拉刷新状态转变到done状态");
					}
				}
				// done状态下
				if (state == DONE) {
					// These ifs run one after another, so a single move event can pass through
					// more than one state, for example from DONE to PULL_To_REFRESH.
					if (tempY - startY > 0) {
						state = PULL_To_REFRESH;
						changeHeaderViewByState();
					}
				}
				// 更新headView的size
				if (state == PULL_To_REFRESH) {
					// Padding grows from -headerHeight. Example: height 60 and a drag of 90 give
					// -60 + 30 = -30, so half the header is showing.
					headerView.setPadding(0, -1 * headerHeight + (tempY - startY) / RATIO, 0, 0);
				}
				// 更新headView的paddingTop
				if (state == RELEASE_To_REFRESH) {
					// Past the threshold the padding turns positive and the header drops below its
					// natural spot. Example: height 60 and a drag of 240 give 80 - 60 = 20.
					headerView.setPadding(0, (tempY - startY) / RATIO - headerHeight, 0, 0);
				}
			}
			if (listView.getChildCount() == 0) {
			} else {
			}
			break;
		}
		return true;
	}
}
