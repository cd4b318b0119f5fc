/*
 * Shows one order that has been sent to the driver and moves it through its stages. The order
 * number arrives in the launching intent as "on", and refresh() starts ThreadGetOrderDetails; the
 * order-details reply (what 0 in MsgHandler) fills the text views and enables or greys out the
 * call, sign-arrival, begin-driving and charge-confirm buttons for status codes "02" to "07". The
 * action methods start worker threads with this activity and "on", showing processBar first.
 * MsgHandler dismisses processBar on every reply and reloads the details after a success. While
 * the page is open the order number is kept in the "user" preferences as curOrderNo, and a
 * MyService binding supplies the located city for the arrival dialog.
 */
package com.lorlanex.driver_168.activity.mainOrder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlanex.driver_168.R;
import com.lorlanex.driver_168.application.App;
import com.lorlanex.driver_168.base.BaseActivity;
import com.lorlanex.driver_168.data.Order;
import com.lorlanex.driver_168.data.Partner;
import com.lorlanex.driver_168.service.ITestService;
import com.lorlanex.driver_168.service.MyService;
import com.lorlanex.driver_168.thread.ThreadGetOrderDetails;
import com.lorlanex.driver_168.thread.ThreadGetPartner;
import com.lorlanex.driver_168.thread.ThreadMarkArrival;
import com.lorlanex.driver_168.thread.ThreadMarkBeginDriving;
import com.lorlanex.driver_168.thread.ThreadSendCallClient;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

//此订单已发送给司机
public class MainOrder_excute extends BaseActivity{

	/**
	 * The "user" preferences; this screen writes curOrderNo on open and clears it, together with
	 * gpsList and gpsListTmp, in back().
	 */
	private SharedPreferences pref;
	/**
	 * The loading dialog currently in use. Each action replaces it with a new dialog before
	 * starting a thread, and MsgHandler dismisses whichever one is current when any reply arrives.
	 */
	private ProgressDialog processBar=null;
	TextView orderNo_tv=null;
	TextView orderStatus_tv=null;
	TextView orderTime_tv=null;
	TextView beginAddress_tv=null;
	TextView beginDrive_detail_tv=null;
	TextView endDrive_detail_tv=null;
	TextView clientName_tv=null;
	TextView clientCall_tv=null;
	TextView cm_tv=null,cw_tv=null,ch_tv=null,ce_tv=null;
	
	/**
	 * Their clickable state and grey or blue style are set per order status in MsgHandler, not
	 * here.
	 */
	Button look_btn=null,call_btn=null,sign_btn=null,begin_btn=null,chargeconfirm_btn=null;
	
	public static String TAG="MainOrder_excute";
	AlertDialog dlg=null;

	/**
	 * Partner popup, built when a non-empty partner list arrives; callPartner does nothing while
	 * it or partners is null.
	 */
	MainOrder_excute_partner menuWindow=null;		//同伴上岗
	List<Partner> partners=null;
	/**
	 * Order number from the launching intent; every worker thread started here is given it.
	 */
	private String on=null;
	/**
	 * Starts as an empty Order and is replaced by each order-details reply; the screens opened
	 * from here receive it serialized in their intent.
	 */
	public Order order=new Order();
	
	ProgressDialog pb_confirm=null;
	

