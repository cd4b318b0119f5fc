/*
 * Feeds the home screen's notice list, one row per Notice, with five text views filled from its
 * fields. MainIndex's handler calls notifyDataSetChanged on message 1, which re-reads App's list
 * before the list view redraws.
 */
package com.lorlanex.driver_168.activity.mainIndex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlanex.driver_168.R;
import com.lorlanex.driver_168.application.App;
import com.lorlanex.driver_168.data.Notice;

import java.util.ArrayList;

/**
 * 公告数据适配器
 * */
public class NoticeAdapter extends BaseAdapter{
	/**
	 * Shows a copy of App's notice list, taken again at every notifyDataSetChanged, so the rows
	 * change only when the list view is told (worker threads add to App's list).
	 */
	LayoutInflater inflater ; 
	/**
	 * Used only to reach App for its notice list.
	 */
	Context ctx = null;
	ArrayList<Notice> notices = null;
	
	public NoticeAdapter(Context ctx) {
		inflater=(LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.ctx = ctx;
		// Starting snapshot; may be empty if no fetch has finished yet.
		notices = new ArrayList<Notice>(((App)ctx.getApplicationContext()).getNotices());
	}
	
	@Override
	public void notifyDataSetChanged() {
		// The copy must be taken before super, so the redraw that follows sees the new size and
		// items.
		notices = new ArrayList<Notice>(((App)ctx.getApplicationContext()).getNotices());
		super.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return notices.size();
	}
	
	@Override
	public Object getItem(int position) {
		return notices.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Ids are row positions, not notice ids.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// Recycled rows are refilled in place; a null notice leaves the recycled row's old text
		// showing.
		if(v == null)
			v=inflater.inflate(R.layout.main_tab_index_list_item, null);
		
		TextView contentTv = (TextView)v.findViewById(R.id.content_tv);//公告内容
		TextView typeTv = (TextView)v.findViewById(R.id.notice_type);//公告类别与目标
		TextView titleTv = (TextView)v.findViewById(R.id.notice_title);//公告标题
		TextView platformTv = (TextView)v.findViewById(R.id.notice_platform);//发布平台
		TextView timeTv = (TextView)v.findViewById(R.id.notice_time);//发布时间
		
		Notice notice = notices.get(position);
		if(notice != null){
			// The category gets ": " appended so it reads as a prefix to the title.
			typeTv.setText(notice.getAt()+": ");
			titleTv.setText(notice.getTi());
			platformTv.setText(notice.getCd());
			timeTv.setText(notice.getCt());
			contentTv.setText(notice.getCr());
		}
		return v;
	}
	
}
