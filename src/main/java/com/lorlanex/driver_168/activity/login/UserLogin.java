/*
 * Login screen: restores remembered credentials from the "user" preferences file when created,
 * checks both fields on submit, and passes the credentials with the device id and MAC address to
 * ThreadLogin on a new thread. Replies arrive as a Message to MsgHandler, which onCreate stores in
 * handler. MsgHandler reads the reply as a status string, dismisses the dialog that login opened,
 * and then either saves the remember flags and opens Main and MyService, or shows a toast for the
 * returned code. The ServiceConnection keeps the bound service interface in _boundService.
 */
package com.lorlanex.driver_168.activity.login;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.lorlanex.driver_168.R;
import com.lorlanex.driver_168.activity.Main;
import com.lorlanex.driver_168.application.Gv;
import com.lorlanex.driver_168.base.BaseActivity;
import com.lorlanex.driver_168.service.ITestService;
import com.lorlanex.driver_168.service.MyService;
import com.lorlanex.driver_168.thread.ThreadLogin;
import com.lorlanex.driver_168.util.Tools;

public class UserLogin extends BaseActivity {
	private LocationManager lm;
	private EditText usernameEdit;
	private EditText passwordEdit;
	private CheckBox rememberPwdCheck;
	private CheckBox rememberNameCheck;
	private SharedPreferences pref;

	ProgressDialog processDialog = null;

	public void back(View view) {
		finish();
	}

