/*
 * Supplies rows for the order list from a copy of App's history order list, recopied on each
 * notifyDataSetChanged. Each row shows the order's fields plus a status text chosen from its
 * two-digit status code. The same code sets which of four action buttons are visible: detail,
 * confirm, execute and cancel. The row's index text carries its position, which GrabOrder.detail
 * parses back to look up the order.
 */
package com.lorlanex.driver_168.activity.grabOrder;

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

// 抢单列表的adapter
public class GrabOrderAdapter extends BaseAdapter
{
	LayoutInflater inflater = null;
	Context ctx = null;
	ArrayList<Order> orders = null;

	public GrabOrderAdapter(Context ctx)
	{
		this.ctx = ctx;
		inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// This copy is taken once here; later changes to App's list stay unseen until
		// notifyDataSetChanged is called.
		orders = new ArrayList<Order>(((App) ctx.getApplicationContext()).getOrdersHist());
	}

	@Override
	public void notifyDataSetChanged()
	{
		// The list is recopied before super notifies, so the redraw reads the new contents.
		orders = new ArrayList<Order>(((App) ctx.getApplicationContext()).getOrdersHist());
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		// Count and items come from a copy of App's list taken at every notifyDataSetChanged, so the
		// rows change only when the list view is told (ThreadGetHistOrders adds from its worker).
		return orders.size();
	}

	@Override
	public Object getItem(int position)
	{
		return orders.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is just the position, so ids are not stable across refreshes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// 列表数据
		Order order = orders.get(position);

		// 复用视图
		if (convertView == null)
		{
			// Reused views keep their old text and visibilities, which is why every field and all
			// four buttons are set again below.
			convertView = inflater.inflate(R.layout.mainorder_listitem, null);
		}

		// 序号
		TextView index = (TextView) convertView.findViewById(R.id.index);
		// 订单号
		TextView order_no = (TextView) convertView.findViewById(R.id.order_no);
		// 订单状态
		TextView order_status = (TextView) convertView.findViewById(R.id.order_status);
		// 订单时间
		TextView order_time = (TextView) convertView.findViewById(R.id.order_time);
		// 订单类型
		TextView order_type = (TextView) convertView.findViewById(R.id.order_type);
		TextView order_uname = (TextView) convertView.findViewById(R.id.order_uname);
		TextView order_model = (TextView) convertView.findViewById(R.id.order_model);
		// 出发地址
		TextView begin_address = (TextView) convertView.findViewById(R.id.begin_address);

		// 详情按钮
		LinearLayout order_detail = (LinearLayout) convertView.findViewById(R.id.order_detail);
		// 确认接单按钮
		LinearLayout order_confirm = (LinearLayout) convertView.findViewById(R.id.order_confirm);
		// 进入订单执行页面按钮
		LinearLayout order_excute = (LinearLayout) convertView.findViewById(R.id.order_excute);
		// 取消订单按钮
		LinearLayout order_cancle = (LinearLayout) convertView.findViewById(R.id.order_cancle);
		// The position counts from 0 in the adapter's own list, so the list view's header row does
		// not shift it.
		index.setText(String.valueOf(position));
		order_no.setText(order.getOn());
		order_time.setText(order.getTi());
		order_type.setText(order.getOt());
		order_uname.setText(order.getMr());
		order_model.setText(order.getOs());
		begin_address.setText(order.getSa());

		// This default, with only the detail button, is shown for any code not matched below,
		// including a null status.
		String status = "已销单";
		order_detail.setVisibility(View.VISIBLE);
		order_confirm.setVisibility(View.GONE);
		order_excute.setVisibility(View.GONE);
		order_cancle.setVisibility(View.GONE);
		// The checks are separate ifs, but the codes are distinct, so at most one matches. For
		// example, "03" shows detail, execute and cancel with the text "已接单，正在前往".
		if ("01".equals(order.getSs()))
		{
			status = "已受理，待分派";

			order_detail.setVisibility(View.VISIBLE);
			order_confirm.setVisibility(View.VISIBLE);
			order_excute.setVisibility(View.GONE);
			order_cancle.setVisibility(View.GONE);
		}
		// Codes "02" to "07" show the execute button; of these, only "03", "04" and "05" also show
		// cancel.
		if ("02".equals(order.getSs()))
		{
			status = "已分派，待接单";

			order_detail.setVisibility(View.VISIBLE);
			order_confirm.setVisibility(View.GONE);
			order_excute.setVisibility(View.VISIBLE);
			order_cancle.setVisibility(View.GONE);
		}
		if ("03".equals(order.getSs()))
		{
			status = "已接单，正在前往";

			order_detail.setVisibility(View.VISIBLE);
			order_confirm.setVisibility(View.GONE);
			order_excute.setVisibility(View.VISIBLE);
			order_cancle.setVisibility(View.VISIBLE);
		}
		if ("04".equals(order.getSs()))
		{
			status = "已呼叫到达";
			order_detail.setVisibility(View.VISIBLE);
			order_confirm.setVisibility(View.GONE);
			order_excute.setVisibility(View.VISIBLE);
			order_cancle.setVisibility(View.VISIBLE);
		}
		if ("05".equals(order.getSs()))
		{
			status = "已到达，等待开始";
			order_detail.setVisibility(View.VISIBLE);
			order_confirm.setVisibility(View.GONE);
			order_excute.setVisibility(View.VISIBLE);
			order_cancle.setVisibility(View.VISIBLE);
		}
		if ("06".equals(order.getSs()))
		{
			status = "已开始，行驶中";
			order_detail.setVisibility(View.VISIBLE);
			order_confirm.setVisibility(View.GONE);
			order_excute.setVisibility(View.VISIBLE);
			order_cancle.setVisibility(View.GONE);
		}
		if ("07".equals(order.getSs()))
		{
			status = "已结束，等待报单";
			order_detail.setVisibility(View.VISIBLE);
			order_confirm.setVisibility(View.GONE);
			order_excute.setVisibility(View.VISIBLE);
			order_cancle.setVisibility(View.GONE);
		}
		// Codes "08", "09" and "10" show only the detail button, the same as the default.
		if ("08".equals(order.getSs()))
		{
			status = "已报单，等待结算";
			order_detail.setVisibility(View.VISIBLE);
			order_confirm.setVisibility(View.GONE);
			order_excute.setVisibility(View.GONE);
			order_cancle.setVisibility(View.GONE);
		}
		if ("09".equals(order.getSs()))
		{
			status = "已完成，已结算";
			order_detail.setVisibility(View.VISIBLE);
			order_confirm.setVisibility(View.GONE);
			order_excute.setVisibility(View.GONE);
			order_cancle.setVisibility(View.GONE);
		}
		if ("10".equals(order.getSs()))
		{
			status = "已销单";
			order_detail.setVisibility(View.VISIBLE);
			order_confirm.setVisibility(View.GONE);
			order_excute.setVisibility(View.GONE);
			order_cancle.setVisibility(View.GONE);
		}

		// The text is set after all the checks, so it comes from the one matching branch or the
		// default.
		order_status.setText(status);
		return convertView;
	}
}
