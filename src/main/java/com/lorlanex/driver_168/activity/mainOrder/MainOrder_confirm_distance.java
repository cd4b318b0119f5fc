/*
 * Shows a distance-billed order (readings in 公里) for the driver to confirm, then submits it as a
 * declaration. onCreate reads the Order passed in the intent under "order" and fills the views
 * from it. It then shows a loading dialog and starts three worker threads, for the client balance,
 * the group balance and the order details. Their replies reach MsgHandler, which fills the views,
 * keeps the group balance in groupBalanceDouble and answers fee replies by rerunning the spinner
 * listener to recompute paidIn. submit starts ThreadSendDeclaration, and only a reply of "01"
 * returns to Main.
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

public class MainOrder_confirm_distance extends BaseActivity {
	private TextView waitTime = null;
	private TextView costTime = null;
	private TextView beginNum = null;
	private TextView endNum = null;
	private TextView extraFee = null;
	private TextView extraFeeDesc = null;
	private TextView midWaitTime = null;
	private TextView kmCharge = null;
	private TextView moneyCharge = null;
	private EditText kmModify = null;
	private EditText moneyModify=null;
	private TextView driverIncome=null;
	private TextView companyIncome=null;
	private EditText paidIn=null;
	private EditText carNumber=null;
	private EditText carModel =null;
	private EditText documentNo =null;
	
	/**
	 * Set once in onCreate from the intent extra. submit writes the car model, car number and
	 * document number into it, and priceTable passes it on to the price table screen.
	 */
	private Order order = null;
	private Spinner ft_spin;
	private ArrayAdapter<String> ftAdapter; 
	/**
	 * Labels from the ft string array. Only their positions matter: they pick the paid-in rule in
	 * the spinner listener and the payment code in submit.
	 */
	private String[] ftItem;
	

	/**
	 * Takes a View so it can serve as a click handler. It only finishes the activity, and nothing
	 * is submitted.
	 */
	public void back(View v){
		this.finish();
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.mainorder_confirm_distance);
		super.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// The handler field is inherited, as this class never declares it. It is built here on the
		// main thread before any worker thread starts, so every reply has a target and
		// handleMessage may touch views.
		this.handler = new MsgHandler(this);
		
		// Every later step reads this order, so the intent must carry it under "order" or the
		// first getter below fails.
		this.order=(Order) this.getIntent().getSerializableExtra("order");
		
		this.waitTime = (TextView) findViewById(R.id.waitTime);
		this.costTime = (TextView) findViewById(R.id.costTime);
		this.beginNum = (TextView) findViewById(R.id.beginNum);
		this.endNum = (TextView) findViewById(R.id.endNum);
		this.extraFee = (TextView) findViewById(R.id.extraFee);
		this.extraFeeDesc = (TextView) findViewById(R.id.extraFeeDesc);
		this.midWaitTime = (TextView) findViewById(R.id.midWaitTime);
		this.kmCharge = (TextView) findViewById(R.id.kmCharge);
		this.moneyCharge = (TextView) findViewById(R.id.moneyCharge);
		this.clientNo=(TextView) findViewById(R.id.clientNo);
		this.clientBalance=(TextView) this.findViewById(R.id.clientBalance);
		this.groupBalance=(TextView) this.findViewById(R.id.groupBalance);
		this.kmModify = (EditText) findViewById(R.id.kmModify);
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
		
		
		this.waitTime.setText(this.order.getCw() + "分");
		this.kmCharge.setText(this.order.getJm() + "公里");
		this.costTime.setText(this.order.getCh() + "分");
		
		// Km is editable only when getYm() is exactly "1". Any other value, null included, greys
		// the field and makes it unfocusable.
		if ("1".equals(this.order.getYm())){
			this.kmModify.setFocusable(true);
			this.kmModify.setBackgroundResource(R.drawable.input_editbox);
			this.kmModify.setTextColor(this.getResources().getColor(R.color.black));
		}else{
			this.kmModify.setFocusable(false);
			this.kmModify.setBackgroundResource(R.drawable.input_edit_normal);
			this.kmModify.setTextColor(this.getResources().getColor(R.color.gray));
		}

		// The same rule for the money field, driven by getYf().
		if ("1".equals(this.order.getYf())){
			this.moneyModify.setFocusable(true);
			this.moneyModify.setBackgroundResource(R.drawable.input_editbox);
			this.moneyModify.setTextColor(this.getResources().getColor(R.color.black));
		}else{
			this.moneyModify.setFocusable(false);
			this.moneyModify.setBackgroundResource(R.drawable.input_edit_normal);
			this.moneyModify.setTextColor(this.getResources().getColor(R.color.gray));
		}
		// This runs before the text watcher is attached, so the initial value does not start a fee
		// request.
		this.kmModify.setText(this.order.getJm());
		this.orderRemark.setText(this.order.getMk());
		System.out.println("paidIn.setText:"+this.paidIn.getText().toString()+" ");
		
		
		// show only the last three digits of the odometer readings
		this.beginNum.setText(this.order.getTm() + "公里");
		// For example, a reading of "12345" shows as "345公里". Readings of three characters or
		// fewer are shown whole.
		if (this.order.getTm().length()>3){
			this.beginNum.setText(this.order.getTm().substring(this.order.getTm().length()-3) + "公里");
		}
		this.endNum.setText(this.order.getPm() + "公里");
		if (this.order.getPm().length()>3){
			this.endNum.setText(this.order.getPm().substring(this.order.getPm().length()-3) + "公里");
		}
		
		// Every edit starts a new ThreadGetFee with the whole current text, each typed character
		// and each setText from the details reply alike.
		this.kmModify.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start,int before, int count) {
				//getFee
				new ThreadGetFee(MainOrder_confirm_distance.this,order.getOn(),kmModify.getText().toString()).start();
			}

			public void beforeTextChanged(CharSequence s, int start,int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		
		this.ft_spin.setAdapter(this.ftAdapter);
		this.ftAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.ft_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// Recomputes paidIn from moneyModify and the chosen position. It runs when the user
			// picks an item and also when MsgHandler calls it directly after a fee reply, passing
			// a null view.
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				// An empty amount becomes "0.00" first, so the parse below has a number to read.
				if ("".equals(MainOrder_confirm_distance.this.moneyModify.getText().toString())){
					MainOrder_confirm_distance.this.moneyModify.setText("0.00");
					MainOrder_confirm_distance.this.moneyCharge.setText("0.00");
				}
				
				// An empty client balance likewise becomes "0.00" before it is parsed.
				if ("".equals(MainOrder_confirm_distance.this.clientBalance.getText().toString())){
					MainOrder_confirm_distance.this.clientBalance.setText("0.00");
				}else{
					MainOrder_confirm_distance.this.clientBalance.setText(MainOrder_confirm_distance.this.clientBalance.getText().toString());
				}
				
				// Position 1 uses the client balance first. Paid in is the amount minus the
				// balance, or 0.00 when the balance covers it. For example, amount 50 and balance
				// 30 give "20.00". An empty balance counts as 0.
				if (position == 1){
					double d = Double.parseDouble(MainOrder_confirm_distance.this.moneyModify.getText().toString());
					double c = Double.parseDouble(MainOrder_confirm_distance.this.clientBalance.getText().toString());
					if (c<d){
						// Locale.US keeps a dot as the decimal separator whatever the device
						// locale.
						MainOrder_confirm_distance.this.paidIn.setText(String.format(Locale.US, "%.2f", d-c));
					}else{
						MainOrder_confirm_distance.this.paidIn.setText(String.valueOf("0.00"));
					}
				}else if (position == 2){
					double d = Double.parseDouble(MainOrder_confirm_distance.this.moneyModify.getText().toString());
					if (MainOrder_confirm_distance.this.groupBalanceDouble<d){
						MainOrder_confirm_distance.this.paidIn.setText(String.format(Locale.US, "%.2f", d-MainOrder_confirm_distance.this.groupBalanceDouble));
					}else{
						MainOrder_confirm_distance.this.paidIn.setText(String.valueOf("0.00"));
					}
				}else{
					// Any other position, 0 included, copies the amount unformatted.
					MainOrder_confirm_distance.this.paidIn.setText(MainOrder_confirm_distance.this.moneyModify.getText());
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		// The dialog must exist before the threads start, because handleMessage dismisses
		// processBar on every reply. The first reply of any kind closes it.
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
		// Spinner position 0 sends "01", position 1 sends "02", and any other position sends "03".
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
		// paidIn is sent as displayed, a plain amount.
		new ThreadSendDeclaration(this,this.order.getOn(),this.kmModify.getText().toString(),this.moneyModify.getText().toString(),this.paidIn.getText().toString(),this.order.getSa(),this.order.getEa(),ft,"0",this.carModel.getText().toString(),this.carNumber.getText().toString(),"","","",this.documentNo.getText().toString(),"").start();
	}
	
	
	/**
	 * Dispatches replies by msg.what: 0 is order details, 1 is client balance, 2 is group balance,
	 * 3 is the submit result, 4 is the fee for a changed km.
	 */
	static class MsgHandler extends Handler {
		/**
		 * A static class holding the activity directly. Being nested, it can read and write the
		 * activity's private views and fields.
		 */
		MainOrder_confirm_distance activity = null;
		App app = null;

		public MsgHandler(MainOrder_confirm_distance activity) {
			this.activity = activity;
			// The application object, read for the values each reply case needs: getPy and getPr
			// for the client, getJiTuanYuE for the group balance, and getDe and getUe for the
			// income split.
			this.app = (App) this.activity.getApplicationContext();
		}

		@Override
		public void handleMessage(Message msg) {
			this.activity.processBar.dismiss();

			// 获取余额
			if (msg.what == 1) {
				String uid = "";
				String balance = "";

				// A null client number shows as empty, and a null balance shows as "0.00".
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
    				this.activity.beginNum.setText(order.getTm());
    				this.activity.endNum.setText(order.getPm());
    				this.activity.extraFee.setText(order.getXf() + "元");
    				this.activity.extraFeeDesc.setText(order.getXk());
    				this.activity.midWaitTime.setText(order.getWt() + "分");
    				this.activity.kmCharge.setText(order.getJm());
    				this.activity.moneyCharge.setText(order.getCe());
    				// This setText fires the km text watcher, so every details reply is followed
    				// by a fee request.
    				this.activity.kmModify.setText(order.getJm());
    				this.activity.moneyModify.setText(order.getEe());
    				
    				this.activity.driverIncome.setText(order.getDi()+"元");
    				this.activity.companyIncome.setText(order.getCi()+"元");
    				// paidIn starts as the full getEe() amount until the spinner listener
    				// recomputes it.
    				this.activity.paidIn.setText(order.getEe());
				}
			}
			
			// 获取修改后的费用: the amount (231) and its split (232); obj is set only when ThreadGetFee
			// stored them in App.
			else if (msg.what == 4 && msg.obj != null) {
				// The new amount comes from ThreadGetFee.amount, given the App and the order's
				// getXf() value.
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
				// Kept as a double for the listener's position 2 case. A later reply overwrites
				// it.
				this.activity.groupBalanceDouble = Double.parseDouble(jtyu);
			}
			
			//报单:返回结果
			else if (msg.what ==3){
				String result = (String)msg.obj;
				// Only the exact string "01" counts as success. Null or any other reply shows the
				// failure toast and stays on this screen.
				if (result != null && result.equals("01")){
					Toast.makeText(this.activity,"报单成功!",Toast.LENGTH_SHORT).show();
					
					// With CLEAR_TOP and SINGLE_TOP, if Main is already in the task, the
					// activities above it, this one included, are finished and Main receives the
					// intent through onNewIntent, carrying turnTo "MainOrder".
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
	 * Its text is both what is shown and the balance the spinner listener parses for position 1.
	 */
	private TextView clientBalance =null;
	private TextView groupBalance = null;
	private TextView orderRemark =null;
	/**
	 * The parsed group balance, 0 until the group balance reply sets it.
	 */
	private double groupBalanceDouble = 0D;
	
	private ProgressDialog processBar = null;
}
