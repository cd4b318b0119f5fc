/*
 * Shows the fee and time details of one order and lets the driver record odometer readings, end
 * the drive and submit a declaration. The Order arrives as the serializable extra "order", and
 * onCreate starts ThreadGetOrderDetails with its getOn() order number behind a progress dialog.
 * MsgHandler turns messages into screen changes: what 0 carries a fresh Order that refills the
 * fields and sets which inputs are editable, 4 a result code for ending the drive, 5 a declaration
 * result. While the activity is resumed, a broadcast receiver also takes updated orders and
 * refreshes cw_tv and ch_tv through setDriver.
 */
package com.lorlanex.driver_168.activity.mainOrder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlanex.driver_168.R;
import com.lorlanex.driver_168.activity.Main;
import com.lorlanex.driver_168.application.App;
import com.lorlanex.driver_168.base.BaseActivity;
import com.lorlanex.driver_168.data.Order;
import com.lorlanex.driver_168.thread.ThreadGetOrderDetails;
import com.lorlanex.driver_168.thread.ThreadMarkEndDriving;
import com.lorlanex.driver_168.thread.ThreadSendDeclarationDirect;
import com.lorlanex.driver_168.thread.ThreadUpdateInitOrEndPoint;
import com.lorlanex.driver_168.util.StringUtil;
import com.lorlanex.driver_168.util.Tools;

public class MainOrder_showfee_time extends BaseActivity {
	private Button tm_begin_btn,tm_end_btn,declarationdirect_btn,enterdeclaration_btn;
	/**
	 * Filled from the Order in MsgHandler's what 0 branch; feeExtra, feeExtraDesc, waitTime and
	 * tm_end_tv are read back as plain strings by confirmAndFinish, so whatever the user typed is
	 * sent unchanged.
	 */
	private TextView tm_begin_tv,tm_end_tv,waitTime,cw_tv,ch_tv,ce_ed,cm_ed,feeExtra;
	private AutoCompleteTextView  feeExtraDesc;
	/**
	 * Replaced by a new dialog from createProcessDialog before each tracked thread starts;
	 * MsgHandler dismisses whichever dialog is current when any message arrives.
	 */
	private ProgressDialog processBar;
	private Intent intent;
	/**
	 * Starts as the intent extra, then is replaced wholesale by each what 0 message and each
	 * "com.driver.order" broadcast; its getOn() supplies the order number every worker thread is
	 * given.
	 */
	private Order order;
    
