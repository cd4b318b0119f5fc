/*
 * Cancels the order named by the "on" extra. submit reads the reason code from the checked radio
 * button's tag and the free-text remark, then ThreadCancelOrder sends them. MsgHandler closes the
 * progress dialog and finishes with RESULT_OK on rs "01"; otherwise the screen stays open and
 * shows the returned code.
 */
package com.lorlanex.driver_168.activity.mainOrder;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lorlanex.driver_168.R;
import com.lorlanex.driver_168.base.BaseActivity;
import com.lorlanex.driver_168.thread.ThreadCancelOrder;

/**
 * 销单：extra "on" 的订单连同原因代码（所选按钮的 tag）和备注由 ThreadCancelOrder（cmd 220）发送
 */
public class MainOrder_cancle extends BaseActivity {
	private ProgressDialog processBar = null;

	static class MsgHandler extends Handler{
		MainOrder_cancle mc=null;

		public MsgHandler(MainOrder_cancle mc){
			this.mc=mc;
		}
		public void handleMessage(Message msg){
			mc.processBar.dismiss();
			String result=(String)msg.obj;
			if(result!=null&&result.trim().equals("01")){
				Toast.makeText(mc, "销单成功", Toast.LENGTH_SHORT).show();
				mc.setResult(RESULT_OK);
				mc.finish();
			}else{
				Toast.makeText(mc, "销单失败!cmd:220,rs="+result, Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void back(View v){
		this.finish();
	}

	public void submit(View v){
		RadioGroup rg=(RadioGroup)findViewById(R.id.reason_group);
		// The reason code is the tag string set on the checked radio button in the layout, so each
		// button's tag must be its code.
		String code=(String)findViewById(rg.getCheckedRadioButtonId()).getTag();
		String remark=((EditText)findViewById(R.id.reason_edit)).getText().toString();
		processBar=this.createProcessDialog("正在处理...");
		// The order number is passed on unchanged from the starting intent.
		new ThreadCancelOrder(this, getIntent().getStringExtra("on"), code, remark).start();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab_order_cancle);
		this.handler=new MsgHandler(this);
	}
}
