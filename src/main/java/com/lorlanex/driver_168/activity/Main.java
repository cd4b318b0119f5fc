/*
 * Hosts five tab screens and routes what reaches the host on to them. An intent whose "turnTo"
 * extra is "MainOrder" switches to the order tab, both at first start and when the running host
 * gets a new intent. Results of activities started by tab screens land in onActivityResult and go
 * to whichever tab is current. Startup starts ThreadGetBaseInfo, which reports on handler or, when
 * network or GPS is off, on errHandler, which swaps this screen for the error screen. Back is
 * intercepted to confirm exit, and exit stops both services before finishing.
 */
package com.lorlanex.driver_168.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;

import com.lorlanex.driver_168.R;
import com.lorlanex.driver_168.activity.err.NetworkGpsError;
import com.lorlanex.driver_168.activity.mainAccount.MainAccount;
import com.lorlanex.driver_168.activity.mainIndex.MainIndex;
import com.lorlanex.driver_168.activity.mainMore.MainMore;
import com.lorlanex.driver_168.activity.mainOrder.MainOrder;
import com.lorlanex.driver_168.activity.mainShare.MainShare;
import com.lorlanex.driver_168.service.MusicService;
import com.lorlanex.driver_168.service.MyService;
import com.lorlanex.driver_168.thread.ThreadExit;
import com.lorlanex.driver_168.thread.ThreadGetBaseInfo;

/**
 * 主界面：首页、订单、账户、更多、分享五个标签页。
 * Tab screens start their children through getParent().startActivityForResult, so the results
 * arrive here and go on to the current tab when it implements OnTabActivityResultListener.
 */
public class Main extends TabActivity
{
	/**
	 * Implemented by a tab screen that wants the results of activities it started through the
	 * host; only the tab that is current when the result arrives receives it.
	 */
	public interface OnTabActivityResultListener
	{
		void onTabActivityResult(int requestCode, int resultCode, Intent data);
	}

	/**
	 * ThreadGetBaseInfo and ThreadExit post here when they end; Gv already holds the result.
	 */
	public Handler handler = new Handler();

	/**
	 * ThreadGetBaseInfo posts here when network or GPS is off.
	 */
	public Handler errHandler = new Handler()
	{
		// Runs on the main thread; finishing the host right after starting the error screen means
		// back from that screen cannot return to the tabs.
		public void handleMessage(Message msg)
		{
			startActivity(new Intent(Main.this, NetworkGpsError.class));
			finish();
		}
	};

	private TabHost tabHost = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		tabHost = getTabHost();
		// Tabs are added in this order, so tab index 0 is MainIndex; the tag is what turnTo
		// selects by.
		addTab("MainIndex", "首页", R.drawable.main_tab_index, MainIndex.class);
		addTab("MainOrder", "订单", R.drawable.main_tab_order, MainOrder.class);
		addTab("MainAccount", "账户", R.drawable.main_tab_account, MainAccount.class);
		addTab("MainMore", "更多", R.drawable.main_tab_more, MainMore.class);
		addTab("MainShare", "分享", R.drawable.main_tab_share, MainShare.class);
		// Runs only after the tabs exist, because setCurrentTabByTag needs the MainOrder tab to be
		// added already.
		turnTo(getIntent());
		// 加载基础设置（客服电话、版本、短信内容等）到Gv
		new ThreadGetBaseInfo(this).start();
	}

	/**
	 * The tab intent carries its tag as an extra: MainOrder adds to getIntent().getExtras(), which
	 * is null for an intent without extras.
	 */
	private void addTab(String tag, String label, int icon, Class<?> cls)
	{
		Intent intent = new Intent(this, cls);
		intent.putExtra("tab", tag);
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(label, getResources().getDrawable(icon)).setContent(intent));
	}

	/**
	 * A declaration ends with CLEAR_TOP|SINGLE_TOP and "turnTo"="MainOrder".
	 */
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		turnTo(intent);
	}

	/**
	 * Any other value, or no extra at all, leaves the current tab as it is, so a plain launch
	 * stays on the first tab.
	 */
	private void turnTo(Intent intent)
	{
		if ("MainOrder".equals(intent.getStringExtra("turnTo")))
		{
			tabHost.setCurrentTabByTag("MainOrder");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A result for a tab that is no longer current goes to the current tab instead, and is
		// dropped if that tab does not implement the listener.
		Activity current = getCurrentActivity();
		if (current instanceof OnTabActivityResultListener)
		{
			((OnTabActivityResultListener) current).onTabActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Back is caught here, before the tab screen (whose own back would finish this host), and asks
	 * first.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		if (event.getKeyCode() != KeyEvent.KEYCODE_BACK)
		{
			return super.dispatchKeyEvent(event);
		}
		// Only the first down event opens the dialog; repeats from holding the key and the up
		// event are consumed as well, so back never reaches the tab or the host's default finish.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0)
		{
			showExitDialog();
		}
		return true;
	}

	private void showExitDialog()
	{
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.exit_dialog);
		// exitBtn0 confirms; the dialog is dismissed before exit() so it does not outlive the
		// finishing activity.
		dialog.findViewById(R.id.exitBtn0).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				exit();
			}
		});
		// exitBtn1 only closes the dialog and leaves the app running.
		dialog.findViewById(R.id.exitBtn1).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 退出：通知服务器(238)，停止后台服务和铃声，关闭主界面。
	 */
	private void exit()
	{
		// The server notice runs on its own thread and posts to handler when done; the services
		// are stopped at once without waiting for it.
		new ThreadExit(this).start();
		stopService(new Intent(this, MyService.class));
		stopService(new Intent(this, MusicService.class));
		finish();
	}
}
