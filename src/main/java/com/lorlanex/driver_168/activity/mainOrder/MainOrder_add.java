/*
 * Collects a new order's fields and sends them with ThreadAddOrder, showing a progress dialog
 * until the result reaches handler. MsgHandler closes the dialog. On rs "01" it sets RESULT_OK and
 * finishes, so the caller can reload; any other result, including null, keeps the form open and
 * shows the returned code. Only the start address is required, and time and coordinates are
 * prefilled in onCreate.
 */
package com.lorlanex.driver_168.activity.mainOrder;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lorlanex.driver_168.R;
import com.lorlanex.driver_168.base.BaseActivity;
import com.lorlanex.driver_168.service.MyService;
import com.lorlanex.driver_168.thread.ThreadAddOrder;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 新增订单：表单内容由 ThreadAddOrder（cmd 206）发送，成功后返回 MainOrder（请求码 10）刷新列表
 */
public class MainOrder_add extends BaseActivity {
	/**
	 * Created in submit and dismissed by MsgHandler, so it exists only while a request is running.
	 */
	private ProgressDialog processBar = null;
	private EditText sa_ed, fa_ed, ea_ed, ti_ed, lm_ed, lp_ed, sg_ed;

	/**
	 * Static, holding the activity in a field, so the handler class carries no implicit outer
	 * reference.
	 */
	static class MsgHandler extends Handler{
		MainOrder_add ma=null;

		public MsgHandler(MainOrder_add ma){
			this.ma=ma;
		}
		public void handleMessage(Message msg){
			ma.processBar.dismiss();
			String result=(String)msg.obj;
			// trim() accepts whitespace around the code; a null covers any result the thread did
			// not set.
			if(result!=null&&result.trim().equals("01")){
				Toast.makeText(ma, "新增订单成功", Toast.LENGTH_SHORT).show();
				ma.setResult(RESULT_OK);
				ma.finish();
			}else{
				Toast.makeText(ma, "新增订单失败!cmd:206,rs="+result, Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void back(View v){
		this.finish();
	}

	public void submit(View v){
		String sa=sa_ed.getText().toString().trim();
		// Only the start address is trimmed and checked; the other fields are sent as typed, even
		// when empty.
		if(sa.length()==0){
			Toast.makeText(this, "请输入出发地址", Toast.LENGTH_SHORT).show();
			return;
		}
		processBar=this.createProcessDialog("正在处理...");
		new ThreadAddOrder(this, sa, fa_ed.getText().toString(), ea_ed.getText().toString(), ti_ed.getText().toString(),
				lm_ed.getText().toString(), lp_ed.getText().toString(), sg_ed.getText().toString()).start();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainorder_add);
		// ThreadAddOrder is given this activity and posts its result to this handler.
		this.handler=new MsgHandler(this);
		sa_ed=(EditText)findViewById(R.id.sa_ed);
		fa_ed=(EditText)findViewById(R.id.fa_ed);
		ea_ed=(EditText)findViewById(R.id.ea_ed);
		ti_ed=(EditText)findViewById(R.id.ti_ed);
		lm_ed=(EditText)findViewById(R.id.lm_ed);
		lp_ed=(EditText)findViewById(R.id.lp_ed);
		sg_ed=(EditText)findViewById(R.id.sg_ed);
		// Time and position start as now and the driver's last reported location.
		ti_ed.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		// Both values are 0 until MyService has had its first fix, so the form shows 0.0 until
		// then.
		lm_ed.setText(String.valueOf(MyService.myLocationLatitude));
		lp_ed.setText(String.valueOf(MyService.myLocationLongitude));
	}
}
