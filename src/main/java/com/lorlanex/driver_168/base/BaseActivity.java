package com.lorlanex.driver_168.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lorlanex.driver_168.activity.err.NetworkGpsError;

public class BaseActivity extends Activity
{
	/**
	 * Each activity holds its own handler, which keeps a reference back to it. Any message,
	 * whatever its contents, leaves this screen for the error screen.
	 */
	public Handler errHandler = new ErrHandler(this);

	/**
	 * Left null here for subclasses to assign.
	 */
	public Handler handler = null;

	/**
	 * The dialog is already showing when returned, and the caller must dismiss it. Back cancels
	 * it, but a touch outside does not.
	 */
	public ProgressDialog createProcessDialog(String message)
	{
		ProgressDialog progressWating = null;
		progressWating = new ProgressDialog(this);
		progressWating.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressWating.setTitle("");
		progressWating.setMessage(message);
		progressWating.setIcon(android.R.drawable.ic_dialog_map);
		progressWating.setIndeterminate(false);
		progressWating.setCancelable(true);
		progressWating.setCanceledOnTouchOutside(false);
		progressWating.show();
		return progressWating;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// This runs on every onCreate; the first screen's handler wraps the default set before it
		// and later screens keep it, so the handlers don't chain.
		if(!(Thread.getDefaultUncaughtExceptionHandler() instanceof myCustomExceptionHandler)){
			Thread.setDefaultUncaughtExceptionHandler(new myCustomExceptionHandler());
		}
	}

	/**
	 * Prints the exception, then passes it on to the previous default handler.
	 */
	static class myCustomExceptionHandler implements Thread.UncaughtExceptionHandler
	{
		private Thread.UncaughtExceptionHandler defaultUEH;

		public myCustomExceptionHandler()
		{
			this.defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
		}

		@Override
		public void uncaughtException(Thread t, Throwable e)
		{
			System.out.println("应用程序异常");
			e.printStackTrace();
			
			
			defaultUEH.uncaughtException(t, e);
		}
	};
	
	/**
	 * Opens the network/GPS error screen and closes the activity.
	 */
	static class ErrHandler extends Handler
	{
		BaseActivity ba = null;

		public ErrHandler(BaseActivity ba)
		{
			this.ba = ba;
		}

		public void handleMessage(Message msg)
		{
			Intent intent = new Intent(ba, NetworkGpsError.class);
			ba.startActivity(intent);
			ba.finish();
		}
	}
}