	public void login(View view) {

		String pn = usernameEdit.getText().toString();
		String pd = passwordEdit.getText().toString();

		// The device id and MAC address are read on every tap, before validation, and are sent to
		// ThreadLogin with the credentials.
		String imei = ((TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		String mac = Tools.getLocalMacAddress(this);

		// A blank username is reported before a blank password, and either one stops the login
		// without opening a dialog or starting a thread.
		if (pn == null || "".equals(pn)) {
			Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
		} else if (pd == null || "".equals(pd)) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
		} else {
			// processDialog must be set before the thread starts, because MsgHandler dismisses it
			// as soon as any reply arrives.
			processDialog = createProcessDialog("正在登录...");
			new ThreadLogin(this, pn, pd, imei, mac).start();

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login);
		handler = new MsgHandler(this);
		usernameEdit = (EditText) findViewById(R.id.login_user_edit);
		passwordEdit = (EditText) findViewById(R.id.login_passwd_edit);

		rememberPwdCheck = (CheckBox) findViewById(R.id.rememberPwd);
		rememberNameCheck = (CheckBox) findViewById(R.id.rememberName);
		// Checking remember-password also checks remember-name, so a password is never kept
		// without its username. Unchecking remember-password leaves remember-name as it is.
		rememberPwdCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					rememberNameCheck.setChecked(true);
				}
			}
		});
		pref = getSharedPreferences("user", MODE_PRIVATE);// 里面第一个参数为内部存储的文件名
		// There are three restore modes: rememberPwd fills both fields, rememberName fills only
		// the username, and neither clears both. rememberPwd is tested first, so it wins when both
		// flags are true.
		if (pref.getBoolean("rememberPwd", false)) {
			usernameEdit.setText(pref.getString("pn", ""));
			passwordEdit.setText(pref.getString("pdBackup", ""));
			rememberPwdCheck.setChecked(true);
			rememberNameCheck.setChecked(true);
			usernameEdit.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				// This watcher is only added in remember-password mode. Any username that differs
				// from the saved pn clears the password field. Example: saved pn "a", the user
				// types "ab", and the password is cleared; typing "a" again does not bring it
				// back.
				public void afterTextChanged(Editable s) {
					if (!pref.getString("pn", "").equals(
							usernameEdit.getText().toString())) {
						passwordEdit.setText("");
					}
				}
			});
		} else if (pref.getBoolean("rememberName", false)) {

			usernameEdit.setText(pref.getString("pn", ""));
			passwordEdit.setText("");
			rememberPwdCheck.setChecked(false);
		} else {
			usernameEdit.setText("");
			passwordEdit.setText("");
			rememberPwdCheck.setChecked(false);
		}
	}

	/**
	 * The handler holds an explicit activity reference. It expects processDialog to have been
	 * created by login before any message arrives, because the first step of every message is to
	 * dismiss it.
	 */
	static class MsgHandler extends Handler {
		UserLogin act = null;

		public MsgHandler(UserLogin act) {
			this.act = act;
		}

		public void handleMessage(Message msg) {

			// 结束等待提示框
			act.processDialog.dismiss();

			// A null obj is treated as a network failure and shows a retry toast.
			if (msg.obj == null) {
				Toast.makeText(act, "网速不给力,请重试!", Toast.LENGTH_SHORT).show();
			} else {

				String res = (String) msg.obj;

				// The reply is trimmed before comparison, so "01\n" still counts as success. Codes
				// not listed below only dismiss the dialog and show nothing.
				if (res.trim().equals("01")) {

					// The values stored are read from the fields now, not the ones that were sent.
					Gv userPreferences = new Gv(act);
					userPreferences.setPn(act.usernameEdit.getText().toString());
					userPreferences.setPd(act.passwordEdit.getText().toString());
					SharedPreferences.Editor editor = act.pref.edit();
					// Remember-password sets rememberPwd true and backs up the password.
					// Remember-name alone sets rememberPwd false and rememberName true, and still
					// backs up the password. With neither checked, both flags are removed, so the
					// next onCreate clears the fields.
					if (act.rememberPwdCheck.isChecked()) {
						editor.putBoolean("rememberPwd", true);
						userPreferences.setPdBackup(userPreferences.getPd());
					} else {
						if (act.rememberNameCheck.isChecked()) {
							editor.putBoolean("rememberPwd", false);
							editor.putBoolean("rememberName", true);
							userPreferences.setPdBackup(userPreferences.getPd());
						} else {
							editor.remove("rememberPwd");
							editor.remove("rememberName");
						}
					}
					// commit writes synchronously, so the flags are on disk before Main starts.
					editor.putBoolean("newer", false);
					editor.commit();

					Intent intent = new Intent(act, Main.class);
					act.startActivity(intent);

					Intent intent1 = new Intent(act, MyService.class);
					act.startService(intent1);

					// Finishing removes the login screen from the back stack once Main and
					// MyService have been started.
					act.finish();
				} else if (res.trim().equals("04")) {
					String message_type04 = "该用户名不存在！";
					Toast.makeText(act, message_type04, Toast.LENGTH_SHORT)
							.show();

				} else if (res.trim().equals("05")) {
					String message_type05 = "您的密码不正确！";
					Toast.makeText(act, message_type05, Toast.LENGTH_SHORT)
							.show();

				} else if (res.trim().equals("06")) {
					String message_type06 = "状态不正确";
					Toast.makeText(act, message_type06, Toast.LENGTH_SHORT)
							.show();
				} else if (res.trim().equals("10")) {
					String message_type10 = "公司已屏蔽";
					Toast.makeText(act, message_type10, Toast.LENGTH_SHORT)
							.show();
				} else if (res.trim().equals("11")) {
					String message_type11 = "公司已解约";
					Toast.makeText(act, message_type11, Toast.LENGTH_SHORT)
							.show();
				} else if (res.trim().equals("12")) {
					String message_type12 = "用户已注消";
					Toast.makeText(act, message_type12, Toast.LENGTH_SHORT)
							.show();
				} else if (res.trim().equals("13")) {
					String message_type13 = "您的账户余额小于预警值，已被所属公司屏蔽，请尽快充值！";
					Toast.makeText(act, message_type13, Toast.LENGTH_SHORT)
							.show();
				} else if (res.trim().equals("14")) {
					String message_type14 = "司机已离职";
					Toast.makeText(act, message_type14, Toast.LENGTH_SHORT)
							.show();
				} else if (res.trim().equals("15")) {
					String message_type15 = "请使用工作手机运行此APP!";
					Toast.makeText(act, message_type15, Toast.LENGTH_SHORT)
							.show();
				} else if (res.trim().equals("16")) {
					String message_type16 = "您的所属公司与当前APP所属公司不一致，无法登录！";
					Toast.makeText(act, message_type16, Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	};

	/**
	 * 远程调用服务端代码
	 */

	private IBinder _service;

	/**
	 * 得到远程服务端的实例
	 */
	private ITestService _boundService = null;

	/**
	 * 继承ServiceConnection接口，视为客户端 定义一个内部类
	 */
	private ServiceConnection _connection = new ServiceConnection() {

		/**
		 * 重写onServiceConnected方法，当远程服务 与客户端 绑定时此方法会被调用
		 * 
		 * @param className
		 *            组件名
		 * @param service
		 *            需要与其他组件通信的接口
		 */

		public void onServiceConnected(ComponentName className, IBinder service) {

			// Wraps the raw binder in its AIDL interface. _boundService is only non-null between
			// connect and disconnect.
			_boundService = ITestService.Stub.asInterface(service);
			Toast.makeText(UserLogin.this, "Service connected", Toast.LENGTH_SHORT)
					.show();
		}

		/**
		 * 服务掉线时调用 如果因为某种原因服务与客户端的连接丢失，这个方法会被回调，比如服务所在进程crash
		 */
		public void onServiceDisconnected(ComponentName className) {
			// Set back to null so callers can test for a lost connection before using the service.
			_boundService = null;

			Toast.makeText(UserLogin.this, "Service connected", Toast.LENGTH_SHORT)
					.show();
		}

	};
}
