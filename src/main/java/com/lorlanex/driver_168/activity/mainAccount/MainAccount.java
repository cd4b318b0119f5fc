/*
 * Account screen showing totals from App's AccountBase and a pull-to-refresh list of months.
 * onCreate shows one progress dialog and starts two loader threads. MsgHandler then either fills
 * the totals (what 0) or tells the month adapter to copy the list again (what 1). Tapping a month
 * opens MainAccountMonthDetail with that month in the intent.
 */
package com.lorlanex.driver_168.activity.mainAccount;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlanex.driver_168.R;
import com.lorlanex.driver_168.application.App;
import com.lorlanex.driver_168.base.BaseActivity;
import com.lorlanex.driver_168.data.AccountBase;
import com.lorlanex.driver_168.thread.ThreadGetAccountMonth;
import com.lorlanex.driver_168.thread.ThreadGetMyAccountInfo;

public class MainAccount  extends BaseActivity{

	   private TextView money_tv;
	   private TextView all_money_tv;
	   private TextView friend_count_tv;
	   private TextView integral_tv;
	   private  AccountMonthAdapter adapter;
	   private ProgressDialog processBar;
	   private ListView listView;
	   
	   /**
	    * Runs on the main thread and dismisses whatever dialog processBar holds on any message
	    * before updating the views.
	    */
	   static class MsgHandler extends Handler{
			MainAccount activity = null;
			App app = null;
			public MsgHandler(MainAccount activity) {
				this.activity = activity;
				app = (App) this.activity.getApplicationContext();
			}
			
			@Override
			public void handleMessage(Message msg) {
					if(activity.processBar != null) activity.processBar.dismiss();
					
					if (msg.what == 0) {
						AccountBase ab = app.getAccountBase();
						activity.money_tv.setText(ab.getSe());
						activity.friend_count_tv.setText(ab.getFc());
						activity.all_money_tv.setText(ab.getIe());
						activity.integral_tv.setText(ab.getJf());
					}else if(msg.what ==1){
						activity.adapter.notifyDataSetChanged();
					}

			}
			
		}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_account);
		
		// handler is a field of BaseActivity, set before the threads are started.
		handler = new MsgHandler(this);
		System.out.println("MainAccount ....");
		
		money_tv = (TextView) findViewById(R.id.money);
		all_money_tv = (TextView) findViewById(R.id.all_money);
		friend_count_tv = (TextView) findViewById(R.id.friend);
		integral_tv = (TextView)findViewById(R.id.integral);
		
		listView = (ListView) findViewById(R.id.list);
		
		listView = new AccountListViewFactory()
				.createMyListView(this, listView);
		
		adapter = new AccountMonthAdapter(this);
		
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {		

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Position counts the pull header added by AccountListViewFactory, so the first
				// month row is position 1 and maps to index 0 of App's list.
				AccountMonth month = ((App)getApplicationContext()).getAccountMonthList().get(position-1);
				
				Intent intent = new Intent(MainAccount.this,MainAccountMonthDetail.class);
				Bundle bundle = new Bundle();
				// The key must match the one MainAccountMonthDetail reads with
				// getSerializableExtra.
				bundle.putSerializable("accountMont",month);
				intent.putExtras(bundle);
				
				startActivity(intent);
			}
		});
		
		
	
		
		
		processBar = createProcessDialog("正在加载");
		processBar.show();
		new ThreadGetMyAccountInfo(this).start();
		
		((App)MainAccount.this.getApplicationContext()).getAccountMonthList().clear();
		adapter.notifyDataSetChanged();
		
		new ThreadGetAccountMonth(MainAccount.this).start();
		
		
	}
	

	/**
	 * Called by the list factory when the header is released; it clears the month list and loads
	 * it again.
	 */
	public void refresh(){
		((App)MainAccount.this.getApplicationContext()).getAccountMonthList().clear();
		adapter.notifyDataSetChanged();
		this.loadMore();
	}
	

	/**
	 * Each call replaces processBar with a new dialog, and the next handler message dismisses that
	 * one.
	 */
	public void loadMore() {

		processBar =  createProcessDialog("正在加载");
		processBar.show();
		new ThreadGetAccountMonth(MainAccount.this).start();
	
	
	}
	
	
	
	
}
