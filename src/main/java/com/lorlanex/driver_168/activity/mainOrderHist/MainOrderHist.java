/*
 * Lists the driver's order history in a pull-to-refresh ListView and opens a tapped order's
 * details. onCreate builds the list through OrderListViewFactory and binds an OrderAdapter. It
 * then calls refresh, which empties App's shared history list, has the adapter recopy it, and
 * starts ThreadGetHistOrders behind a progress dialog. MsgHandler later dismisses that dialog and
 * makes the adapter take a fresh copy of the list.
 */
package com.lorlanex.driver_168.activity.mainOrderHist;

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

public class MainOrderHist extends BaseActivity implements OrderListViewFactory.OrderList {
	private static final String TAG = "MainOrderHist";
	private LocationManager lm;
	private ProgressDialog pb_refresh;

	// 订单显示相关
	private ListView listView;
	private List<Order> orders = new ArrayList<Order>();
	private OrderAdapter adapter;
	private Order selectedOrder = null;

	/**
	 * 返回
	 * 
	 * @param view
	 */
	public void back(View view) {
		finish();
	}

	/**
	 * 订单详情
	 * 
	 * @param view
	 */
	public void detail(View view) {
		int index = 0;
		// 获取view的位置
		RelativeLayout v = (RelativeLayout) view.getParent().getParent()
				.getParent();
		// getView writes the row position into this hidden index view, so the fourth row holds "3"
		// and it is parsed back here.
		TextView tv_index = (TextView) v.findViewById(R.id.index);
		index = Integer.parseInt(tv_index.getText().toString());
		// Indexes App's list directly; the adapter shows a copy of that list taken at its last
		// notify, so positions match while nothing has changed the list since.
		Order order = ((App) getApplicationContext()).getOrdersHist().get(index);
		String on = order.getOn();
		Intent intent = new Intent(this,MainOrder_detail.class);
		intent.putExtra("on", on);
		intent.putExtra("ul", order.getUl());
		startActivity(intent);
	}

	/**
	 * 获取更多订单数据
	 */
	public void loadMoreOrders() {
		// The dialog stays up until MsgHandler receives a message whose what is 1.
		pb_refresh = createProcessDialog("正在加载");
		pb_refresh.show();
		new ThreadGetHistOrders(this).start();
	}

	/**
	 * 刷新
	 */
	public void refresh() {
		((App) (getApplicationContext())).getOrdersHist().clear();
		// The list is cleared first, so this notify copies an empty list and the old rows
		// disappear before new orders load.
		adapter.notifyDataSetChanged();
		loadMoreOrders();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		System.out.println("loadMore in MainOrder onCreate()");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainorder_hist);
		
		// Assigns the handler field inherited from BaseActivity.
		handler = new MsgHandler(this);
		
		lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		listView = (ListView) findViewById(R.id.list);
		listView = new OrderListViewFactory().createMyListView(this, listView);
		
		adapter = new OrderAdapter(this);
		listView.setAdapter(adapter);
		// refresh must come after setAdapter, because it calls adapter.notifyDataSetChanged and
		// would fail on a null adapter.
		refresh();
	}

	static class MsgHandler extends Handler {

		MainOrderHist mo = null;

		public MsgHandler(MainOrderHist mo) {
			this.mo = mo;
		}

		@Override
		public void handleMessage(Message msg) {
			// Only what == 1 is acted on; the null checks cover a message arriving before
			// pb_refresh or adapter has been set.
			if (msg.what == 1) {
				if (mo != null && mo.pb_refresh != null) {
					mo.pb_refresh.dismiss();
				}
				if (mo != null && mo.adapter != null) {
					mo.adapter.notifyDataSetChanged();
				}
			}
		}
	}

}
