/*
 * Lists history orders held in App's shared list through GrabOrderAdapter, inside a list view that
 * GrabOrderListViewFactory extends with a pull-down refresh header and a load-more footer. refresh
 * clears the shared list, notifies the adapter, then calls loadMoreOrders, which shows a progress
 * dialog and starts ThreadGetHistOrders. MsgHandler, stored in the inherited handler field, reacts
 * to message 1 by dismissing that dialog and notifying the adapter so rows are recopied.
 */
package com.lorlanex.driver_168.activity.grabOrder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlanex.driver_168.R;
import com.lorlanex.driver_168.activity.mainOrder.MainOrder_detail;
import com.lorlanex.driver_168.application.App;
import com.lorlanex.driver_168.base.BaseActivity;
import com.lorlanex.driver_168.data.Order;
import com.lorlanex.driver_168.thread.ThreadGetHistOrders;

import java.util.ArrayList;
import java.util.List;

public class GrabOrder extends BaseActivity
{
	private static final String TAG = "GrabOrder";

	// 进度对话框
	private ProgressDialog pb_refresh; // 刷新订单

	private LocationManager lm;

	// 控件
	private ListView listView;

	// 当前选中的订单
	private Order selectedOrder = null;
	private List<Order> orders = new ArrayList<Order>();

	// 适配器
	private GrabOrderAdapter adapter;

	public void back(View v)
	{
		finish();
	}

	public void detail(View v)
	{
		// Climbs three parents from the clicked button to the row layout, so this depends on the
		// nesting in the row layout.
		RelativeLayout rl = (RelativeLayout) v.getParent().getParent().getParent();
		TextView index = (TextView) rl.findViewById(R.id.index);
		// The index text is the row position written by the adapter, which matches App's list as
		// of the adapter's last notifyDataSetChanged.
		Order order = ((App) getApplicationContext()).getOrdersHist().get(Integer.parseInt(index.getText().toString()));

		String on = order.getOn();

		Intent intent = new Intent(this, MainOrder_detail.class);
		// 传递订单主键
		intent.putExtra("on", on);
		// 传递订单的ul
		intent.putExtra("ul", order.getUl());

		startActivity(intent);
	}

	public void loadMoreOrders()
	{
		// 显示对话框
		pb_refresh = createProcessDialog("正在加载");
		pb_refresh.show();

		// 取得下一页历史订单
		new ThreadGetHistOrders(this).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.graborder);

		// The handler is created before refresh starts the loading thread.
		handler = new MsgHandler(this);

		// 定位模组
		lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		// 取得列表控件
		listView = (ListView) findViewById(R.id.list);
		// 增加刷新
		listView = new GrabOrderListViewFactory().createMyListView(this, listView);
		adapter = new GrabOrderAdapter(this);
		listView.setAdapter(adapter);

		refresh();
	}

	// 刷新
	public void refresh()
	{
		// 清除数据
		((App) getApplicationContext()).getOrdersHist().clear();
		// Notifying right after clearing makes the adapter recopy the now empty list, so old rows
		// disappear before new ones arrive.
		adapter.notifyDataSetChanged();

		// 重新取得
		loadMoreOrders();
	}

	// ------------------------------------------------
	// 消息处理
	// ------------------------------------------------
	static class MsgHandler extends Handler
	{
		GrabOrder activity = null;

		public MsgHandler(GrabOrder activity)
		{
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg)
		{
			// Only message 1 is handled; any other message is ignored.
			if (msg.what == 1)
			{
				if (activity != null && activity.pb_refresh != null)
				{
					activity.pb_refresh.dismiss();
				}
				if (activity != null && activity.adapter != null)
				{
					// 通知listview更新数据
					activity.adapter.notifyDataSetChanged();
				}
			}
		}
	}

}
