/*
 * Shows an error screen with two buttons: one calls a fixed phone number after a confirmation
 * dialog, and one opens the system settings screen. phoneNumber supplies both the phone button's
 * label and the number dialed. onCreate inflates the layout and then wires both listeners. The
 * back key is intercepted with an exit dialog, and only its confirm button finishes the activity.
 */
package com.lorlanex.driver_168.activity.err;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.lorlanex.driver_168.R;
import com.lorlanex.driver_168.base.BaseActivity;

public class NetworkGpsError extends BaseActivity
{
	private Button buttonPhone = null;
	private Button buttonSetupNetwork = null;

	/**
	 * The same value is shown as the button text and used in the tel: URI, so changing it changes
	 * both.
	 */
	private String phoneNumber = "01012345678";

	private void onButtonClicked_Phone()
	{
		Uri uri = Uri.parse("tel:" + phoneNumber);
		Intent in = new Intent();
		// The CALL action places the call directly rather than opening the dialer; Android
		// requires the CALL_PHONE permission for it, otherwise startActivity throws a
		// SecurityException.
		in.setAction("android.intent.action.CALL");
		in.setData(uri);
		startActivity(in);
	}

	// ---------------------------------------------------
	// GPS设定/网络设定的点击处理
	// ---------------------------------------------------
	private void onButtonClicked_SetupNetwork()
	{
		// 打开系统设定
		startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
	}
	
	// ---------------------------------------------------
	// onCreate 处理
	// ---------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById below, or the lookups return null and setText
		// throws.
		setContentView(R.layout.networkgpserror);
		// 获得phoneButton
		buttonPhone = (Button) findViewById(R.id.networkgpserror__button_phone);
		// 显示电话号码
		buttonPhone.setText(phoneNumber);
		buttonPhone.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Inside the anonymous listener, plain this is the listener, so the activity is
				// named explicitly as the dialog's context.
				AlertDialog.Builder dlg = new AlertDialog.Builder(NetworkGpsError.this);
				dlg.setTitle("温馨提示");
				dlg.setMessage("您确实要拨打" + phoneNumber + "吗?");
				dlg.setPositiveButton("确定", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// The call happens only on the positive button; the negative button's
						// empty handler just lets the dialog close.
						onButtonClicked_Phone();
					}
				});
				dlg.setNegativeButton("取消", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{

					}
				});
				dlg.create().show();
			}
		});

		// 获得gps/network设定的按钮
		buttonSetupNetwork = (Button) findViewById(R.id.networkgpserror__button_setupnetwork);
		buttonSetupNetwork.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onButtonClicked_SetupNetwork();
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		// Returning true consumes the back key, so the default back handling never runs and the
		// screen stays open unless "退出程序" is pressed.
		case KeyEvent.KEYCODE_BACK:
			AlertDialog exitDialog = new AlertDialog.Builder(this).create();
			exitDialog.setTitle("提示:");
			exitDialog.setMessage("您确实要退出程序吗?");
			exitDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "返回程序", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{

				}
			});
			exitDialog.setButton(AlertDialog.BUTTON_POSITIVE, "退出程序", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					finish();
				}
			});
			exitDialog.show();
			return true;
		default:
			// Every other key keeps the default handling.
			return super.onKeyDown(keyCode, event);
		}
	}
}
