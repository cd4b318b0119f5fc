/*
 * Checks how the app's uncaught exception handlers are installed. CrashHandler, set up when the
 * app starts, logs a crash and passes it on to the handler it replaced, while each screen's
 * handler wraps the one that stood before the screens. Both tests change the process-wide default
 * handler, so each puts it back in finally.
 */
package com.lorlanex.driver_168.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.util.Log;

import com.lorlanex.driver_168.AppTestBase;
import com.lorlanex.driver_168.activity.err.NetworkGpsError;
import com.lorlanex.driver_168.activity.login.UserLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest extends AppTestBase
{
	/** App.onCreate installs the handler; a crash is logged and handed on once to the handler it replaced. */
	@Test
	public void logsCrashAndHandsItOn() throws Exception
	{
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		assertSame(CrashHandler.getInstance(), before);
		// The handler CrashHandler replaced is saved so it can be restored, because init below
		// overwrites it with the recorder.
		Object replaced = ReflectionHelpers.getField(before, "defaultHandler");
		final List<Throwable> handedOn = new ArrayList<Throwable>();
		try
		{
			Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
			{
				public void uncaughtException(Thread t, Throwable e)
				{
					handedOn.add(e);
				}
			});
			// Calling init twice checks that a second call does not make the handler wrap itself:
			// the crash still arrives only once.
			CrashHandler.getInstance().init(app);
			CrashHandler.getInstance().init(app);
			final RuntimeException crash = new RuntimeException("boom");
			Thread t = new Thread("worker")
			{
				public void run()
				{
					throw crash;
				}
			};
			t.start();
			// join waits for the worker to die, and by then the default handler has already run on
			// that thread.
			t.join();

			assertEquals(1, handedOn.size());
			assertSame(crash, handedOn.get(0));
			List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag("CrashHandler");
			assertEquals(1, logged.size());
			assertEquals(Log.ERROR, logged.get(0).type);
			assertSame(crash, logged.get(0).throwable);
		}
		finally
		{
			Thread.setDefaultUncaughtExceptionHandler(before);
			ReflectionHelpers.setField(before, "defaultHandler", replaced);
		}
	}

	/** Each screen's onCreate keeps one printing handler in front of the one before the screens: they don't chain. */
	@Test
	public void screensDoNotChainTheirHandlers() throws Exception
	{
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		try
		{
			Robolectric.buildActivity(UserLogin.class).setup();
			Robolectric.buildActivity(NetworkGpsError.class).setup();
			// Both screens ran their setup, yet the current handler's defaultUEH is still the
			// original handler, not the first screen's.
			assertSame(before, ReflectionHelpers.getField(Thread.getDefaultUncaughtExceptionHandler(), "defaultUEH"));
		}
		finally
		{
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}
}
