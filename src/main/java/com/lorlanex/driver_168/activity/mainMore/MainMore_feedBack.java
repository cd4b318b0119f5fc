/*
 * Collects feedback text and hands it to ThreadSendFeedBack while a progress dialog is shown.
 * onCreate installs MsgHandler as the inherited handler; when it gets a message, it dismisses the
 * dialog created by feedback(). A trimmed reply of 01 shows a thank-you toast and closes the
 * screen, while any other or null reply shows a failure toast and keeps the text for another try.
 */
package com.lorlanex.driver_168.activity.mainMore;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lorlanex.driver_168.R;
import com.lorlanex.driver_168.base.BaseActivity;
import com.lorlanex.driver_168.thread.ThreadSendFeedBack;

public class MainMore_feedBack extends BaseActivity{
	private ProgressDialog processBar =null;
	private EditText tr_ed=null;
	static class MsgHandler extends Handler{
		MainMore_feedBack mf=null;
		
		public MsgHandler(MainMore_feedBack mf){
			this.mf=mf;
		}
		public void handleMessage(Message msg){
			mf.processBar.dismiss();
			String result=(String)msg.obj;
			if(result!=null&&result.trim().equals("01")){
				Toast.makeText(mf, "谢谢您的反馈", Toast.LENGTH_SHORT).show();
				mf.finish();
			}else{
				Toast.makeText(mf, "意见反馈失败!", Toast.LENGTH_SHORT).show();
			}
		}
	}
	public void back(View v){
		this.finish();
	}

	public void feedback(View v){
		processBar =this.createProcessDialog("正在处理...");
		processBar.show();
		// The text is sent as typed, so an empty field is sent as an empty string.
		String fb_val= tr_ed.getText().toString();
		new ThreadSendFeedBack(this,fb_val).start();
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mainmore_feedback);
		this.handler=new MsgHandler(this);
		tr_ed=(EditText) findViewById(R.id.tr_edit);
	}
}
