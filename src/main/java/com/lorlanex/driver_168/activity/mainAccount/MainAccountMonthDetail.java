/*
 * Shows the entries for one month, passed as an AccountMonth in the intent, through a list from
 * AccountItemDetailsViewFactory and AccountItemDetailAdapter. refresh clears App's detail list and
 * starts ThreadGetAccountMonthDetails with the month's getYe value. Any handler message then
 * dismisses the dialog and refreshes the adapter.
 */
package com.lorlanex.driver_168.activity.mainAccount;

import android.app.ProgressDialog;
import android.content.Intent;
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
import com.lorlanex.driver_168.thread.ThreadGetAccountMonthDetails;

public class MainAccountMonthDetail extends BaseActivity {

	private ListView listView;
	private AccountMonth orderMonth;
	private ProgressDialog processBar = null;
	private AccountItemDetailAdapter adapter;
	
	

	static class MsgHandler extends Handler {
		MainAccountMonthDetail activity = null;

		public MsgHandler(MainAccountMonthDetail activity) {
			this.activity = activity;

		}

		@Override
		public void handleMessage(Message msg) {
			if (activity.processBar != null)
				activity.processBar.dismiss();
			
			// Does not check msg.what; every message refreshes the list.
			activity.adapter.notifyDataSetChanged();

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_tab_account_month_detail);

		this.handler = new MsgHandler(this);
		// Reads the month under the same key that MainAccount writes, and loadMore needs it.
		orderMonth = (AccountMonth) getIntent().getSerializableExtra("accountMont");
		listView = (ListView) findViewById(R.id.list);
		
		listView = new AccountItemDetailsViewFactory()
				.createMyListView(this, listView);
		
		adapter =  new AccountItemDetailAdapter(this);
		
		listView.setAdapter(adapter);
		this.refresh();

	}

	public void back(View v) {

		finish();
	}
	
	public void orderDetails(View v){
		
		// The clicked view must sit two levels inside the row's RelativeLayout for the index view
		// to be found.
		RelativeLayout rl = (RelativeLayout) v.getParent().getParent();
		
		TextView indexTextView = (TextView) rl.findViewById(R.id.index);
		// The row's index text is parsed as an integer and used as the position in App's detail
		// list.
		AccountItemDetail accountItemDetail = ((App) getApplicationContext()).getAccountItemDetailList()
				.get(Integer.parseInt(indexTextView.getText().toString()));
		
		Intent intent = new Intent(MainAccountMonthDetail.this,MainOrder_detail.class);
		intent.putExtra("on", accountItemDetail.getOn());
		startActivity(intent);
		
	}
	
	/**
	 * Clearing before loading keeps entries from an earlier month or load from staying in the
	 * shared list.
	 */
	public void refresh(){
		((App)MainAccountMonthDetail.this.getApplicationContext()).getAccountItemDetailList().clear();
		adapter.notifyDataSetChanged();
		this.loadMore();
	}
	
	
	public void loadMore() {
		processBar = createProcessDialog("正在加载...");
		processBar.show();
		new ThreadGetAccountMonthDetails(this,orderMonth.getYe()).start();
	}

}
