/*
 * Shows a time-billed order, in minutes (分), for the driver to confirm, then submits it as a
 * declaration. onCreate reads the Order passed under "order", fills the views, shows a loading
 * dialog and starts the balance, group balance and order details threads. Their replies reach
 * MsgHandler, which fills the views and, after a fee reply, reruns the spinner listener so paidIn
 * matches the new amount. Minutes and money are shown with 分 and 元 suffixes, and submit strips
 * them before starting ThreadSendDeclaration.
 */
package com.lorlanex.driver_168.activity.mainOrder;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlanex.driver_168.R;
import com.lorlanex.driver_168.activity.Main;
import com.lorlanex.driver_168.application.App;
import com.lorlanex.driver_168.base.BaseActivity;
import com.lorlanex.driver_168.data.Order;
import com.lorlanex.driver_168.thread.ThreadGetBalance;
import com.lorlanex.driver_168.thread.ThreadGetFee;
import com.lorlanex.driver_168.thread.ThreadGetOrderDetails;
import com.lorlanex.driver_168.thread.ThreadGet_JiTuanYuE;
import com.lorlanex.driver_168.thread.ThreadSendDeclaration;

import java.util.Locale;

public class MainOrder_confirm_time extends BaseActivity {
	private TextView waitTime = null;
	private TextView costTime = null;
	private TextView beginNum = null;
	private TextView endNum = null;
	private TextView extraFee = null;
	private TextView extraFeeDesc = null;
	private TextView midWaitTime = null;
	private TextView timeCharge = null;
	private TextView moneyCharge = null;
	private EditText timeModify = null;
	private EditText moneyModify=null;
	private TextView driverIncome=null;
	private TextView companyIncome=null;
	private EditText paidIn=null;
	private EditText carNumber=null;
	private EditText carModel =null;
	private EditText documentNo =null;
	
	/**
	 * Set once in onCreate from the intent extra. submit writes the car and document fields into
	 * it, and priceTable forwards it.
	 */
	private Order order = null;
	private Spinner ft_spin;
	private ArrayAdapter<String> ftAdapter; 
	/**
	 * Labels from the ft array. Their positions pick both the paid-in rule and the payment code
	 * sent in submit.
	 */
	private String[] ftItem;
	

	/**
	 * A click handler that only finishes the activity.
	 */
	public void back(View v){
		this.finish();
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.mainorder_confirm_time);
		super.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// The inherited handler is created before any thread starts, so replies always have a
		// target on the main thread.
		this.handler = new MsgHandler(this);
		
