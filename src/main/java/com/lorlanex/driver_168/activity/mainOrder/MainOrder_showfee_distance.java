/*
 * Runs the fee screen for a distance-billed trip through three stages, chosen from the order's
 * odometer readings. First the driver enters the start reading; then the end reading with extra
 * fee and waiting time; then the order is declared, either directly or through the confirm screen.
 * onCreate wires the views and starts a details request for the order number. MsgHandler reacts to
 * messages by msg.what: it refills the fields and enables only the current stage's controls, and
 * after a success it requests the details again so the screen moves on. A receiver registered
 * between onResume and onPause swaps in an updated Order and refreshes the two minute labels.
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

import java.util.HashMap;

/**
 * 里程段计费：填写里程表、附加费和等待时间后，选择直接报单或进入报单页面
 */
public class MainOrder_showfee_distance extends BaseActivity {
	/**
	 * Replaces the shared order field, which later requests read their order number from, and only
	 * updates the cw/ch minute labels, not the odometer or fee fields.
	 */
	protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() { // 订单更新的广播接收者
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.driver.order".equals(intent.getAction()))
			{
				order = (Order) intent.getSerializableExtra("order");
				System.out.println("ThreadSendCurLocForRoute setDriver:" + order.getCw());
				setDriver(order);
			}
		}
	};
	/**
	 * Views and state shared by the click methods and MsgHandler; order is replaced whenever a
	 * details message or broadcast carries a new Order.
	 */
	private Intent intent;
	private Order order;
	private ProgressDialog processBar;
	private TextView cw_tv, ch_tv, ce_ed, cm_ed, tm_begin_tv, tm_end_tv, feeExtra, waitTime;
	private Button tm_begin_btn, tm_end_btn, declarationdirect_btn, enterdeclaration_btn;
	private AutoCompleteTextView feeExtraDesc;

	/**
	 * Bound from the layout; finishing returns to the previous screen without sending anything.
	 */
	public void back(View v) {
		this.finish();
	}

	// 确认开始
	public void confirm(View v) {

		// The check counts characters, not digits, so the start reading must be exactly three
		// characters: "7" is rejected, while "007" or "120" is accepted.
		if (tm_begin_tv.getText().toString().length() != 3) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("提示").setMessage("请填写里程表后三位,位数不足请补零！");
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					processBar.dismiss();
				}
			});
			builder.create().show();
		} else {
			// Sends the order number, the start reading, the current end text, the flag "1" and
			// two empty values; the screen only changes if a later details message arrives.
			new ThreadUpdateInitOrEndPoint(this, order.getOn(), tm_begin_tv.getText().toString(), tm_end_tv.getText().toString(), "1", "", "").start();
		}
	}

	// 确认结束并报单
	public void confirmAndFinish(View view) {
		// Same three-character rule as confirm, applied to the end reading.
		if (tm_end_tv.getText().toString().length() != 3) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("提示").setMessage("请填写里程表后三位,位数不足请补零！");
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					processBar.dismiss();
				}
			});
			builder.create().show();
		} else {
			// Passes the end reading, extra fee, its description and waiting time as raw text, so
			// no number check happens here beyond the end reading's length.
			new ThreadMarkEndDriving(this, order.getOn(), tm_end_tv.getText().toString(), feeExtra.getText().toString(), feeExtraDesc.getText().toString(), waitTime.getText().toString()).start();
		}
	}

	// 直接报单
	public void declaration_direct(View view) {
		// The dialog is not cancelable, so it stays up until MsgHandler dismisses it on its next
		// message.
		processBar = this.createProcessDialog("正在处理");
		processBar.show();
		// Only the order number is filled; every other argument is sent empty.
		new ThreadSendDeclarationDirect(this, order.getOn(), "", "", "", "", "", "", "", "", "", "", "", "", "", "").start();
	}

	// 进入报单
	public void declaration_enter(View view) {
		// Hands the current order to the confirm screen; request code 10 identifies its result.
		Intent toOrder = new Intent(this, MainOrder_confirm_distance.class);
		Bundle toOrder_bundle = new Bundle();
		toOrder_bundle.putSerializable("order", order);
		toOrder.putExtras(toOrder_bundle);
		this.startActivityForResult(toOrder, 10);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must come before setContentView, or Android throws, so these lines
		// keep this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.mainorder_showfee_distance);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持屏幕常亮（应用于屏幕一直显示）

		// Binds the inherited handler field to this activity, so messages it receives run
		// MsgHandler.handleMessage on the main thread.
		handler = new MsgHandler(this);

		// Created once here so handleMessage and the dialog buttons can always call dismiss, even
		// when nothing was shown.
		processBar = new ProgressDialog(this);
		processBar.setCancelable(false);
		cw_tv = (TextView) findViewById(R.id.cw_tv);
		ch_tv = (TextView) findViewById(R.id.ch_tv);
		ce_ed = (TextView) findViewById(R.id.ce_ed);
		cm_ed = (TextView) findViewById(R.id.cm_ed);
		tm_begin_tv = (TextView) findViewById(R.id.tm_begin_tv);
		tm_end_tv = (TextView) findViewById(R.id.tm_end_tv);
		tm_begin_btn = (Button) findViewById(R.id.tm_begin_btn);
		tm_end_btn = (Button) findViewById(R.id.tm_end_btn);
		declarationdirect_btn = (Button) findViewById(R.id.declaration_direct);
		enterdeclaration_btn = (Button) findViewById(R.id.enter_declaration);
		feeExtra = (TextView) findViewById(R.id.fee_extra);
		feeExtraDesc = (AutoCompleteTextView) findViewById(R.id.fee_extra_desc);
		waitTime = (TextView) findViewById(R.id.waitTime);
		// Preset reasons for the extra fee; the driver can still type any text.
		String[] extraFeeDesc = new String[] { "恶劣天气", "重大节假日", "目的地为郊区", "中途等候费", "其他" };
		ArrayAdapter<String> arrayExtraDesc = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, extraFeeDesc);
		feeExtraDesc.setAdapter(arrayExtraDesc);
		// The dropdown height is in pixels; threshold 1 plus the focus listener makes the list
		// appear on focus without typing.
		feeExtraDesc.setDropDownHeight(350);
		feeExtraDesc.setThreshold(1);
		feeExtraDesc.setCompletionHint("请选择");
		feeExtraDesc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				AutoCompleteTextView edt = (AutoCompleteTextView) v;
				if (hasFocus) {
					edt.showDropDown();
				}
			}
		});

		// The intent's Order is used here only for its number; the fields are filled when the
		// details message replaces it.
		intent = this.getIntent();
		if (intent.hasExtra("order")) {
			order = (Order) intent.getSerializableExtra("order");
		}

		new ThreadGetOrderDetails(this, order.getOn()).start();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered on every resume and removed on every pause, so updates arrive only while the
		// screen is in front.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.driver.order");
		// Not exported: broadcasts from other apps are not delivered.
		Tools.registerOwnReceiver(this, broadcastReceiver, filter);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 与onResume中的注册配对，避免重复注册和泄漏
		unregisterReceiver(broadcastReceiver);
	}

	/**
	 * Opens the price table for the current order without expecting a result.
	 */
	public void prices(View view) {
		Intent toOrderPrices = new Intent(this, MainOrder_priceTable.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("order", order);
		toOrderPrices.putExtras(bundle);
		this.startActivity(toOrderPrices);
	}

	/**
	 * Null or non-numeric times leave the old label text as is; this path appends "分", while the
	 * details path appends "分钟".
	 */
	public void setDriver(Order order) {
		if (order != null) {
			// 显示订单时间
			String strTime = order.getCw();
			if (strTime != null && StringUtil.isNum(strTime)) {
				cw_tv.setText(strTime + "分");
			}
			strTime = order.getCh();
			if (strTime != null && StringUtil.isNum(strTime)) {
				ch_tv.setText(strTime + "分");
			}
		}
	}

	/**
	 * Static nested handler holding an explicit reference to the activity, so it reads and writes
	 * the activity's private fields directly.
	 */
	static class MsgHandler extends Handler {
		MainOrder_showfee_distance activity = null;
		App app = null;

		public MsgHandler(MainOrder_showfee_distance activity) {
			this.activity = activity;
			app = (App) activity.getApplicationContext();
		}
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Every message, whatever its code, first dismisses the progress dialog.
			activity.processBar.dismiss();
			if (msg.what == 0) // 请求订单详情
			{
				if (msg.obj != null) {
					activity.order = (Order) msg.obj;
					// Blank or whitespace-only values become empty text; other values are kept
					// untrimmed, for example " 120" stays " 120".
					activity.tm_begin_tv.setText(activity.order.getTm() != null && !activity.order.getTm().trim().equals("") ? activity.order.getTm() : "");
					activity.tm_end_tv.setText(activity.order.getPm() != null && !activity.order.getPm().trim().equals("") ? activity.order.getPm() : "");
					activity.feeExtra.setText(activity.order.getXf() != null && !activity.order.getXf().trim().equals("") ? activity.order.getXf() : "");
					activity.feeExtraDesc.setText(activity.order.getXk() != null && !activity.order.getXk().trim().equals("") ? activity.order.getXk() : "");
					activity.waitTime.setText(activity.order.getWt() != null && !activity.order.getWt().trim().equals("") ? activity.order.getWt() : "");
					activity.ce_ed.setText(activity.order.getEe());
					activity.cm_ed.setText(activity.order.getEh());
					activity.cw_tv.setText(activity.order.getCw() + "分钟");
					activity.ch_tv.setText(activity.order.getCh() + "分钟");

					// An empty start reading selects the first stage: only the start entry and its
					// button are active, and both declaration buttons are disabled.
					if (activity.tm_begin_tv.getText().toString().equals("")) { // 表示里程表开始处为空，需要开始订单
						activity.tm_begin_tv.setFocusable(true);
						activity.tm_begin_tv.setEnabled(true);
						activity.tm_begin_tv.setTextColor(activity.getResources().getColor(R.color.black));
						activity.tm_begin_tv.setBackgroundResource(R.drawable.input_editbox);
						activity.tm_begin_btn.setClickable(true);
						activity.tm_begin_btn.setTextColor(activity.getResources().getColor(R.color.white));
						activity.tm_begin_btn.setBackgroundResource(R.drawable.btn_style_blue);

						activity.tm_end_tv.setEnabled(false);
						activity.tm_end_tv.setTextColor(activity.getResources().getColor(R.color.gray));
						activity.tm_end_tv.setBackgroundResource(R.drawable.input_edit_normal);
						activity.tm_end_btn.setClickable(false);
						activity.tm_end_btn.setEnabled(false);
						activity.tm_end_btn.setTextColor(activity.getResources().getColor(R.color.gray));
						activity.tm_end_btn.setBackgroundResource(R.drawable.btn_style_gray);
						activity.declarationdirect_btn.setClickable(false);
						activity.declarationdirect_btn.setEnabled(false);
						activity.declarationdirect_btn.setBackgroundResource(R.drawable.btn_style_gray);
						activity.declarationdirect_btn.setTextColor(activity.getResources().getColor(R.color.gray));
						activity.enterdeclaration_btn.setClickable(false);
						activity.enterdeclaration_btn.setEnabled(false);
						activity.enterdeclaration_btn.setBackgroundResource(R.drawable.btn_style_gray);
						activity.enterdeclaration_btn.setTextColor(activity.getResources().getColor(R.color.gray));
					} else {
						// An end reading of "0" counts as unset, like an empty one, so the second
						// stage opens the end reading, extra fee and description for input.
						if (activity.tm_end_tv.getText().toString().equals("0") || activity.tm_end_tv.getText().toString().equals("")) { // 表示里程表结束处为空
							activity.tm_begin_tv.setEnabled(false);
							activity.tm_begin_tv.setTextColor(activity.getResources().getColor(R.color.gray));
							activity.tm_begin_tv.setBackgroundResource(R.drawable.input_edit_normal);
							activity.tm_begin_btn.setClickable(false);
							activity.tm_begin_btn.setTextColor(activity.getResources().getColor(R.color.gray));
							activity.tm_begin_btn.setBackgroundResource(R.drawable.btn_style_gray);

							activity.tm_end_tv.setFocusable(true);
							activity.tm_end_tv.setEnabled(true);
							activity.tm_end_tv.setTextColor(activity.getResources().getColor(R.color.black));
							activity.tm_end_tv.setBackgroundResource(R.drawable.input_editbox);
							activity.feeExtra.setEnabled(true);
							activity.feeExtra.setTextColor(activity.getResources().getColor(R.color.black));
							activity.feeExtra.setBackgroundResource(R.drawable.input_editbox);
							activity.feeExtraDesc.setEnabled(true);
							activity.feeExtraDesc.setTextColor(activity.getResources().getColor(R.color.black));
							activity.feeExtraDesc.setBackgroundResource(R.drawable.input_editbox);
							activity.tm_end_btn.setClickable(true);
							activity.tm_end_btn.setEnabled(true);
							activity.tm_end_btn.setTextColor(activity.getResources().getColor(R.color.white));
							activity.tm_end_btn.setBackgroundResource(R.drawable.btn_style_blue);
							activity.declarationdirect_btn.setClickable(false);
							activity.declarationdirect_btn.setEnabled(false);
							activity.declarationdirect_btn.setBackgroundResource(R.drawable.btn_style_gray);
							activity.declarationdirect_btn.setTextColor(activity.getResources().getColor(R.color.gray));
							activity.enterdeclaration_btn.setClickable(false);
							activity.enterdeclaration_btn.setEnabled(false);
							activity.enterdeclaration_btn.setBackgroundResource(R.drawable.btn_style_gray);
							activity.enterdeclaration_btn.setTextColor(activity.getResources().getColor(R.color.gray));
						} else {
							// With both readings set, every input is locked and only the two
							// declaration buttons are enabled.
							activity.tm_begin_tv.setClickable(false);
							activity.tm_begin_tv.setEnabled(false);
							activity.tm_begin_tv.setTextColor(activity.getResources().getColor(R.color.gray));
							activity.tm_begin_tv.setBackgroundResource(R.drawable.input_edit_normal);
							activity.tm_begin_btn.setClickable(false);
							activity.tm_begin_btn.setTextColor(activity.getResources().getColor(R.color.gray));
							activity.tm_begin_btn.setBackgroundResource(R.drawable.btn_style_gray);

							activity.tm_end_tv.setClickable(false);
							activity.tm_end_tv.setEnabled(false);
							activity.tm_end_tv.setTextColor(activity.getResources().getColor(R.color.gray));
							activity.tm_end_tv.setBackgroundResource(R.drawable.input_edit_normal);
							activity.feeExtra.setClickable(false);
							activity.feeExtra.setEnabled(false);
							activity.feeExtra.setTextColor(activity.getResources().getColor(R.color.gray));
							activity.feeExtra.setBackgroundResource(R.drawable.input_edit_normal);
							activity.feeExtraDesc.setClickable(false);
							activity.feeExtraDesc.setEnabled(false);
							activity.feeExtraDesc.setTextColor(activity.getResources().getColor(R.color.gray));
							activity.feeExtraDesc.setBackgroundResource(R.drawable.input_edit_normal);
							activity.feeExtra.setClickable(false);
							activity.waitTime.setEnabled(false);
							activity.waitTime.setTextColor(activity.getResources().getColor(R.color.gray));
							activity.waitTime.setBackgroundResource(R.drawable.input_edit_normal);
							activity.tm_end_btn.setClickable(false);
							activity.tm_end_btn.setEnabled(false);
							activity.tm_end_btn.setTextColor(activity.getResources().getColor(R.color.gray));
							activity.tm_end_btn.setBackgroundResource(R.drawable.btn_style_gray);
							activity.declarationdirect_btn.setClickable(true);
							activity.declarationdirect_btn.setEnabled(true);
							activity.declarationdirect_btn.setBackgroundResource(R.drawable.btn_style_blue);
							activity.declarationdirect_btn.setTextColor(activity.getResources().getColor(R.color.white));
							activity.enterdeclaration_btn.setClickable(true);
							activity.enterdeclaration_btn.setEnabled(true);
							activity.enterdeclaration_btn.setBackgroundResource(R.drawable.btn_style_blue);
							activity.enterdeclaration_btn.setTextColor(activity.getResources().getColor(R.color.white));
						}
					}
				}
			} else if (msg.what == 1) {
				// Key "fe" fills the ce_ed field; a message with no object clears it.
				if (msg.obj != null) {
					HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
					activity.ce_ed.setText((String) map.get("fe"));
				} else {
					activity.ce_ed.setText("");
				}
			} else if (msg.what == 2) {
				// Any result other than "01" is ignored silently, with no toast, and the dialog is
				// already dismissed.
				String result = ((String) msg.obj).trim();

				if (result.equals("01")) {
					Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();
					new ThreadGetOrderDetails(activity, activity.order.getOn()).start();
				}
			} else if (msg.what == 4) // 结束代驾
			{

				String result = ((String) msg.obj).trim();
				// Only "01" counts as success; the value is trimmed before comparing.
				if (result.trim().equals("01")) {
					// 清空当前未结束的代驾订单
					SharedPreferences preferences = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = preferences.edit();
					edit.putString("curOrderNo", "");
					edit.commit();

					Toast.makeText(activity, "您已成功结束代驾!", Toast.LENGTH_SHORT).show();
					// The distance is the end reading minus the start reading, past the odometer's
					// last three digits wrapping at 1000. For example, start "120" and end "185" give
					// "65.0", start "950" and end "015" give "65.0". parseDouble throws on an empty or
					// non-numeric reading.
					activity.cm_ed.setText(String.valueOf((Double.parseDouble(activity.tm_end_tv.getText().toString()) - Double.parseDouble(activity.tm_begin_tv.getText().toString()) + 1000) % 1000));

					// The distance shown above is local; once the refreshed details arrive,
					// handleMessage overwrites cm_ed with the order's own value and switches to
					// the declaration stage.
					new ThreadGetOrderDetails(activity, activity.order.getOn()).start();
				} else {
					Toast.makeText(activity, "结束代驾失败!", Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 5) { // 报单结果

				String result = (String) msg.obj;
				// A null result is treated as failure instead of throwing.
				if (result != null && result.equals("01")) {

					Toast.makeText(activity, "报单成功!", Toast.LENGTH_SHORT).show();
					Intent main = new Intent(activity, Main.class);
					// CLEAR_TOP with SINGLE_TOP finishes the activities above an existing Main and
					// delivers this intent to it instead of creating a new one; "turnTo" tells
					// Main which page to show.
					main.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					main.putExtra("turnTo", "MainOrder");
					activity.startActivity(main);
				} else {
					Toast.makeText(activity, "报单失败!", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
