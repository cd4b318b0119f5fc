/*
 * Changes the user's password after local checks, then hands the new value to ThreadUpdatePwd
 * while a progress dialog is shown. onCreate installs MsgHandler as the inherited handler and
 * fills the user name field from a Gv instance. MsgHandler dismisses the dialog if one exists. A
 * trimmed reply of 01 then shows a success toast and closes the screen; any other or null reply
 * shows a failure toast.
 */
package com.lorlanex.driver_168.activity.mainMore;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lorlanex.driver_168.R;
import com.lorlanex.driver_168.application.Gv;
import com.lorlanex.driver_168.base.BaseActivity;
import com.lorlanex.driver_168.thread.ThreadUpdatePwd;

public class UserUpdate extends BaseActivity {
	
	private EditText usernameView = null;
	private EditText orgpwdView = null;
	private EditText pwdView = null;
	private EditText repwdView = null;
	
	private ProgressDialog progressBar = null;

		static class MsgHandler extends Handler{
		UserUpdate uu=null;
		
		public MsgHandler(UserUpdate uu){
			this.uu=uu;
		}
		public void handleMessage(Message msg){
			// The null check lets a message that arrives before update() has created a dialog
			// still be handled.
			if(uu.progressBar!=null){
				uu.progressBar.dismiss();
			}
			String result=(String)msg.obj;
			if(result!=null&&result.trim().equals("01")){
				Toast.makeText(uu, "修改成功", Toast.LENGTH_SHORT).show();
				uu.finish();
			}else{
				Toast.makeText(uu, "修改失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	public void back(View v){
		this.finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.user_update);
		handler=new MsgHandler(this);
		usernameView = (EditText)findViewById(R.id.login_user_edit);
		orgpwdView = (EditText)findViewById(R.id.org_passwd_edit);
		pwdView = (EditText)findViewById(R.id.new_passwd_edit);
		repwdView = (EditText)findViewById(R.id.reply_passwd_edit);
		Gv gv = new Gv(this);
		usernameView.setText(gv.getPn());
	}
	/**
	 * Runs five checks in order and stops at the first failure with an error dialog. The field
	 * order is: original empty, original not equal to gv.getPd(), new equal to original, new
	 * empty, confirmation not equal to new. Because the original must be non-empty to get past the
	 * first check, an empty new password passes the third check and is caught by the fourth.
	 */
	public void update(View v) {
		String orgpwd = orgpwdView.getText().toString();
		String pwd = pwdView.getText().toString();
		String repwd = repwdView.getText().toString();
		Gv gv = new Gv(this);
		String oldPwd=gv.getPd();
		if("".equals(orgpwd)){
			new AlertDialog.Builder(this)
			   .setIcon(getResources().getDrawable(R.drawable.login_error_icon))
			   .setTitle("修改失败")
			   .setMessage("请输入原始密码后再修改！")
			   .create()
			   .show();
			return ;
		}
		if(!oldPwd.equals(orgpwd)){
			new AlertDialog.Builder(this)
			   .setIcon(getResources().getDrawable(R.drawable.login_error_icon))
			   .setTitle("修改失败")
			   .setMessage("原始密码错误！")
			   .create()
			   .show();
			return ;
		}
		if(orgpwd.equals(pwd)){
			new AlertDialog.Builder(this)
			   .setIcon(getResources().getDrawable(R.drawable.login_error_icon))
			   .setTitle("修改失败")
			   .setMessage("请输入与原始不同密码！")
			   .create()
			   .show();
			return ;
		}
		if("".equals(pwd)){
			new AlertDialog.Builder(this)
			   .setIcon(getResources().getDrawable(R.drawable.login_error_icon))
			   .setTitle("修改失败")
			   .setMessage("请输入新密码后再修改！")
			   .create()
			   .show();
			return ;
		}
		if(!repwd.equals(pwd)){
			new AlertDialog.Builder(this)
			   .setIcon(getResources().getDrawable(R.drawable.login_error_icon))
			   .setTitle("修改失败")
			   .setMessage("两次输入密码不一致！")
			   .create()
			   .show();
			return ;
		}
		progressBar = this.createProcessDialog("正在加载...");
		progressBar.show();
		// repwd equals pwd at this point, so the confirmed value is what gets sent.
		new ThreadUpdatePwd(this, repwd).start();
	}
}