	//静态对象，检测该页面是否处于前台，刷新使用
	public static MainOrder_excute instance=null;
	/**
	 * The handler is created first and the views are looked up before refresh(), because the
	 * details reply writes into those views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// instance stays set from here until onDestroy, so other code can test whether this page
		// is alive and ask it to refresh.
		instance=this;
		pref=this.getSharedPreferences("user", MODE_PRIVATE);
		setContentView(R.layout.mainorder_excute);
		
		handler=new MsgHandler(this);
		//初始化界面
		orderNo_tv=(TextView)this.findViewById(R.id.order_no);
		orderStatus_tv=(TextView)this.findViewById(R.id.order_status);
		orderTime_tv=(TextView)this.findViewById(R.id.order_time);
		beginAddress_tv=(TextView)this.findViewById(R.id.begin_address);
		beginDrive_detail_tv=(TextView)this.findViewById(R.id.beginDrive_detail);
		endDrive_detail_tv=(TextView)this.findViewById(R.id.endDrive);
		clientName_tv=(TextView)this.findViewById(R.id.client_name);
		clientCall_tv=(TextView)this.findViewById(R.id.client_call);
		cm_tv=(TextView)this.findViewById(R.id.cm_tv);
		cw_tv=(TextView)this.findViewById(R.id.cw_tv);
		ch_tv=(TextView)this.findViewById(R.id.ch_tv);
		ce_tv=(TextView)this.findViewById(R.id.ce_tv);
		
		look_btn=(Button)this.findViewById(R.id.look_btn);
		call_btn=(Button)this.findViewById(R.id.call_client_btn);
		sign_btn=(Button)this.findViewById(R.id.sign_arrive_btn);
		begin_btn=(Button)this.findViewById(R.id.begin_driver_btn);
		chargeconfirm_btn=(Button)this.findViewById(R.id.charge_confirm_btn);
		
		//接受订单号
		on=this.getIntent().getStringExtra("on");
		//获取订单详情
		refresh();

		// curOrderNo records in the shared preferences which order is in progress; back() resets
		// it to an empty string.
		SharedPreferences.Editor editor=pref.edit();
		editor.putString("curOrderNo", on);
		editor.commit();
		
		//绑定服务，获取定位所在城市		
		bindService(new Intent(this, MyService.class),_connection,
				Context.BIND_AUTO_CREATE);
	}
	
	/**
	 * Clears the progress markers, then hands the latest order back to the caller with result code
	 * 10 by adding it to the original intent's extras.
	 */
	public void back(View v){	
		//清理定位服务
		SharedPreferences.Editor editor=pref.edit();
		editor.putString("curOrderNo", "");
		editor.putString("gpsList", "");
		editor.putString("gpsListTmp", "");
		editor.commit();
		Intent intent=new Intent();
		Bundle bundle=this.getIntent().getExtras();
		if(order!=null){
			bundle.putSerializable("order", order);
		}
		intent.putExtras(bundle);
		this.setResult(10, intent);

		this.finish();
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		instance=null;
		// Unbinding pairs with the bindService in onCreate; instance is cleared just before, so
		// nothing asks a destroyed page to refresh.
		unbindService(_connection);
	}
	
	@Override
	public void onBackPressed(){
		// The system back key goes through back(), so leaving this way also clears the preferences
		// and sets result 10.
		back(null);
	}

