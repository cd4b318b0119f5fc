/*
 * Turns each order in App's history list into a row of the mainorder_listitem layout. getView
 * fills the row's text fields from the order and stores the row position in a hidden index view
 * that MainOrderHist.detail reads back. It also maps the order's ss status code to a status label
 * and to which of four action panels (detail, confirm, excute, cancle) are visible. getCount,
 * getItem and getView all read the same snapshot list, which is replaced only in
 * notifyDataSetChanged.
 */
package com.lorlanex.driver_168.activity.mainOrderHist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlanex.driver_168.R;
import com.lorlanex.driver_168.application.App;
import com.lorlanex.driver_168.data.Order;

import java.util.ArrayList;

/**
 * Shows a copy of App's shared history list, taken again at every notifyDataSetChanged, so the rows
 * change only when the list view is told (ThreadGetHistOrders adds to App's list from its worker).
 */
public class OrderAdapter extends BaseAdapter {
	LayoutInflater inflater = null;
	Context ctx = null;
	ArrayList<Order> orders = null;

	public OrderAdapter(Context ctx) {
		this.ctx = ctx;
		this.inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The first copy is taken here, so rows show whatever App held at construction until the
		// next notify; MainOrderHist's onCreate notifies again right away through refresh.
		orders = new ArrayList<Order>(((App) ctx.getApplicationContext()).getOrdersHist());
	}

	@Override
	public void notifyDataSetChanged() {
		// Recopies before calling super so that, when the list view re-reads getCount and getView,
		// it sees the new size; in the other order it would redraw from the stale copy.
		orders = new ArrayList<Order>(((App) ctx.getApplicationContext()).getOrdersHist());
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an id names a different order after a recopy that reorders
		// or removes orders.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Order order = orders.get(position);

		// 通过view加载布局控件
		if (convertView == null) {
			// A recycled row keeps the previous order's panel visibilities, which is why every
			// panel is set again below instead of being left as it was.
			convertView = inflater.inflate(R.layout.mainorder_listitem, null);
		}

		TextView tv_index = (TextView) convertView.findViewById(R.id.index);

		TextView tv_order_no = (TextView) convertView
				.findViewById(R.id.order_no);
		TextView tv_order_status = (TextView) convertView
				.findViewById(R.id.order_status);
		TextView tv_date = (TextView) convertView
				.findViewById(R.id.order_time);
		TextView tv_order_type = (TextView) convertView
				.findViewById(R.id.order_type);
		TextView tv_order_uname = (TextView) convertView
				.findViewById(R.id.order_uname);

		TextView tv_model = (TextView) convertView
				.findViewById(R.id.order_model);
		TextView beginAddress = (TextView) convertView
				.findViewById(R.id.begin_address);
		LinearLayout detail = (LinearLayout) convertView
				.findViewById(R.id.order_detail);
		LinearLayout confirm = (LinearLayout) convertView
				.findViewById(R.id.order_confirm);
		LinearLayout excute = (LinearLayout) convertView
				.findViewById(R.id.order_excute);
		LinearLayout cancle = (LinearLayout) convertView
				.findViewById(R.id.order_cancle);

		// MainOrderHist.detail reads this back to look the order up; the row at position 2 gets
		// "2".
		tv_index.setText(String.valueOf(position));
		tv_order_no.setText(order.getOn());
		tv_date.setText(order.getTi());
		tv_order_type.setText(order.getOt());
		tv_order_uname.setText(order.getMr());
		tv_model.setText(order.getOs());
		beginAddress.setText(order.getSa());
		// Label and panels used when ss matches none of the codes below, including null, since
		// each check calls equals on the constant.
		String ss = "已销单";
		detail.setVisibility(View.VISIBLE);
		confirm.setVisibility(View.GONE);
		excute.setVisibility(View.GONE);
		cancle.setVisibility(View.GONE);

		// These are separate ifs rather than else-if, but the codes are distinct strings, so at
		// most one matches. Resulting panels: 01 shows confirm; 02, 06 and 07 show excute; 03 to
		// 05 show excute and cancle; 08, 09, 10 and unmatched codes show only detail, which is
		// visible in every case.
		if ("01".equals(order.getSs())) { // 已受理未分派
			ss = "已受理，待分派";
			detail.setVisibility(View.VISIBLE);
			confirm.setVisibility(View.VISIBLE);
			excute.setVisibility(View.GONE);
			cancle.setVisibility(View.GONE);
		}

		// 司机已经分派，待接单:可以接单，可以查看详情
		if ("02".equals(order.getSs())) {
			ss = "已分派，待接单";
			detail.setVisibility(View.VISIBLE);
			confirm.setVisibility(View.GONE);
			excute.setVisibility(View.VISIBLE);
			cancle.setVisibility(View.GONE);
		}

		// 司机正在赶往客户地点，可以呼叫到达，可以查看详情，可以销单
		if ("03".equals(order.getSs())) {
			ss = "已接单，正在前往";
			detail.setVisibility(View.VISIBLE);
			confirm.setVisibility(View.GONE);
			excute.setVisibility(View.VISIBLE);
			cancle.setVisibility(View.VISIBLE);
		}

		// 司机已经呼叫到达，可以等待或者开始，可以查看详情，可以销单

		if ("04".equals(order.getSs())) {
			ss = "已呼叫到达";
			detail.setVisibility(View.VISIBLE);
			confirm.setVisibility(View.GONE);
			excute.setVisibility(View.VISIBLE);
			cancle.setVisibility(View.VISIBLE);
		}

		if ("05".equals(order.getSs())) {
			ss = "已到达，等待开始";
			detail.setVisibility(View.VISIBLE);
			confirm.setVisibility(View.GONE);
			excute.setVisibility(View.VISIBLE);
			cancle.setVisibility(View.VISIBLE);

		}
		// 司机已经开始行程，可以结束，可以查看详情，不可以销单
		if ("06".equals(order.getSs())) {
			ss = "已开始，行驶中";
			detail.setVisibility(View.VISIBLE);
			confirm.setVisibility(View.GONE);
			excute.setVisibility(View.VISIBLE);
			cancle.setVisibility(View.GONE);
		}

		if ("07".equals(order.getSs())) {
			ss = "已结束，等待报单";
			detail.setVisibility(View.VISIBLE);
			confirm.setVisibility(View.GONE);
			excute.setVisibility(View.VISIBLE);
			cancle.setVisibility(View.GONE);
		}

		if ("08".equals(order.getSs())) {
			ss = "已报单，等待结算";
			detail.setVisibility(View.VISIBLE);
			confirm.setVisibility(View.GONE);
			excute.setVisibility(View.GONE);
			cancle.setVisibility(View.GONE);
		}

		if ("09".equals(order.getSs())) {
			ss = "已完成，已结算";
			detail.setVisibility(View.VISIBLE);
			confirm.setVisibility(View.GONE);
			excute.setVisibility(View.GONE);
			cancle.setVisibility(View.GONE);
		}

		if ("10".equals(order.getSs())) {
			ss = "已销单";
			detail.setVisibility(View.VISIBLE);
			confirm.setVisibility(View.GONE);
			excute.setVisibility(View.GONE);
			cancle.setVisibility(View.GONE);
		}
		// When no code matched, the label is the default set before the checks, so an ss of "11"
		// shows the same text as "10".
		tv_order_status.setText(ss);
		return convertView;
	}

}
