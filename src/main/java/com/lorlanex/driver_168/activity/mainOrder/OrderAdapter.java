/*
 * Builds the rows of MainOrder's order list. Each call reads ctx.orders directly with no copy, so
 * the count and the rows follow whatever that list holds when the view refreshes. A row shows the
 * order's number, time, type and address fields. The status code from getSs() chooses both the
 * label and which of the four action panels are visible, and the detail panel is always shown.
 */
package com.lorlanex.driver_168.activity.mainOrder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlanex.driver_168.R;
import com.lorlanex.driver_168.data.Order;

public class OrderAdapter extends BaseAdapter {
	
	LayoutInflater inflater = null;
	/**
	 * The MainOrder whose orders list is the data source; it must stay non-null for the adapter's
	 * lifetime.
	 */
	MainOrder ctx = null;
	
	public OrderAdapter(MainOrder ctx){
		this.ctx = ctx;
		inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Changes to ctx.orders appear only after notifyDataSetChanged is called on this adapter.
		return this.ctx.orders.size();
	}

	@Override
	public Object getItem(int position) {
		return this.ctx.orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it is not stable when orders are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View tmpView = convertView;		
		// For a position past the end of the list, convertView is returned as given, without being
		// filled in.
		if(position<this.ctx.orders.size()){
			Order order = this.ctx.orders.get(position);
			
			// A recycled row's panels are all set again below.
			if(tmpView==null){
				tmpView = inflater.inflate(R.layout.mainorder_listitem, null);		
			}			
			
			TextView index_tv = (TextView)tmpView.findViewById(R.id.index);
			TextView order_no_tv = (TextView)tmpView.findViewById(R.id.order_no);
			TextView order_status_tv = (TextView)tmpView.findViewById(R.id.order_status);
			TextView order_time_tv = (TextView)tmpView.findViewById(R.id.order_time);
			TextView order_type_tv = (TextView)tmpView.findViewById(R.id.order_type);
			TextView order_uname_tv =(TextView)tmpView.findViewById(R.id.order_uname);
			TextView order_model_tv = (TextView)tmpView.findViewById(R.id.order_model);
			TextView begin_address_tv = (TextView)tmpView.findViewById(R.id.begin_address);
			TextView orderRemark_tv = (TextView)tmpView.findViewById(R.id.orderRemark);
			
			LinearLayout order_detail_llyt = (LinearLayout)tmpView.findViewById(R.id.order_detail);
			LinearLayout order_confirm_llyt =  (LinearLayout)tmpView.findViewById(R.id.order_confirm);
			LinearLayout order_excute_llyt = (LinearLayout)tmpView.findViewById(R.id.order_excute);
			LinearLayout order_cancle_llyt = (LinearLayout)tmpView.findViewById(R.id.order_cancle);
			
			// Zero-based, so the first row shows "0".
			index_tv.setText(String.valueOf(position));
			order_no_tv.setText(order.getOn());
			order_time_tv.setText(order.getTi());
			order_type_tv.setText(order.getOt());
			order_uname_tv.setText(order.getMr());
			order_model_tv.setText(order.getOs());		
			begin_address_tv.setText(order.getSa());
			orderRemark_tv.setText(order.getMk());
			
			// This label is the default. A status outside "01" to "10" keeps it and, as 已销单
			// does, shows only the detail panel.
			String status="已销单";
			order_detail_llyt.setVisibility(View.VISIBLE);
			order_confirm_llyt.setVisibility(View.GONE);
			order_excute_llyt.setVisibility(View.GONE);
			order_cancle_llyt.setVisibility(View.GONE);
			// These are separate ifs, not else-ifs, but each compares the same status, so at most
			// one can match. Panels by status: 01 and 02 show confirm; 03 to 05 show execute and
			// cancel; 06 and 07 show execute only; 08 to 10 show detail only.
			if("01".equals(order.getSs())){
				status="已受理，待分派";
				order_detail_llyt.setVisibility(View.VISIBLE);
				order_confirm_llyt.setVisibility(View.VISIBLE);
				order_excute_llyt.setVisibility(View.GONE);
				order_cancle_llyt.setVisibility(View.GONE);				
			}
			if("02".equals(order.getSs())){
				status="已分派，待接单";
				order_detail_llyt.setVisibility(View.VISIBLE);
				order_confirm_llyt.setVisibility(View.VISIBLE);
				order_excute_llyt.setVisibility(View.GONE);
				order_cancle_llyt.setVisibility(View.GONE);
			}
			if("03".equals(order.getSs())){
				status="已接单，正在前往";
				order_detail_llyt.setVisibility(View.VISIBLE);
				order_confirm_llyt.setVisibility(View.GONE);
				order_excute_llyt.setVisibility(View.VISIBLE);
				order_cancle_llyt.setVisibility(View.VISIBLE);
			}
			if("04".equals(order.getSs())){
				status="已呼叫到达";
				order_detail_llyt.setVisibility(View.VISIBLE);
				order_confirm_llyt.setVisibility(View.GONE);
				order_excute_llyt.setVisibility(View.VISIBLE);
				order_cancle_llyt.setVisibility(View.VISIBLE);
			}
			if("05".equals(order.getSs())){
				status="已到达，等待开始";
				order_detail_llyt.setVisibility(View.VISIBLE);
				order_confirm_llyt.setVisibility(View.GONE);
				order_excute_llyt.setVisibility(View.VISIBLE);
				order_cancle_llyt.setVisibility(View.VISIBLE);
			}
			if("06".equals(order.getSs())){
				status="已开始，行驶中";
				order_detail_llyt.setVisibility(View.VISIBLE);
				order_confirm_llyt.setVisibility(View.GONE);
				order_excute_llyt.setVisibility(View.VISIBLE);
				order_cancle_llyt.setVisibility(View.GONE);
			}
			if("07".equals(order.getSs())){
				status="已结束，等待报单";
				order_detail_llyt.setVisibility(View.VISIBLE);
				order_confirm_llyt.setVisibility(View.GONE);
				order_excute_llyt.setVisibility(View.VISIBLE);
				order_cancle_llyt.setVisibility(View.GONE);
			}
			if("08".equals(order.getSs())){
				status="已报单，等待结算";
				order_detail_llyt.setVisibility(View.VISIBLE);
				order_confirm_llyt.setVisibility(View.GONE);
				order_excute_llyt.setVisibility(View.GONE);
				order_cancle_llyt.setVisibility(View.GONE);
			}
			if("09".equals(order.getSs())){
				status="已完成，已结算";
				order_detail_llyt.setVisibility(View.VISIBLE);
				order_confirm_llyt.setVisibility(View.GONE);
				order_excute_llyt.setVisibility(View.GONE);
				order_cancle_llyt.setVisibility(View.GONE);
			}
			if("10".equals(order.getSs())){
				status="已销单";
				order_detail_llyt.setVisibility(View.VISIBLE);
				order_confirm_llyt.setVisibility(View.GONE);
				order_excute_llyt.setVisibility(View.GONE);
				order_cancle_llyt.setVisibility(View.GONE);
			}
			
			
			// Set once, after the checks, so the label always matches the panels chosen above.
			order_status_tv.setText(status);
			
			
		}
		
		return tmpView;
	}

}
