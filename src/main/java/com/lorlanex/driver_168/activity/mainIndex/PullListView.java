/*
 * A list view with a pull-to-refresh header row and a click-to-load footer row, both driven by
 * flags that the owner must reset. A pull is tracked in dispatchTouchEvent from the raw Y of the
 * down event. Once a release passes the threshold, refreshing is set and onRefresh is called, and
 * further pulls are ignored until stopRefresh. A footer click sets loading and calls onLoadMore,
 * and later clicks are ignored until stopLoadMore. Without a listener neither action starts.
 */
package com.lorlanex.driver_168.activity.mainIndex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlanex.driver_168.R;

/**
 * 下拉刷新列表。头部是第 0 行（列表位置 1 才是第一条数据）：在顶部下拉超过 60dp 后松开调用
 * onRefresh；底部一行在 setPullLoadEnable(true) 后显示，点击调用 onLoadMore。
 */
public class PullListView extends ListView {

	public interface IListViewListener {
		void onRefresh();
		void onLoadMore();
	}

	private IListViewListener listener = null;
	/**
	 * Header and footer parts that are switched between the idle, pulling and busy states.
	 */
	private View headerContent, headerProgress, footerContent, footerProgress;
	private ImageView headerArrow;
	private TextView headerHint, headerTime, footerHint;
	/**
	 * refreshing and loading block a second request while one is running; only stopRefresh and
	 * stopLoadMore clear them.
	 */
	private boolean refreshing = false, loading = false, pullLoadEnable = false;
	/**
	 * Raw screen Y of the last ACTION_DOWN; every later event measures its pull from it.
	 */
	private float startY = 0;
	/**
	 * Pull distance in pixels, 60dp scaled by density: for example 120 px at density 2.0.
	 */
	private int threshold;

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View header = LayoutInflater.from(context).inflate(R.layout.listview_header, null);
		headerContent = header.findViewById(R.id.listview_header_content);
		headerArrow = (ImageView) header.findViewById(R.id.listview_header_arrow);
		headerProgress = header.findViewById(R.id.listview_header_progressbar);
		headerHint = (TextView) header.findViewById(R.id.listview_header_hint_textview);
		headerTime = (TextView) header.findViewById(R.id.listview_header_time);
		// Header and footer rows are not selectable, so item clicks only reach data rows.
		addHeaderView(header, null, false);

		View footer = LayoutInflater.from(context).inflate(R.layout.listview_footer, null);
		footerContent = footer.findViewById(R.id.listview_footer_content);
		footerProgress = footer.findViewById(R.id.listview_footer_progressbar);
		footerHint = (TextView) footer.findViewById(R.id.listview_footer_hint_textview);
		footerContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignored while the footer is disabled by setPullLoadEnable(false), while a load
				// is running, or when there is no listener.
				if (pullLoadEnable && !loading && listener != null) {
					loading = true;
					footerProgress.setVisibility(View.VISIBLE);
					footerHint.setText(R.string.listview_header_hint_loading);
					listener.onLoadMore();
				}
			}
		});
		addFooterView(footer, null, false);
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
	}

	public void setXListViewListener(IListViewListener l) {
		listener = l;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		// Hides only the footer content; the footer row itself stays in the list.
		footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	public void stopRefresh() {
		refreshing = false;
		// Hiding the content ends the refresh state; the arrow and the hint are reset by the next
		// pull.
		headerContent.setVisibility(View.GONE);
	}

	public void stopLoadMore() {
		loading = false;
		footerProgress.setVisibility(View.GONE);
		footerHint.setText(R.string.listview_footer_hint_normal);
	}

	/**
	 * Watches every touch before the rows get it: a downward pull at the top shows the header,
	 * and letting go past the threshold starts the refresh.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// dy is computed for every action; on ACTION_DOWN it is measured from the previous start
		// and not used.
		float dy = ev.getRawY() - startY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Reacts only when the header row (position 0) is at least partly visible and the
			// finger is below its start point; a pull during a refresh leaves the busy header as
			// it is.
			if (!refreshing && getFirstVisiblePosition() == 0 && dy > 0) {
				headerContent.setVisibility(View.VISIBLE);
				headerArrow.setVisibility(View.VISIBLE);
				headerProgress.setVisibility(View.GONE);
				// Worked example with a 120 px threshold: dy 100 shows the normal hint with the
				// arrow unrotated, and dy 130 shows the ready hint with the arrow turned 180
				// degrees.
				headerArrow.setRotation(dy > threshold ? 180 : 0);
				headerHint.setText(dy > threshold ? R.string.listview_header_hint_ready : R.string.listview_header_hint_normal);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only a header opened by this pull counts; a cancel, a release at or below the
			// threshold, or a missing listener hides it again without refreshing.
			if (!refreshing && headerContent.getVisibility() == View.VISIBLE) {
				if (ev.getAction() == MotionEvent.ACTION_UP && dy > threshold && listener != null) {
					refreshing = true;
					headerArrow.setVisibility(View.GONE);
					headerProgress.setVisibility(View.VISIBLE);
					headerHint.setText(R.string.listview_header_hint_loading);
					listener.onRefresh();
				} else {
					headerContent.setVisibility(View.GONE);
				}
			}
			break;
		}
		// Events always continue to the list, so scrolling and row clicks still work during a
		// pull.
		return super.dispatchTouchEvent(ev);
	}
}