	//签到到达
	public void signArrive(View v){
		// Asks for the current city, prefilled from the bound service when it is connected.
		// ThreadMarkArrival starts only after a non-empty entry, and its result comes back as what
		// 2.
		final EditText input=new EditText(this);
		input.setHint("请输入当前城市 [必填项] ");
		if(_boundService!=null){
			try {
				// getCity is a call through the service binder and may throw; a failure leaves the
				// field empty for the driver to fill.
				input.setText(_boundService.getCity());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	
		dlg=new AlertDialog.Builder(MainOrder_excute.this)
			.setTitle("请输入当前城市(必填)")
			.setView(input)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String cityTmp=input.getText().toString();
				// Whitespace-only text counts as empty. Example: "  " trims to "", so a toast
				// appears and the dialog stays open.
				if(cityTmp==null || cityTmp.trim().equals("")){
					Field field;
					try {
						// With Dialog's private mShowing set to false, the dismiss that follows a
						// button click treats the dialog as already closed, so it stays on screen
						// for another try.
						field = dialog.getClass().getSuperclass().getDeclaredField(  
					            "mShowing" );
						 field.setAccessible( true );
						 //   将   mShowing   变量设为   false，表示对话框已关闭 
					     field.set(dialog, false );
					} catch (Exception e) {
						e.printStackTrace();
					}
					Toast.makeText(MainOrder_excute.this, "当前城市为必填项!", Toast.LENGTH_LONG).show();
					return;
				}
				
				Field field;
				try {
					// mShowing must be set back to true here; otherwise, after an earlier empty
					// entry, the dialog would not close now.
					field = dialog.getClass().getSuperclass().getDeclaredField(  
				            "mShowing" );
					 field.setAccessible( true );
					 //   将   mShowing   变量设为   true，允许对话框关闭 
				     field.set(dialog, true );
				} catch (Exception e) {
					e.printStackTrace();
				}
				String city=input.getText().toString();
				// processBar is shown before the thread starts and is dismissed by MsgHandler when
				// the arrival result comes back.
				processBar=createProcessDialog("正在处理...");
				processBar.show();
				//签到
				new ThreadMarkArrival(MainOrder_excute.this,on,city).start();
			}
			
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Field field;
				try {
					// Restores mShowing so Cancel closes the dialog even after an empty entry had
					// kept it open.
					field = dialog.getClass().getSuperclass().getDeclaredField(  
				            "mShowing" );
					 field.setAccessible( true );
					 //   将   mShowing   变量设为   true，允许对话框关闭 
				     field.set(dialog, true );
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			}
		}).create();
		dlg.show();
	}
	//开始代驾
	public void beginDrive(View v){
		// No confirmation is asked. The result comes back as what 3, and a success reloads the
		// order details.
		processBar=createProcessDialog("正在处理...");
		processBar.show();
		ThreadMarkBeginDriving thread=new ThreadMarkBeginDriving(this,on);
		thread.start();
	}

	//计费规则
	public void priceTable(View v){
		// Opens the price table with the current order; nothing is reloaded when it closes.
		Intent intent=new Intent(this,MainOrder_priceTable.class);
		Bundle bundle=new Bundle();
		bundle.putSerializable("order", order);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	//查看同伴
	public void partner(View v){
		// Sends the order number and the location as "longitude,latitude" built from MyService's
		// static fields; the partner list comes back as what 5. Example: longitude 116.4 and
		// latitude 39.9 give "116.4,39.9".
		new ThreadGetPartner(this,on,MyService.myLocationLongitude+","+MyService.myLocationLatitude).start();
	}
	//查看费用
	public void showFee(View v){
		// Only ft equal to "1" after trimming opens the time-based fee screen; null and every
		// other value open the distance screen. Example: " 1 " trims to "1" and opens the time
		// screen, while null becomes "0" and opens the distance screen.
		String tag=(order.getFt()==null?"0":order.getFt()).trim();
		
		if(tag.equals("1")){
			Intent intent = new Intent(MainOrder_excute.this, MainOrder_showfee_time.class);
			intent.putExtra("order", order);
			startActivity(intent);
		}else{
			Intent intent = new Intent(MainOrder_excute.this, MainOrder_showfee_distance.class);
			intent.putExtra("order", order);
			startActivity(intent);
		}
	}
	//填写里程公里数
	public void declaration(View v){
		// Request code 10 makes onActivityResult reload the order after the mileage screen closes,
		// whatever its result code.
		Intent intent = new Intent(this,MainOrder_confirm_distance.class);
		Bundle bundle=new Bundle();
		bundle.putSerializable("order", order);
		intent.putExtras(bundle);
		startActivityForResult(intent, 10);
	}
	//查看起始路线
	public void beginRoad(View v){
		Intent intent = new Intent(this,MainOrder_excute_map.class);
		Bundle bundle=new Bundle();
		bundle.putSerializable("order", order);
		bundle.putString("title", "出发线路");
		// OPERATE_BEGINROAD and OPERATE_ENDROAD tell the shared map screen which route to show;
		// the title is passed alongside.
		bundle.putInt("operate", OPERATE_BEGINROAD);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	//查看目的线路
	public void endRoad(View v){
		Intent intent = new Intent(this,MainOrder_excute_map.class);
		Bundle bundle=new Bundle();
		bundle.putSerializable("order", order);
		bundle.putString("title", "目的线路");
		bundle.putInt("operate", OPERATE_ENDROAD);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	/**
	 * Only request codes 10 and 50 are handled, and resultCode and data are never read, so backing
	 * out of either screen has the same effect. Code 50 follows the dial started in callClient and
	 * tells the server the call to the client has begun.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//申报公里数
		if(requestCode==10){
			//刷新订单
			processBar.show();
			// Reuses the processBar left by the last action instead of creating a new one; the
			// details reply dismisses it.
			new ThreadGetOrderDetails(this,on).start();
		}
		//打电话
		if(requestCode==50){
			//发送 call  命令到服务端,表示开始给客户打电话
			new ThreadSendCallClient(this,on).start();
		}
	}

	/**
	 * Public so other code can reload this order; each call creates a new progress dialog and
	 * starts a fresh details request.
	 */
	public void refresh(){
		processBar=createProcessDialog("正在加载");
		processBar.show();
		new ThreadGetOrderDetails(this,on).start();
	}
		
	//拨打客户电话
	public void callClient(View v){
		// The number shown and dialled is the order's mt. Dialling uses ACTION_CALL with request
		// code 50, so that on return onActivityResult sends the call notice.
		new AlertDialog.Builder(this).setMessage("电话: "+order.getMt()).setPositiveButton("拨打电话", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+order.getMt()));//点击列表中的电话号码，直接拨号；
				startActivityForResult(intent, 50);
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.create().show();
	}
	//同伴上岗里面拨打电话
	public void callPartner(final View v){
		// Called from a partner row: the tapped view's parent layout holds that row's index_tv and
		// telephone_tv.
		if(partners==null || menuWindow==null){
			return;
		}
		final LinearLayout ll=(LinearLayout) v.getParent();
		final TextView tv_index=(TextView)ll.findViewById(R.id.index_tv);
		final TextView tv_call=(TextView)ll.findViewById(R.id.telephone_tv);
		
		// The index text must be an integer, or parseInt throws. A tap on the row whose index
		// equals the last position only closes the popup. Example: with three partners, index 2
		// dismisses it, while indices 0 and 1 offer a call.
		int index=Integer.parseInt(tv_index.getText().toString());
		if(index==partners.size()-1){
			menuWindow.dismiss();
			return;
		}
		
		AlertDialog.Builder builder=new AlertDialog.Builder(this).setMessage("电话: "+tv_call.getText());
		builder.setTitle("拨打电话");
		// Confirming closes both the dialog and the popup before ACTION_CALL. Unlike callClient,
		// no result is awaited and nothing is sent to the server.
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dlg, int which) {
					dlg.dismiss();
					menuWindow.dismiss();
					Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+tv_call.getText()));//点击列表中的电话号码，直接拨号；
					startActivity(intent);
				}
		});
		builder.setNeutralButton("取消", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dlg, int which) {
					dlg.dismiss();
				}
		});
		builder.show();
	}

	/**
	 * Static nested handler that holds the activity. Created with no Looper argument in onCreate,
	 * it runs on the UI thread and so may update views.
	 */
	static class MsgHandler extends Handler{
		MainOrder_excute activity=null;
		App app=null;
		public MsgHandler(MainOrder_excute activity){
			this.activity=activity;
			app=(App)(activity.getApplicationContext());
		}
		
		/**
		 * Dispatches on msg.what: -1 mileage update, 0 order details, 1 call result, 2 arrival, 3
		 * begin driving, 4 end driving, 5 partner list. Results 1 to 4 count as success only for
		 * the string "01"; a null obj becomes "" and takes the failure toast.
		 */
		@Override
		public void handleMessage(Message msg) {
			// A reply that comes after the page was left shows nothing: its window is gone.
			if(activity.isFinishing()){
				return;
			}
			// Every reply, success or not, closes the current loading dialog before dispatch.
			if(activity.processBar!=null){
				activity.processBar.dismiss();
			}
			if(msg.what==-1){//上报并修改里程
				if(msg.obj==null){
				}else{
					// The map carries km, wt, ct and fe, which are copied into the order's cm, cw,
					// ch and ce. The order is then broadcast with action "com.driver.order" for
					// any receiver registered for it.
					HashMap<String,String> map=(HashMap<String,String>)msg.obj;
					String km=map.get("km");
					String wt=map.get("wt");
					String ct=map.get("ct");
					String fe=map.get("fe");
					activity.order.setCm(km);
					activity.order.setCw(wt);
					activity.order.setCh(ct);
					activity.order.setCe(fe);
					//发送广播给订单页面，刷新
					Intent intent = new Intent();
					intent.setAction("com.driver.order");
					intent.putExtra("order",activity.order);
					activity.sendBroadcast(intent);
				}
				return;
			}
			//根据订单详情
			else if(msg.what==0){
				if(msg.obj==null){
				}else{
					// Replaces order, so later screens and back() carry this copy.
					activity.order=(Order)msg.obj;
					//订单显示界面
					if("单人模式".equals(activity.order.getOt())){
						activity.look_btn.setVisibility(View.GONE);
					}else{
						activity.look_btn.setVisibility(View.VISIBLE);
					}
					activity.orderNo_tv.setText(activity.order.getOn());
					// The status text defaults to the cancelled label; a null or unlisted ss keeps
					// that label and leaves the buttons as they were.
					String status="已销单";
					// Button table: "02" disables all four; "03" and "04" enable call and sign
					// arrival; "05" enables call and begin driving; "06" and "07" enable call and
					// charge confirm.
					if("02".equals(activity.order.getSs())){//未接单
						status="已分派，待接单";
						activity.call_btn.setClickable(false);  activity.call_btn.setBackgroundResource(R.drawable.btn_style_gray); activity.call_btn.setTextColor(activity.getResources().getColor(R.color.gray));
						activity.chargeconfirm_btn.setClickable(false);  activity.chargeconfirm_btn.setBackgroundResource(R.drawable.btn_style_gray); activity.chargeconfirm_btn.setTextColor(activity.getResources().getColor(R.color.gray));
						activity.sign_btn.setClickable(false);  activity.sign_btn.setBackgroundResource(R.drawable.btn_style_gray); activity.sign_btn.setTextColor(activity.getResources().getColor(R.color.gray));
						activity.begin_btn.setClickable(false);  activity.begin_btn.setBackgroundResource(R.drawable.btn_style_gray); activity.begin_btn.setTextColor(activity.getResources().getColor(R.color.gray));
					}
					else if("03".equals(activity.order.getSs())){//未到达
						status="已接单，正在前往";
						activity.call_btn.setClickable(true);  activity.call_btn.setBackgroundResource(R.drawable.btn_style_blue); activity.call_btn.setTextColor(activity.getResources().getColor(R.color.white));
						activity.chargeconfirm_btn.setClickable(false); activity.chargeconfirm_btn.setBackgroundResource(R.drawable.btn_style_gray); activity.chargeconfirm_btn.setTextColor(activity.getResources().getColor(R.color.gray));
						activity.sign_btn.setClickable(true);  activity.sign_btn.setBackgroundResource(R.drawable.btn_style_blue); activity.sign_btn.setTextColor(activity.getResources().getColor(R.color.white));
						activity.begin_btn.setClickable(false);  activity.begin_btn.setBackgroundResource(R.drawable.btn_style_gray); activity.begin_btn.setTextColor(activity.getResources().getColor(R.color.gray));
					}
					else if("04".equals(activity.order.getSs())){
						status="已呼叫到达";
						activity.call_btn.setClickable(true); activity.call_btn.setBackgroundResource(R.drawable.btn_style_blue); activity.call_btn.setTextColor(activity.getResources().getColor(R.color.white));
						activity.chargeconfirm_btn.setClickable(false); activity.chargeconfirm_btn.setBackgroundResource(R.drawable.btn_style_gray); activity.chargeconfirm_btn.setTextColor(activity.getResources().getColor(R.color.gray));
						activity.sign_btn.setClickable(true);  activity.sign_btn.setBackgroundResource(R.drawable.btn_style_blue);  activity.sign_btn.setTextColor(activity.getResources().getColor(R.color.white));
						activity.begin_btn.setClickable(false);  activity.begin_btn.setBackgroundResource(R.drawable.btn_style_gray); activity.begin_btn.setTextColor(activity.getResources().getColor(R.color.gray));
					}
					else if("05".equals(activity.order.getSs())){
						status="已到达，等待开始";
						activity.call_btn.setClickable(true);  activity.call_btn.setBackgroundResource(R.drawable.btn_style_blue); activity.call_btn.setTextColor(activity.getResources().getColor(R.color.white));
						activity.chargeconfirm_btn.setClickable(false); activity.chargeconfirm_btn.setBackgroundResource(R.drawable.btn_style_gray); activity.chargeconfirm_btn.setTextColor(activity.getResources().getColor(R.color.gray));
						activity.sign_btn.setClickable(false);    activity.sign_btn.setBackgroundResource(R.drawable.btn_style_gray); activity.sign_btn.setTextColor(activity.getResources().getColor(R.color.gray));
						activity.begin_btn.setClickable(true);    activity.begin_btn.setBackgroundResource(R.drawable.btn_style_blue); activity.begin_btn.setTextColor(activity.getResources().getColor(R.color.white));
					}
					else if("06".equals(activity.order.getSs())){
						activity.call_btn.setClickable(true);  activity.call_btn.setBackgroundResource(R.drawable.btn_style_blue); activity.call_btn.setTextColor(activity.getResources().getColor(R.color.white));
						activity.chargeconfirm_btn.setClickable(true); activity.chargeconfirm_btn.setBackgroundResource(R.drawable.btn_style_blue); activity.chargeconfirm_btn.setTextColor(activity.getResources().getColor(R.color.white));
						activity.sign_btn.setClickable(false);   activity.sign_btn.setBackgroundResource(R.drawable.btn_style_gray); activity.sign_btn.setTextColor(activity.getResources().getColor(R.color.gray));
						activity.begin_btn.setClickable(false);   activity.begin_btn.setBackgroundResource(R.drawable.btn_style_gray); activity.begin_btn.setTextColor(activity.getResources().getColor(R.color.gray));
						//已开始，直接进入查看费用界面
						String tag=(activity.order.getFt()==null?"0":activity.order.getFt()).trim();
						if(tag.equals("1")){
							Intent intent = new Intent(activity, MainOrder_showfee_time.class);
							intent.putExtra("order", activity.order);
							activity.startActivity(intent);
						}else{
							Intent intent = new Intent(activity, MainOrder_showfee_distance.class);
							intent.putExtra("order", activity.order);
							activity.startActivity(intent);
						}
						status="已开始，行驶中";
					}
					else if("07".equals(activity.order.getSs())){
						status="已结束，等待报单";
						activity.call_btn.setClickable(true);     activity.call_btn.setBackgroundResource(R.drawable.btn_style_blue); activity.call_btn.setTextColor(activity.getResources().getColor(R.color.white));
						activity.chargeconfirm_btn.setClickable(true); activity.chargeconfirm_btn.setBackgroundResource(R.drawable.btn_style_blue); activity.chargeconfirm_btn.setTextColor(activity.getResources().getColor(R.color.white));
						activity.sign_btn.setClickable(false);    activity.sign_btn.setBackgroundResource(R.drawable.btn_style_gray); activity.sign_btn.setTextColor(activity.getResources().getColor(R.color.gray));
						activity.begin_btn.setClickable(false);   activity.begin_btn.setBackgroundResource(R.drawable.btn_style_gray); activity.begin_btn.setTextColor(activity.getResources().getColor(R.color.gray));
					}
					activity.orderStatus_tv.setText(status);
					activity.orderTime_tv.setText(activity.order.getTi());
					activity.beginAddress_tv.setText(activity.order.getSa());
					activity.beginDrive_detail_tv.setText(activity.order.getFa());
					activity.endDrive_detail_tv.setText(activity.order.getEa());
					activity.clientName_tv.setText(activity.order.getMr());
					activity.clientCall_tv.setText(activity.order.getMt());
					
					// Asks the order list page to refresh if it is alive, so its status matches
					// this one.
					if(MainOrder.instance!=null){
						//订单刷新
						MainOrder.instance.refresh();
					}
				}
			}
			//呼叫客户
			else if(msg.what==1){
				String rs=msg.obj==null?"":(String)msg.obj;
				if(rs.equals("01")){
					Toast.makeText(activity, "呼叫客户成功", Toast.LENGTH_SHORT).show();
					//呼叫成功后刷新
					activity.processBar=activity.createProcessDialog("正在更新状态");
					activity.processBar.show();
					new ThreadGetOrderDetails(activity,activity.on).start();
				}else{
					Toast.makeText(activity, "呼叫客户失败，cmd:211,rs="+rs, Toast.LENGTH_SHORT).show();
				}
			}
			//签到到达
			else if(msg.what==2){
				String rs=msg.obj==null?"":(String)msg.obj;
				if(rs.equals("01")){
					Toast.makeText(activity, "标记成功", Toast.LENGTH_SHORT).show();
					//成功后刷新
					activity.processBar=activity.createProcessDialog("正在更新状态");
					activity.processBar.show();
					new ThreadGetOrderDetails(activity,activity.on).start();
				}else{
					Toast.makeText(activity, "标记失败，cmd:211,rs="+rs, Toast.LENGTH_SHORT).show();
				}
			}
			//开始代驾
			else if(msg.what==3){
				String rs=msg.obj==null?"":(String)msg.obj;
				if(rs.equals("01")){
					Toast.makeText(activity, "代驾开始", Toast.LENGTH_SHORT).show();
					//刷新界面
					new ThreadGetOrderDetails(activity,activity.on).start();
				}else{
					Toast.makeText(activity, "开始代驾失败，cmd:211,rs="+rs, Toast.LENGTH_SHORT).show();
				}
			}
			//结束代驾
			else if(msg.what==4){
				String rs=msg.obj==null?"":(String)msg.obj;
				if(rs.equals("01")){
					Toast.makeText(activity, "结束代驾", Toast.LENGTH_SHORT).show();
					//刷新界面
					new ThreadGetOrderDetails(activity,activity.on).start();
				}else{
					// Any result other than "01" gets the message about missing start and end
					// kilometres, whatever rs holds.
					Toast.makeText(activity, "操作失败,请检查起始公里数和结束公里数是否都已经填写！", Toast.LENGTH_SHORT).show();
				}
			}
			//获取同伴信息
			else if(msg.what==5){
				// The list is also stored on the activity because callPartner reads it; a null or
				// empty list shows a notice instead of the popup.
				List<Partner> partners=activity.partners=msg.obj==null?null:(List<Partner>)msg.obj;
				
				if(partners==null || partners.size()<=0){
					AlertDialog.Builder builder=  new AlertDialog.Builder(activity)
					.setTitle("提示")
					.setMessage("暂无相关同伴信息！");
					builder.setNegativeButton("确定", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dlg, int which) {
							dlg.dismiss();
						}
					});
					builder.create().show();
				}else{
					//实例化同伴弹出窗口
			        activity.menuWindow = new MainOrder_excute_partner(activity, partners);
			        //显示窗口
			        activity.menuWindow.showAtLocation((View) activity.findViewById(R.id.main), 
			                Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
			        
				}
			}
		};
	}	
	
	/**
	 * Values for the "operate" extra of the map screen; beginRoad and endRoad pass 2 and 3.
	 */
	public static final int OPERATE_PARTNER=1;
	public static final int OPERATE_BEGINROAD=2;
	public static final int OPERATE_ENDROAD=3;
	
	/*****************定时服务********************/
	public void task(){
		//定时服务
		TimerTask task=new TimerTask(){
			@Override
			public void run() {
			}
		};
		Timer time=new Timer();
		// Runs the task at once and then every 30000 ms (30 s) on the Timer's own background
		// thread.
		time.schedule(task,0,30000);
		
	}

	/********  绑定service **************/
	private IBinder _service=null;
	private ITestService _boundService=null;
	/**
	 * _boundService is set when the bind succeeds and cleared when the service connection is lost.
	 */
	private ServiceConnection _connection=new ServiceConnection() {	
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			_boundService=ITestService.Stub.asInterface(service);
		}
		@Override
		public void onServiceDisconnected(ComponentName name) {
			_boundService=null;
		}
	};
}
