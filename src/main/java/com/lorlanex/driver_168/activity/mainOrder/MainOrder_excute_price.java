/*
 * Full-screen live fare display for a running order, showing the order's fare fields, a clock, the
 * GPS satellite count and the network state. initUI finds the views, takes the order from the
 * intent and starts TimeThread, whose messages reach handler on the main thread to redraw the
 * clock each second. onResume registers broadcastReceiver for GPS fixes, satellite counts and
 * order updates, onPause unregisters it, and onDestroy stops the thread. Order updates go through
 * setDriver, which also writes the last stored location.
 */
package com.lorlanex.driver_168.activity.mainOrder;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorlanex.driver_168.R;
import com.lorlanex.driver_168.data.Order;
import com.lorlanex.driver_168.util.StringUtil;
import com.lorlanex.driver_168.util.Tools;

import java.text.Format;
import java.text.SimpleDateFormat;

/**
 * 车辆实时计价
 */

public class MainOrder_excute_price extends Activity {

	private TextView gps_tv;
	private TextView gps_count_tv;
	private TextView gp_tv;
	private TextView cm_tv;
	private TextView cw_tv;
	private TextView ch_tv;
	private TextView ce_tv;

	private TextView time_tv;
	private TextView network_status;

	/**
	 * Replaced by every GPS broadcast but drawn only when setDriver runs, so the shown position
	 * updates with the next order broadcast rather than with each fix.
	 */
	private Location clocation;

	private Order order;

	private TimeThread timeThread;

	protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {

			if ("com.new.gps".equals(intent.getAction())) {
				clocation = (Location) intent.getParcelableExtra("location");
			}

			if ("com.new.gps.count".equals(intent.getAction())) {
				int count = intent.getIntExtra("count", 0);
				gps_count_tv.setText(count + "颗");
			}

			if ("com.driver.order".equals(intent.getAction())) {
				boolean network = intent.getBooleanExtra("network", false);
				// A failed update keeps the previous order and its fields and only marks the
				// network as failed.
				if (network == false) {
					network_status.setText("失败");
				} else {
					order = (Order) intent.getSerializableExtra("order");
					network_status.setText("正常");
					setDriver(order);
				}
			}

		}
	};

	public void back(View view) {
		finish();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				long time = System.currentTimeMillis();
				// Formats the current time as, for example, 14:05:09.
				Format format = new SimpleDateFormat("HH:mm:ss");
				String val_time = format.format(time);
				time_tv.setText(val_time);
				break;
			}
		}
	};

	public void initUI() {
		gp_tv = (TextView) findViewById(R.id.gp_tv);
		gps_tv = (TextView) findViewById(R.id.gps_tv);
		gps_count_tv = (TextView) findViewById(R.id.gps_count_tv);
		cm_tv = (TextView) findViewById(R.id.cm_tv);
		cw_tv = (TextView) findViewById(R.id.cw_tv);
		ch_tv = (TextView) findViewById(R.id.ch_tv);

		ce_tv = (TextView) findViewById(R.id.ce_tv);
		time_tv = (TextView) findViewById(R.id.time_tv);
		network_status = (TextView) findViewById(R.id.network_status);

		// Read here so that setDriver in onCreate already has the intent's order to show.
		order = (Order) getIntent().getSerializableExtra("order");
		timeThread = new TimeThread();
		timeThread.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.main_tab_order_excute_price);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		initUI();
		setDriver(order);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The interrupt wakes TimeThread from its sleep and makes it return, stopping the ticks to
		// this activity's handler.
		timeThread.interrupt();
	}

	@Override
	public void onPause() {
		super.onPause();
		unregisterReceiver(broadcastReceiver);
	}

	// 更新时间的线程
	class TimeThread extends Thread {
		@Override
		public void run() {
			// Sends a tick once a second until onDestroy interrupts it.
			do {
				try {
					Thread.sleep(1000);
					Message msg = new Message();
					msg.what = 1; // 消息(一个整型值)
					handler.sendMessage(msg);// 每隔1秒发送一个msg给handler
				} catch (InterruptedException e) {
					return;
				}
			} while (true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.new.gps");
		intentFilter.addAction("com.new.gps.count");
		intentFilter.addAction("com.driver.order");
		// The receiver is registered in every onResume with the three actions it handles, and
		// released in onPause. Not exported, so only this app's own broadcasts reach it.
		Tools.registerOwnReceiver(this, broadcastReceiver, intentFilter);

	}

	public void setDriver(Order ord) {
		// A null order changes nothing on screen.
		if (ord != null) {
			String cm = ord.getCm();
			// cm and ce show "0.00" when missing, while cw and ch keep their previous text unless
			// the new value is numeric.
			if (cm != null) {
				cm_tv.setText(cm);
			} else {
				cm_tv.setText("0.00");
			}

			String cw = ord.getCw();
			if (cw != null && StringUtil.isNum(cw)) {
				cw_tv.setText(cw + "分");
			}

			String ch = ord.getCh();
			if (ch != null && StringUtil.isNum(ch)) {
				ch_tv.setText(ch + "分");
			}

			String ce = ord.getCe();
			if (ce != null) {
				ce_tv.setText(ce);
			} else {
				ce_tv.setText("0.00");
			}
			
			if (clocation!=null) {
				// Six decimals plus the provider, for example "31.230400,121.473700(gps)".
				gps_tv.setText(String.format("%.6f", clocation.getLatitude()) + "," + String.format("%.6f", clocation.getLongitude()) + "(" + clocation.getProvider() + ")" );
			}
		}
	}
}
