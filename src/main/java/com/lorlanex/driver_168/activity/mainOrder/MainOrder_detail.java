/*
 * Loads one order, chosen by the "on" extra, on a worker thread and fills labelled text views from
 * it. ThreadGetOrderDetails posts an Order, or null on failure, to MsgHandler. MsgHandler closes
 * the progress dialog and then either calls show or reports the error. show maps the numeric
 * status to text and puts each field after its label.
 */
package com.lorlanex.driver_168.activity.mainOrder;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlanex.driver_168.R;
import com.lorlanex.driver_168.base.BaseActivity;
import com.lorlanex.driver_168.data.Order;
import com.lorlanex.driver_168.thread.ThreadGetOrderDetails;

/**
 * 订单详情：按 extra "on" 取订单（cmd 217）并显示
 */
public class MainOrder_detail extends BaseActivity {
	/**
	 * Status texts by code: code n is entry n-1, so "1" picks the first entry and "10" the last.
	 */
	private static final String[] STATUS = {"已受理，待分派","已分派，待接单","已接单，正在前往","已呼叫到达","已到达，等待开始",
			"已开始，行驶中","已结束，等待报单","已报单，等待结算","已完成，已结算","已销单"};
	private ProgressDialog processBar = null;

	static class MsgHandler extends Handler{
		MainOrder_detail md=null;

		public MsgHandler(MainOrder_detail md){
			this.md=md;
		}
		public void handleMessage(Message msg){
			md.processBar.dismiss();
			// A null obj means no order came back; the fields stay empty.
			if(msg.obj==null){
				Toast.makeText(md, "获取订单详情失败!", Toast.LENGTH_SHORT).show();
				return;
			}
			md.show((Order)msg.obj);
		}
	}

	public void back(View v){
		this.finish();
	}

	private void show(Order o){
		String status=o.getSs();
		// Worked example: ss " 3 " trims to 3 and shows the third text. A non-number, 0 or
		// anything above 10 throws, and the raw ss is shown as it is.
		try{
			status=STATUS[Integer.parseInt(o.getSs().trim())-1];
		}catch(Exception e){
		}
		set(R.id.on_tv, "订单号：", o.getOn());
		set(R.id.ss_tv, "订单状态：", status);
		set(R.id.ti_tv, "预约时间：", o.getTi());
		set(R.id.ot_tv, "订单类型：", o.getOt());
		set(R.id.mr_tv, "客户姓名：", o.getMr());
		set(R.id.mt_tv, "客户电话：", o.getMt());
		set(R.id.sa_tv, "预约地址：", o.getSa());
		set(R.id.fa_tv, "代驾起点：", o.getFa());
		set(R.id.ea_tv, "代驾终点：", o.getEa());
		set(R.id.cm_tv, "行驶里程：", o.getJm());
		set(R.id.ce_tv, "费用：", o.getCe());
		set(R.id.mk_tv, "备注：", o.getMk());
	}

	private void set(int id, String label, String value){
		((TextView)findViewById(id)).setText(label+(value==null?"":value));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab_order_detail);
		this.handler=new MsgHandler(this);
		// The dialog exists before the thread starts, so MsgHandler always has one to dismiss.
		processBar=createProcessDialog("正在加载");
		new ThreadGetOrderDetails(this, getIntent().getStringExtra("on")).start();
	}
}
