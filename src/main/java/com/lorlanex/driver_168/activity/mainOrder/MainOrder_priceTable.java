/*
 * Shows the order's price table as a web page. onCreate reads the order from the intent and loads
 * its pl URL into the WebView with JavaScript enabled, and the update button loads the same URL
 * again.
 */
package com.lorlanex.driver_168.activity.mainOrder;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;

import com.lorlanex.driver_168.R;
import com.lorlanex.driver_168.data.Order;

/**
 * 计价表
 */

public class MainOrder_priceTable extends Activity {

	private final String TAG = "MainOrder_priceTable";
	private WebView webView;
	private Order order;

	public void back(View view) {
		this.finish();
	}

	public void load() {
		webView.getSettings().setJavaScriptEnabled(true);
		// Reads the order field, so it must only run after onCreate has taken the order from the
		// intent.
		webView.loadUrl(order.getPl());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab_order_prices);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		webView = (WebView) findViewById(R.id.prices_web);

		Button update = (Button) findViewById(R.id.update);
		update.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				load();
			}
		});

		// Must come before the load call below, which reads order.
		order = (Order) getIntent().getSerializableExtra("order");

		load();
	}
}