	public void back(View view) {
		this.finish();
	}
	/**
	 * Accepts the begin reading only when its text is exactly three characters: "045" passes, "45"
	 * or "0450" shows the dialog instead. Only the length is checked here, not whether the
	 * characters are digits.
	 */
	public void confirm(View view) {
		if(tm_begin_tv.getText().toString().length()!=3){
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
			.setTitle("提示")
			.setMessage("请填写里程表后三位,位数不足请补零！");
			builder.setNegativeButton("确定",
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					processBar.dismiss();
				}
			});
			builder.create().show();
		}else{	
			
			(new ThreadUpdateInitOrEndPoint (this,this.order.getOn(),tm_begin_tv.getText().toString(),tm_end_tv.getText().toString(),"1","","")).start();
		}
	}

	/**
	 * Sends the end reading, the extra fee, its description and the wait time as typed; unlike
	 * declaration_direct it shows no progress dialog first.
	 */
	public void confirmAndFinish(View view) {
		String kmEnd=tm_end_tv.getText().toString();
		String fe=feeExtra.getText().toString();
		String fed=feeExtraDesc.getText().toString();
		String wt=waitTime.getText().toString();
		(new ThreadMarkEndDriving(this,this.order.getOn(),kmEnd,fe,fed,wt)).start();
	}

	public void declaration_direct(View view){
		// The dialog stays up until the next MsgHandler message dismisses it.
		processBar =  createProcessDialog("正在处理");
		processBar.show();
		(new ThreadSendDeclarationDirect (this,order.getOn(),"","","","","","","","","","","","","","")).start();
	}
	//报单
	public void declaration_enter(View view){
		// Opens MainOrder_confirm_time with this order under the key "order", using request code
		// 10.
		Intent intent = new Intent(this,MainOrder_confirm_time.class);
		Bundle myBundle = new Bundle();
        myBundle.putSerializable("order", this.order);
        intent.putExtras(myBundle);
        startActivityForResult(intent,10);    
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.mainorder_showfee_time);
 
		//保持屏幕常亮
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Created before any worker thread starts, since the threads below report back to this
		// activity.
		this.handler = new MsgHandler(this);
		this.processBar = new ProgressDialog(this);
		this.processBar.setCancelable(false);
		
		this.cw_tv = (TextView)findViewById(R.id.cw_tv);
		this.ch_tv = (TextView)findViewById(R.id.ch_tv);
		this.ce_ed = (TextView)findViewById(R.id.ce_ed);
		this.cm_ed = (TextView)findViewById(R.id.cm_ed);
		this.tm_begin_tv =   (TextView)findViewById(R.id.tm_begin_tv);
		this.tm_end_tv = (TextView)findViewById(R.id.tm_end_tv);
		
		this.tm_begin_btn = (Button)findViewById(R.id.tm_begin_btn);
		this.tm_end_btn = (Button)findViewById(R.id.tm_end_btn);
		this.declarationdirect_btn=(Button)findViewById(R.id.declaration_direct);
		this.enterdeclaration_btn=(Button)findViewById(R.id.enter_declaration);
		
		this.feeExtra =   (TextView)findViewById(R.id.fee_extra);
		this.feeExtraDesc = (AutoCompleteTextView)findViewById(R.id.fee_extra_desc);
		this.waitTime = (TextView)findViewById(R.id.waitTime);
	
	    // Fixed suggestions for the extra-fee description; the user can still type free text,
	    // because the field is an AutoCompleteTextView.
	    String[] feeExtraDescs={"恶劣天气","重大节假日","目的地为郊区","中途等候费","其他"};
        ArrayAdapter<String> adapter=new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line, feeExtraDescs);
        this.feeExtraDesc.setAdapter(adapter);  
        this.feeExtraDesc.setDropDownHeight(350);
        this.feeExtraDesc.setThreshold(1); 
        this.feeExtraDesc.setCompletionHint("请选择");
        
        // Shows the whole suggestion list as soon as the field gains focus, so no text has to be
        // typed first despite the threshold of 1.
        feeExtraDesc.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				AutoCompleteTextView view = (AutoCompleteTextView)v;
				if (hasFocus) {  
					view.showDropDown();  //如果获得焦点就显示列表  
				}  
				
			}	
        });
			
		// If the extra is missing, order stays null; the order number for the detail request comes
		// from this object.
		this.intent = this.getIntent();
		if(this.intent.hasExtra("order")){
			 this.order = (Order)this.intent.getSerializableExtra("order");		
		}
				
		this.processBar =  createProcessDialog("正在加载");
		this.processBar.show();
		(new ThreadGetOrderDetails(this,this.order.getOn())).start();
	}

	/**
	 * A static nested class holds the activity in a field; because super() binds to the Looper of
	 * the creating thread, and onCreate runs on the main thread, handleMessage runs there and can
	 * touch views.
	 */
	static class MsgHandler extends Handler {
		MainOrder_showfee_time activity = null;
		App app = null;
		public MsgHandler(MainOrder_showfee_time activity){
			super();
			this.activity = activity;
			this.app = (App)activity.getApplicationContext();
		}

		@Override
		public void handleMessage(Message msg) {
			 // Runs before the branch checks, so every message, including an unknown what code,
			 // closes the current progress dialog.
			 activity.processBar.dismiss();
			 String info = null;
			 if(msg.what==0){
				 if(msg.obj!=null){
					 this.activity.order = (Order)msg.obj;
					 // A null obj leaves both the screen and the stored order unchanged.
					 this.activity.tm_begin_tv.setText(this.activity.order.getSt());
					 this.activity.tm_end_tv.setText(this.activity.order.getEt());
					 this.activity.feeExtra.setText(this.activity.order.getXf());
					 this.activity.feeExtraDesc.setText(this.activity.order.getXk());
					 this.activity.waitTime.setText(this.activity.order.getWt());				
					 this.activity.cw_tv.setText(this.activity.order.getCw()+"分钟");
					 this.activity.ch_tv.setText(this.activity.order.getCh()+"分钟");
					 this.activity.ce_ed.setText(this.activity.order.getEe());
					 this.activity.cm_ed.setText(this.activity.order.getCh());
					 
					// Status "07" is the one OrderAdapter labels 已结束，等待报单: fee, description and
					// wait inputs and the end button are greyed out, and both declaration buttons
					// become active.
					if (("07").equals(this.activity.order.getSs())) { 
						this.activity.feeExtra.setEnabled(false);  
						this.activity.feeExtra.setTextColor(this.activity.getResources().getColor(R.color.gray));
						this.activity.feeExtra.setBackgroundResource(R.drawable.input_edit_normal);
		
						this.activity.feeExtraDesc.setEnabled(false);
						this.activity.feeExtraDesc.setTextColor(this.activity.getResources().getColor(R.color.gray));
						this.activity.feeExtraDesc.setBackgroundResource(R.drawable.input_edit_normal);
				
						this.activity.waitTime.setEnabled(false);
						this.activity.waitTime.setTextColor(this.activity.getResources().getColor(R.color.gray));
						this.activity.waitTime.setBackgroundResource(R.drawable.input_edit_normal);
				
						this.activity.tm_end_btn.setClickable(false); 
						this.activity.tm_end_btn.setEnabled(false); 
						this.activity.tm_end_btn.setTextColor(this.activity.getResources().getColor(R.color.gray));
						this.activity.tm_end_btn.setBackgroundResource(R.drawable.btn_style_gray);

							this.activity.declarationdirect_btn.setClickable(true);
							this.activity.declarationdirect_btn.setEnabled(true);
							this.activity.declarationdirect_btn.setBackgroundResource(R.drawable.btn_style_blue);
							this.activity.declarationdirect_btn.setTextColor(this.activity.getResources().getColor(R.color.white));				
							this.activity.enterdeclaration_btn.setClickable(true); 
							this.activity.enterdeclaration_btn.setEnabled(true); 
							this.activity.enterdeclaration_btn.setBackgroundResource(R.drawable.btn_style_blue);
							this.activity.enterdeclaration_btn.setTextColor(this.activity.getResources().getColor(R.color.white));
						}					 
					 else{
						// Any other status, including null, does the reverse: the inputs and the
						// end button are editable, and both declaration buttons are greyed and
						// disabled.
						this.activity.feeExtra.setEnabled(true); 
						this.activity.feeExtra.setTextColor(this.activity.getResources().getColor(R.color.black));
						this.activity.feeExtra.setBackgroundResource(R.drawable.input_editbox);
				
						this.activity.feeExtraDesc.setEnabled(true);
						this.activity.feeExtraDesc.setTextColor(this.activity.getResources().getColor(R.color.black));
						this.activity.feeExtraDesc.setBackgroundResource(R.drawable.input_editbox);
				
						this.activity.waitTime.setEnabled(true);
						this.activity.waitTime.setTextColor(this.activity.getResources().getColor(R.color.black));
						this.activity.waitTime.setBackgroundResource(R.drawable.input_editbox);

					
						this.activity.tm_end_btn.setClickable(true); 
						this.activity.tm_end_btn.setEnabled(true); 
						this.activity.tm_end_btn.setTextColor(this.activity.getResources().getColor(R.color.white));
						this.activity.tm_end_btn.setBackgroundResource(R.drawable.btn_style_blue);

		                this.activity.declarationdirect_btn.setClickable(false);
		    			this.activity.declarationdirect_btn.setEnabled(false);
		    			this.activity.declarationdirect_btn.setBackgroundResource(R.drawable.btn_style_gray);
		    			this.activity.declarationdirect_btn.setTextColor(this.activity.getResources().getColor(R.color.gray));
		    				
		    			this.activity.enterdeclaration_btn.setClickable(false); 
		    			this.activity.enterdeclaration_btn.setEnabled(false); 
		    			this.activity.enterdeclaration_btn.setBackgroundResource(R.drawable.btn_style_gray);
		    			this.activity.enterdeclaration_btn.setTextColor(this.activity.getResources().getColor(R.color.gray));
					}
				 }
				 
			 }else if(msg.what==4){				 
				 String code = (String)msg.obj;
				 // The code is trimmed before comparing, so " 01" also counts as success.
				 if(code.trim().equals("01")){					
					 //结束当前订单,清空当前订单号
						SharedPreferences shared = activity.getSharedPreferences("user", MODE_PRIVATE); 
						SharedPreferences.Editor editor = shared.edit();
						editor.putString("curOrderNo", "");
						editor.commit();
						Toast.makeText(this.activity, "您已成功结束代驾!", Toast.LENGTH_SHORT).show();
						(new ThreadGetOrderDetails(activity,activity.order.getOn())).start();
				 }else{
					 Toast.makeText(this.activity, "结束代驾失败!", Toast.LENGTH_SHORT).show();
				 }
			 }else if(msg.what==5){
				 String resp = (String)msg.obj;
				 // The null check comes first, so a missing reply is reported as a failure.
				 if(resp != null && resp.equals("01")){
					 info = "报单成功!";
					 Toast.makeText(this.activity, info, Toast.LENGTH_SHORT).show();
					 // CLEAR_TOP with SINGLE_TOP reuses an existing Main, closes the activities
					 // above it and passes turnTo "MainOrder" to the new intent.
					 Intent intent = new Intent(this.activity, Main.class);
					 intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					 intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					 intent.putExtra("turnTo", "MainOrder");
					 this.activity.startActivity(intent);
				 }else{

					 info = "报单失败!";
					 Toast.makeText(this.activity, info, Toast.LENGTH_SHORT).show();
				 }
			 }
		}
		
	}
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * The receiver is registered again on every resume and released in onPause. Not exported, so
	 * only this app's own order broadcasts reach it.
	 */
	public void onResume(){
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.driver.order");
		Tools.registerOwnReceiver(this,this.broadcastReceiver,filter);//注册广播
	}

	public void onPause(){
		super.onPause();
		// Must stay paired with the registration in onResume; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		unregisterReceiver(this.broadcastReceiver);
	}
	
	protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Replaces the stored order with the broadcast's Order, so later taps on this screen
			// use it.
			if("com.driver.order".equals(action)){
				 MainOrder_showfee_time.this.order = (Order)intent.getSerializableExtra("order");
				 System.out.println("ThreadSendCurLocForRoute setDriver:"+MainOrder_showfee_time.this.order.getCw());
				 MainOrder_showfee_time.this.setDriver(MainOrder_showfee_time.this.order);	
			}
		}
		
	};
	
	public void prices(View view) {
		// Opens MainOrder_priceTable with the current order; it uses startActivity, so no result
		// comes back.
		Intent intent = new Intent(this,MainOrder_priceTable.class);
		Bundle myBundle = new Bundle();
        myBundle.putSerializable("order", this.order);
        intent.putExtras(myBundle);
        startActivity(intent);
	}
	
	//设置司机同步信息
	public void setDriver(Order order){
		// A null order is ignored. cw and ch are each updated only when non-null and accepted by
		// StringUtil.isNum, so cw "12" shows "12分", while a rejected value leaves the earlier text
		// in place.
		if(order!=null){
			String cw = order.getCw();
			if(cw!=null && StringUtil.isNum(cw)){
				this.cw_tv.setText(cw+"分");
			}
			
			String ch = order.getCh();
			if(ch!=null && StringUtil.isNum(ch)){
				this.ch_tv.setText(ch+"分");
			}
		}
	}
}
