/*
 * Shows the driver's open orders in a list and lets each row be confirmed, cancelled, opened or
 * executed. refresh clears the list and starts ThreadGetOrders behind a progress dialog.
 * MsgHandler, installed in onCreate, merges a what 1 message's order list into orders and treats
 * what 6 as the reply to ThreadConfirmAcceptOrder. A broadcast with action
 * android.intent.action.ORDER_COMING and any result for request code 10 also call refresh. Results
 * for screens started through the parent activity come back via onTabActivityResult, which
 * forwards to onActivityResult.
 */
package com.lorlanex.driver_168.activity.mainOrder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlanex.driver_168.R;
import com.lorlanex.driver_168.activity.Main;
import com.lorlanex.driver_168.activity.mainOrderHist.OrderListViewFactory;
import com.lorlanex.driver_168.base.BaseActivity;
import com.lorlanex.driver_168.data.Order;
import com.lorlanex.driver_168.service.MusicService;
import com.lorlanex.driver_168.thread.ThreadConfirmAcceptOrder;
import com.lorlanex.driver_168.thread.ThreadGetOrders;

import java.util.ArrayList;

public class MainOrder extends BaseActivity  implements
		Main.OnTabActivityResultListener, OrderListViewFactory.OrderList{
	private static final String TAG="MainOrder";
	private LocationManager lm;
	/**
	 * Row buttons look up entries here by the number shown in each row's index view.
	 */
	public ArrayList<Order> orders =new ArrayList<Order>();
	/**
	 * Set in onCreate and onStart, cleared in onStop and onDestroy; the handler merges a new order
	 * list only while it is non-null.
	 */
	public static MainOrder instance=null;
	private OrderAdapter adapter;
	private ListView listView;
	private ProgressDialog pb_refresh;
	private ProgressDialog pb_confirm;
	private Order selectedOrder=null;
	MsgReceiver receiver=null;
	
	 class MsgReceiver extends BroadcastReceiver
   {
   	private static final String TAG="MsgReceiver";
   	public void onReceive(Context context, Intent intent) 
       {
           // Any broadcast with the registered action reloads the whole list; the msg extra is
           // only logged.
           String msg = intent.getStringExtra("msg");
           Log.i(TAG, msg);
           refresh();
       }
   }
	
	static class MsgHandler extends Handler{
		MainOrder mo=null;
		
		public MsgHandler(MainOrder mr){
			this.mo=mr;
		}
		public void handleMessage(Message msg){
			// Every message closes the refresh dialog, a confirm reply included.
			if(mo.pb_refresh!=null){
				mo.pb_refresh.dismiss();
			}
			int mcmd=msg.what;
			if(mcmd==1){
				if(mo!=null&&mo.adapter!=null&&MainOrder.instance!=null&&msg.obj!=null){
					ArrayList<Order> os=(ArrayList<Order>)msg.obj;
					System.out.println("ossize:"+os.size());
					// Merges by order number from getOn: with orders holding A and B and a reply
					// of A, C, C, A is skipped, the first C is added and the second C then matches
					// it, giving A, B, C.
					for(int y=0;y<os.size();y++){
						Order o=os.get(y);
						boolean hasit=false;
						for(int x=0;x<mo.orders.size();x++){
							Order inx=mo.orders.get(x);
							if(inx.getOn().equals(o.getOn())){
								hasit=true;
							}
						}
						if(!hasit){
							mo.orders.add(o);
						}
					}
					mo.adapter.notifyDataSetChanged();
				}
			}else if(mcmd==6){
				if(mo.pb_confirm!=null){
					mo.pb_confirm.dismiss();
				}
				String responsCode="";
				if(msg.obj==null){
					responsCode="";
				}else{
					responsCode=(String)msg.obj;
				}
				// A null obj becomes an empty code and falls to the last branch. On 01,
				// MusicService is stopped and the list reloaded; the final toast shows the code
				// received.
				if(responsCode.trim().equals("01")){
					Toast.makeText(mo, "确认接单成功",Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(mo,MusicService.class);
					mo.stopService(intent);
		 			mo.refresh();
				}else if(responsCode!=null&&responsCode.trim().equals("07")){
					Toast.makeText(mo, "您正在任务中，暂时无法接单!",Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(mo, "订单确认失败!cmd:210,rs="+responsCode,Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
		
	/**
	 * Copies this activity's extras to the new screen and starts it through the parent with
	 * request code 10, so its result returns via onTabActivityResult and triggers refresh.
	 */
	public void add(View v){
		Intent i= new Intent(this,MainOrder_add.class);
		Bundle bunde = getIntent().getExtras();
		i.putExtras(bunde);
		getParent().startActivityForResult(i,10);

	}
	
	public void cancle(View v){
		// A row's position sits in an index TextView three parents up from the clicked button, so
		// the row layout must keep that nesting for the cast and lookup to work.
		TextView idxView=(TextView)((RelativeLayout)(v.getParent().getParent().getParent())).findViewById(R.id.index);
		int idx=Integer.parseInt(idxView.getText().toString());
		String orderNo=orders.get(idx).getOn();
		
		Intent i= new Intent(this,MainOrder_cancle.class);
		Bundle data=getIntent().getExtras();
		System.out.println("datais:"+data);
		// The order number goes in under on, alongside this activity's own extras.
		data.putString("on", orderNo);
		i.putExtras(data);
		getParent().startActivityForResult(i, 10);

	}

	public void confirm(View v){
		if(pb_confirm!=null){
			pb_confirm.dismiss();
		}
		// Any earlier confirm dialog is closed first; MsgHandler closes this one on the what 6
		// reply.
		pb_confirm = this.createProcessDialog("正在加载");
		pb_confirm.show();
		
		TextView idxView=(TextView)((RelativeLayout)(v.getParent().getParent().getParent())).findViewById(R.id.index);
		int idx=Integer.parseInt(idxView.getText().toString());
		// An index beyond the list closes the dialog without sending a request.
		if(idx<orders.size()){
			Order order=orders.get(idx);
			String orderNo=order.getOn();
			new ThreadConfirmAcceptOrder(this,orderNo).start();
		}else{
			pb_confirm.dismiss();
		}
	}
	
	public void detail(View v){
		TextView idxView=(TextView)((RelativeLayout)(v.getParent().getParent().getParent())).findViewById(R.id.index);
		int idx=Integer.parseInt(idxView.getText().toString());
		Order od=orders.get(idx);
		String orderNo=od.getOn();
		
		Intent i= new Intent(this,MainOrder_detail.class);
		i.putExtra("on", orderNo);
		i.putExtra("ul", od.getUl());
		
		// Started without a request code, so returning from the detail screen does not reload the
		// list.
		startActivity(i);
	}
		
	public void excute(View v){
		TextView idxView=(TextView)((RelativeLayout)(v.getParent().getParent().getParent())).findViewById(R.id.index);
		int idx=Integer.parseInt(idxView.getText().toString());
		// Kept in a field so onActivityResult can still reach the order after the location
		// settings screen returns.
		selectedOrder=orders.get(idx);
		
		// With GPS off, the user may open location settings under request code 0. The method
		// returns either way, and only onActivityResult then opens the execute screen.
		if(!lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)){//判断gps是否开启
			if(!lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)){//判断gps是否开启
				AlertDialog.Builder dialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("请开启GPS！");
				dialog.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivityForResult(i, 0);
					}
				});
				dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				dialog.create().show();
			
			}
			
			return ;
		}
		
		// With GPS on, the execute screen is started from this activity with just the order
		// number, and its result arrives under request code 10.
		Intent i= new Intent(this,MainOrder_excute.class);
		i.putExtra("on", selectedOrder.getOn());
		startActivityForResult(i, 10);

	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==0){
			// Back from location settings, GPS is checked again and nothing happens if it is still
			// off. If it is on, the execute screen gets this activity's extras plus on and is
			// started through the parent.
			boolean gpsOn=lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
			if(gpsOn){
				Intent i= new Intent(this,MainOrder_excute.class);
				Bundle bu=getIntent().getExtras();
				bu.putString("on", selectedOrder.getOn());
				i.putExtras(bu);
				getParent().startActivityForResult(i,10);
			}
		
		}else if(requestCode==10){
			System.out.println("activityId loadMoreOrders onActivityResult");
			refresh();
		}
	}
	
	public void loadMoreOrders(){
		// A prior dialog is closed before the field is replaced, so repeated refreshes leave only
		// one dialog on screen.
		if(pb_refresh!=null){
			pb_refresh.dismiss();
		}
		pb_refresh = this.createProcessDialog("正在加载");
		pb_refresh.show();
		new ThreadGetOrders(this).start();
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		System.out.println("loadMore in MainOrder onCreate()");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainorder);
		
        instance = this;
		this.handler=new MsgHandler(this);
		lm = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
   		listView=(ListView)findViewById(R.id.list);
   		// The ListView returned by the factory replaces the one found and is the one given the
   		// adapter. adapter must exist before the refresh at the end of onCreate.
   		listView =new OrderListViewFactory().createMyListView(this, listView);
		adapter= new OrderAdapter(this);
		listView.setAdapter(adapter);
		receiver = new MsgReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.ORDER_COMING");
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(receiver, filter);
		
		refresh();
	}
	
	@Override
	public void onDestroy(){
		instance = null;
		unregisterReceiver(receiver);
		super.onDestroy();
		
	}
	
	public void onResume(){
		System.out.println("MainOrder onResume");
		super.onResume();
	}
	
	public void onStart(){
		instance = this;
		super.onStart();
	}
	public void onStop(){
		instance = null;
		super.onStop();
	}

	@Override
	public void onTabActivityResult(int requestCode, int resultCode, Intent data) {
		// Lets the parent tab activity pass along results for screens it started for this one.
		onActivityResult(requestCode, resultCode, data);
	}
	

	/**
	 * Clears first so the merge in the handler starts empty, and tells the list, so it shows no
	 * rows until the reply arrives.
	 */
	public void refresh(){
		orders.clear();
		adapter.notifyDataSetChanged();
		loadMoreOrders();
	}
}
