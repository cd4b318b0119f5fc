/*
 * Checks Main as the host of the five tabs. It covers the tab intents, the base settings Main
 * loads, the back-key exit, an intent that switches tabs, and a result passed through Main to a
 * tab. Each test first saves credentials with loggedIn and calls settle to wait for worker replies
 * before asserting. The exit check asks the server replacement for the driver's status directly,
 * with command 204.
 */
package com.lorlanex.driver_168.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TabHost;

import com.lorlanex.driver_168.AppTestBase;
import com.lorlanex.driver_168.R;
import com.lorlanex.driver_168.activity.mainOrder.MainOrder;
import com.lorlanex.driver_168.application.Gv;
import com.lorlanex.driver_168.service.MyService;
import com.lorlanex.driver_168.util.Connection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainTest extends AppTestBase
{
	/** Five tabs, base settings (225) into Gv, back asks and exit (238) takes the driver off line. */
	@Test
	public void tabsBaseInfoAndExit() throws Exception
	{
		loggedIn();
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		TabHost host = main.getTabHost();
		// Each tag is also the simple name of the activity class that the tab's intent opens.
		for (String tag : new String[] { "MainIndex", "MainOrder", "MainAccount", "MainMore", "MainShare" })
		{
			Intent content = shadowOf(shadowOf(host).getSpecByTag(tag)).getContentAsIntent();
			assertTrue(content.getComponent().getClassName().endsWith("." + tag));
		}
		// Main loads the base settings on a worker, so they are in Gv only after settle.
		settle();
		Gv gv = new Gv(app);
		assertEquals("http://www.example.com/about.html", gv.getWe());
		assertEquals("1.0", gv.getVe());

		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		// exitBtn0 confirms the exit; confirming both stops MyService and sends the off-line
		// command before Main finishes.
		exit.findViewById(R.id.exitBtn0).performClick();
		settle();
		assertTrue(main.isFinishing());
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// The status is read from the server, not the app, so it shows what the exit actually
		// sent.
		String status = new Connection().getResponse("<X>[{\"cmd\":\"204\",\"ak\":\"BJ168-BJ\",\"pn\":\"" + DRIVER
				+ "\",\"pd\":\"" + PASSWORD + "\"}]</X>");
		assertTrue(status, status.contains("\"ss\":\"下班\""));
	}

	/** A declaration returns to Main with turnTo=MainOrder: the order tab shows. */
	@Test
	public void turnToShowsOrderTab() throws Exception
	{
		loggedIn();
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		// newIntent delivers the extra to the running Main instead of building a second one.
		controller.newIntent(new Intent().putExtra("turnTo", "MainOrder"));
		settle();
		assertEquals("MainOrder", controller.get().getTabHost().getCurrentTabTag());
	}

	/** A result for a screen the order tab started through Main reaches the tab, which reloads (207). */
	@Test
	public void childResultReachesOrderTab() throws Exception
	{
		loggedIn();
		MainOrder tab = openTab("MainOrder");
		settle();
		// Command 206 puts an order on the server, so the reload after the result has an sa value
		// the assertion can check.
		new Connection().getResponse("<X>[{\"cmd\":\"206\",\"ak\":\"BJ168-BJ\",\"pn\":\"" + DRIVER + "\",\"pd\":\""
				+ PASSWORD + "\",\"sa\":\"西直门\",\"ti\":\"2024-06-23 20:00\"}]</X>");
		tab.add(null);
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		// The add action starts its screen with request code 10 through Main, and the result is
		// delivered back with that same intent.
		assertEquals(10, started.requestCode);
		shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
		settle();
		assertEquals("西直门", tab.orders.get(0).getSa());
	}
}
