/*
 * A single process-wide instance that, once init has run, receives every uncaught exception. It
 * logs the exception with the thread name and passes it on to the default handler that was
 * installed before, so that earlier handler still runs.
 */
package com.lorlanex.driver_168.application;

import android.content.Context;
import android.util.Log;

/**
 * Process-wide handler for uncaught exceptions: logs the crash, then hands it to the handler it
 * replaced.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler
{
	private static final String TAG = "CrashHandler";
	/**
	 * Created eagerly; it does nothing until init installs it.
	 */
	private static CrashHandler instance = new CrashHandler();

	private Thread.UncaughtExceptionHandler defaultHandler = null;

	private CrashHandler()
	{
	}

	public static CrashHandler getInstance()
	{
		return instance;
	}

	/**
	 * A second call (a new Application in the same process) keeps the first handler it replaced,
	 * so the handler never hands a crash to itself.
	 */
	public void init(Context context)
	{
		if (Thread.getDefaultUncaughtExceptionHandler() == this)
			return;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		Log.e(TAG, "应用程序异常: " + thread.getName(), ex);
		// With no earlier handler the crash is only logged.
		if (defaultHandler != null)
			defaultHandler.uncaughtException(thread, ex);
	}
}
