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

/**
 * 公告数据适配器
 * */
public class NoticeAdapter extends BaseAdapter{
	/**
	 * Holds no list of its own. Every call reads App's notice list, so notifyDataSetChanged shows
	 * whatever App holds at that moment.
	 */
	LayoutInflater inflater ; 
	Context ctx = null;
	
	public NoticeAdapter(Context ctx) {
		inflater=(LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.ctx = ctx;
	}
	
	@Override
	public int getCount() {
		return ((App)ctx.getApplicationContext()).getNotices().size();
	}
	
	@Override
	public Object getItem(int position) {
		return ((App)ctx.getApplicationContext()).getNotices().get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A recycled view is reused, and a row is inflated only when none is given.
		if(v == null)
			v=inflater.inflate(R.layout.main_tab_index_list_item, null);
		
		TextView contentTv = (TextView)v.findViewById(R.id.content_tv);//公告内容
		TextView typeTv = (TextView)v.findViewById(R.id.notice_type);//公告类别与目标
		TextView titleTv = (TextView)v.findViewById(R.id.notice_title);//公告标题
		TextView platformTv = (TextView)v.findViewById(R.id.notice_platform);//发布平台
		TextView timeTv = (TextView)v.findViewById(R.id.notice_time);//发布时间
		
		Notice notice = (Notice)((App)ctx.getApplicationContext()).getNotices().get(position);
		// For a null notice, a recycled view keeps the previous row's text.
		if(notice != null){
			// The type is followed by ": ", for example "A" shows as "A: ".
			typeTv.setText(notice.getAt()+": ");
			titleTv.setText(notice.getTi());
			platformTv.setText(notice.getCd());
			timeTv.setText(notice.getCt());
			contentTv.setText(notice.getCr());
		}
		return v;
	}
	
}