		this.order=(Order) this.getIntent().getSerializableExtra("order");
		
		
		this.waitTime = (TextView) findViewById(R.id.waitTime);
		this.costTime = (TextView) findViewById(R.id.costTime);
		this.beginNum = (TextView) findViewById(R.id.beginNum);
		this.endNum = (TextView) findViewById(R.id.endNum);
		this.extraFee = (TextView) findViewById(R.id.extraFee);
		this.extraFeeDesc = (TextView) findViewById(R.id.extraFeeDesc);
		this.midWaitTime = (TextView) findViewById(R.id.midWaitTime);
		this.timeCharge = (TextView) findViewById(R.id.timeCharge);
		this.moneyCharge = (TextView) findViewById(R.id.moneyCharge);
		this.clientNo=(TextView) findViewById(R.id.clientNo);
		this.clientBalance=(TextView) this.findViewById(R.id.clientBalance);
		this.groupBalance=(TextView) this.findViewById(R.id.groupBalance);
		this.timeModify = (EditText) findViewById(R.id.timeModify);
		this.moneyModify=(EditText) findViewById(R.id.moneyModify);
		this.driverIncome=(TextView) findViewById(R.id.driverIncome);
		this.companyIncome=(TextView) findViewById(R.id.companyIncome);
		this.paidIn=(EditText) findViewById(R.id.paidIn);
		this.carNumber=(EditText) findViewById(R.id.carNumber);
		this.carModel=(EditText) findViewById(R.id.carModel);
		this.documentNo=(EditText) findViewById(R.id.documentNo);
		this.orderRemark=(TextView) findViewById(R.id.orderRemark);
		this.ft_spin=(Spinner)findViewById(R.id.ft_spin);
		this.ftItem=super.getResources().getStringArray(R.array.ft);
		this.ftAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ftItem);
		
		// A null getCw() or getCh() shows as empty instead of "null分".
		this.waitTime.setText(this.order.getCw() == null ? "" : this.order.getCw() + "分");
		this.timeCharge.setText(this.order.getCh() == null ? "" : this.order.getCh() + "分");
		this.costTime.setText(this.order.getCh() == null ? "" : this.order.getCh() + "分");
		// This runs before the watcher is attached, so the initial minutes do not start a fee
		// request.
		this.timeModify.setText(this.order.getCh() == null ? "" : this.order.getCh() + "分");
		this.orderRemark.setText("订单备注:"+this.order.getMk());
		
		// The start and end values are shown exactly as the order holds them.
		this.beginNum.setText(this.order.getSt());
		this.endNum.setText(this.order.getEt());
		
		// Money is editable only when getYf() is exactly "1". Time has no such switch here.
		if ("1".equals(this.order.getYf())){
			this.moneyModify.setFocusable(true);
			this.moneyModify.setBackgroundResource(R.drawable.input_editbox);
			this.moneyModify.setTextColor(this.getResources().getColor(R.color.black));
		}else{
			this.moneyModify.setFocusable(false);
			this.moneyModify.setBackgroundResource(R.drawable.input_edit_normal);
			this.moneyModify.setTextColor(this.getResources().getColor(R.color.gray));
		}
		
		// Each edit starts a ThreadGetFee with the current text of timeModify.
		this.timeModify.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start,int before, int count) {
				//getFee
				new ThreadGetFee(MainOrder_confirm_time.this,order.getOn(),timeModify.getText().toString()).start();
			}

			public void beforeTextChanged(CharSequence s, int start,int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		
		this.ft_spin.setAdapter(this.ftAdapter);
		this.ftAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.ft_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// Recomputes paidIn from the amount and the chosen position. MsgHandler also calls it
			// directly after a fee reply.
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				// An empty amount or an empty client balance becomes "0.00" first, so the parses
				// below succeed.
				if ("".equals(MainOrder_confirm_time.this.moneyModify.getText().toString())){
					MainOrder_confirm_time.this.moneyModify.setText("0.00");
					MainOrder_confirm_time.this.moneyCharge.setText("0.00");
				}
				
				if ("".equals(MainOrder_confirm_time.this.clientBalance.getText().toString())){
					MainOrder_confirm_time.this.clientBalance.setText("0.00");
				}else{
					MainOrder_confirm_time.this.clientBalance.setText(MainOrder_confirm_time.this.clientBalance.getText().toString());
				}
				
				// Position 1 pays the amount minus the client balance, floored at 0.00, with a 元
				// suffix. For example, amount 80 and balance 100 give "0.00元", while 80 and 30
				// give "50.00元".
				if (position == 1){
					double d = Double.parseDouble(MainOrder_confirm_time.this.moneyModify.getText().toString());
					double c = Double.parseDouble(MainOrder_confirm_time.this.clientBalance.getText().toString());
					if (c<d){
						// Locale.US keeps a dot separator whatever the device locale, and submit
						// later removes the 元.
						MainOrder_confirm_time.this.paidIn.setText(String.format(Locale.US, "%.2f", d-c)+"元");
					}else{
						MainOrder_confirm_time.this.paidIn.setText(String.valueOf("0.00")+"元");
					}
				}else if (position == 2){
					double d = Double.parseDouble(MainOrder_confirm_time.this.moneyModify.getText().toString());
					if (MainOrder_confirm_time.this.groupBalanceDouble<d){
						MainOrder_confirm_time.this.paidIn.setText(String.format(Locale.US, "%.2f", d-MainOrder_confirm_time.this.groupBalanceDouble)+"元");
					}else{
						MainOrder_confirm_time.this.paidIn.setText(String.valueOf("0.00")+"元");
					}
				}else{
					// Any other position, 0 included, copies the amount unformatted and adds 元.
					MainOrder_confirm_time.this.paidIn.setText(MainOrder_confirm_time.this.moneyModify.getText()+"元");
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		// processBar must exist before the threads start, since every reply dismisses it.
		this.processBar = super.createProcessDialog("正在加载...");
		this.processBar.show();
		
		new ThreadGetBalance(this,this.order.getOn()).start();
		new ThreadGet_JiTuanYuE(this,this.order.getOn()).start();
		new ThreadGetOrderDetails(this,this.order.getOn()).start();
	}
	
	
	/**
	 * Opens MainOrder_priceTable with the same order under "order".
	 */
	public void priceTable(View v){
		Intent intent = new Intent(this, MainOrder_priceTable.class);

		Bundle bundle = new Bundle();

		bundle.putSerializable("order", this.order);

		intent.putExtras(bundle);

		this.startActivity(intent);
	}
	
	public void submit(View v){

		this.order.setCt(this.carModel.getText().toString());
		this.order.setCn(this.carNumber.getText().toString());
		this.order.setCs("");
		this.order.setRn(this.documentNo.getText().toString());
		
		String ft = "";
		// Position 0 sends "01", position 1 sends "02", and any other position sends "03".
		if (this.ft_spin.getSelectedItemPosition()==0){
			ft = "01";
		}else if (this.ft_spin.getSelectedItemPosition()==1){
			ft = "02";
		}else{
			ft = "03";
		}
		
		// This replaces processBar, so the declaration reply dismisses this new dialog.
		this.processBar = this.createProcessDialog("正在处理");
		this.processBar.show();
		// timeModify and paidIn are sent as numbers, without the 分 and 元 they are shown with.
		new ThreadSendDeclaration(this,this.order.getOn(),this.timeModify.getText().toString().replace("分", ""),this.moneyModify.getText().toString(),this.paidIn.getText().toString().replace("元", ""),this.order.getSa(),this.order.getEa(),ft,"0",this.carModel.getText().toString(),this.carNumber.getText().toString(),"","","",this.documentNo.getText().toString(),"").start();
	}
	

	/**
	 * Runs on the main thread and dispatches by msg.what: 0 is details, 1 is client balance, 2 is
	 * group balance, 3 is the submit result, 4 is the fee for a changed time.
	 */
	static class MsgHandler extends Handler {
		/**
		 * The nested class reads and writes the activity's private views through this reference.
		 */
		MainOrder_confirm_time activity = null;
		App app = null;

		public MsgHandler(MainOrder_confirm_time activity) {
			this.activity = activity;
			// The application object supplies the client number and balance, the group balance and
			// the income split.
			this.app = (App) this.activity.getApplicationContext();
		}

		@Override
		public void handleMessage(Message msg) {
			this.activity.processBar.dismiss();

			// 获取余额
			if (msg.what == 1) {
				String uid = "";
				String balance = "";

				// A null client number shows empty, and a null balance shows "0.00".
				if (this.app.getPy() == null) {
					uid = "";
				} else {
					uid = this.app.getPy();
				}

				if (this.app.getPr() == null) {
					balance = "0.00";
				} else {
					balance = this.app.getPr();
				}

				this.activity.clientNo.setText(uid);
				this.activity.clientBalance.setText(balance);
			}

			// 获取费用明细
			else if (msg.what == 0) {
				// A null obj leaves the screen as onCreate filled it.
				if (msg.obj != null) {
					Order order = (Order) msg.obj;
					
					this.activity.waitTime.setText(order.getCw() + "分");
    				this.activity.costTime.setText(order.getCh() + "分");
    				this.activity.beginNum.setText(order.getSt());
    				this.activity.endNum.setText(order.getEt());
    				this.activity.extraFee.setText(order.getXf() + "元");
    				this.activity.extraFeeDesc.setText(order.getXk());
    				this.activity.midWaitTime.setText(order.getWt() + "分");
    				this.activity.timeCharge.setText(order.getCh() + "分");
    				this.activity.moneyCharge.setText(order.getCe() + "元");
    				// This setText fires the time text watcher, so every details reply is followed
    				// by a fee request.
    				this.activity.timeModify.setText(order.getCh() + "分");
    				this.activity.moneyModify.setText(order.getEe());
    				this.activity.driverIncome.setText(order.getDi()+"元");
    				this.activity.companyIncome.setText(order.getCi()+"元");
    				// The 元 suffix matches the listener's format and is stripped again in submit.
    				this.activity.paidIn.setText(order.getEe()+"元");
				}
			}
			
			// 获取修改后的费用: the amount (231) and its split (232); obj is set only when ThreadGetFee
			// stored them in App.
			else if (msg.what == 4 && msg.obj != null) {
				// The amount comes from ThreadGetFee.amount, given the App and the order's getXf()
				// value.
				this.activity.moneyModify.setText(ThreadGetFee.amount(this.app, this.activity.order.getXf()));
				this.activity.driverIncome.setText(this.app.getDe() + "元");
				this.activity.companyIncome.setText(this.app.getUe() + "元");
				// The paid-in amount for the chosen payment, as the spinner works it out.
				this.activity.ft_spin.getOnItemSelectedListener().onItemSelected(this.activity.ft_spin, null,
						this.activity.ft_spin.getSelectedItemPosition(), 0);
			}

			// 获取集团余额
			else if (msg.what == 2) {
				String jtyu = "";
				// A missing group balance is taken as "0.0", so position 2 then pays the full
				// amount.
				if (this.app.getJiTuanYuE() == null){
					jtyu = "0.0";
				}else{
					jtyu = this.app.getJiTuanYuE();
				}
				
				this.activity.groupBalance.setText("集团余额:"+jtyu+" 元");
				// Kept for the listener's position 2 case. A later reply overwrites it.
				this.activity.groupBalanceDouble = Double.parseDouble(jtyu);
			}
			
			//报单:返回结果
			else if (msg.what ==3){
				String result = (String)msg.obj;
				// Only "01" counts as success. Anything else, null included, shows the failure
				// toast and stays on this screen.
				if (result != null && result.equals("01")){
					Toast.makeText(this.activity,"报单成功!",Toast.LENGTH_SHORT).show();
					
					// If Main is already in the task, CLEAR_TOP with SINGLE_TOP finishes the
					// activities above it, this one included, and delivers turnTo "MainOrder" to
					// Main through onNewIntent.
					Intent intent = new Intent(this.activity,Main.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("turnTo",  "MainOrder");
		     		this.activity.startActivity(intent); 
					
				}else{
					Toast.makeText(this.activity,"报单失败!",Toast.LENGTH_SHORT).show();
				}
				
				
			}
		}
	}

	
	private TextView clientNo = null;
	/**
	 * Both the display and the source the spinner listener parses for position 1.
	 */
	private TextView clientBalance =null;
	private TextView groupBalance = null;
	private TextView orderRemark =null;
	/**
	 * The parsed group balance, 0 until its reply sets it.
	 */
	private double groupBalanceDouble = 0D;
	private ProgressDialog processBar = null;
}
