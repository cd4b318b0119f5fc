/*
 * Tests MyService's location reporting and MusicService's ring. startService creates the service
 * and lets its start-up work finish. report advances the main looper by MyService.FIRST_REPORT so
 * the report timer fires once, then waits for the threads it started. send queries the server
 * directly as the logged-in driver, so a test can check what a report stored or put the driver on
 * an order first.
 */
package com.lorlanex.driver_168.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorlanex.driver_168.AppTestBase;
import com.lorlanex.driver_168.util.Connection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest extends AppTestBase
{
	/** The fix sets the position, the report (218) reaches the server, waiting orders ring; getCity answers. */
	@Test
	public void reportsLocationAndRingsForWaitingOrders() throws Exception
	{
		loggedIn();
		// Both coordinates are zeroed first, so the asserted values can only have come from this
		// service.
		MyService.myLocationLatitude = 0;
		MyService.myLocationLongitude = 0;
		MyService service = startService();
		assertEquals(39.91, MyService.myLocationLatitude, 1e-9);
		assertEquals(116.40, MyService.myLocationLongitude, 1e-9);
		// onBind returns the service's binder, and Stub.asInterface turns it into the ITestService
		// interface that answers getCity.
		assertEquals("北京", ITestService.Stub.asInterface(service.onBind(new Intent())).getCity());

		report();
		// 204 reads the stored report back; gs carries longitude before latitude, 116.4 then
		// 39.91.
		assertTrue(send("204").contains("\"gs\":\"116.4,39.91\""));
		Intent coming = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("android.intent.action.ORDER_COMING", coming.getAction());
		assertEquals("有新订单", coming.getStringExtra("msg"));
		assertEquals(MusicService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	/** While an order runs (curOrderNo), its route point (219) goes to the server too, which accepts it. */
	@Test
	public void currentOrderSendsRoutePoint() throws Exception
	{
		loggedIn();
		// The running order is marked in the user preferences before the service is created.
		app.getSharedPreferences("user", 0).edit().putString("curOrderNo", "A100001").commit();
		MyService service = startService();
		final List<String> route = new ArrayList<String>();
		final Handler own = service.servHandler;
		// servHandler is replaced after the start but before the timer fires. The wrapper records
		// messages whose what is 3 and then hands every message to the original, so the service
		// behaves as before.
		service.servHandler = new Handler(Looper.getMainLooper())
		{
			public void handleMessage(Message msg)
			{
				if (msg.what == 3)
					route.add((String) msg.obj);
				own.handleMessage(msg);
			}
		};
		report();
		// Exactly one message with what 3 arrived, and its payload is 01.
		assertEquals("[01]", route.toString());
	}

	/** A busy driver (an order in hand) gets no ring though orders wait. */
	@Test
	public void busyDriverIsNotRung() throws Exception
	{
		loggedIn();
		// The cmd text closes its own quote to add an on field, which sends cmd 210 for A100001
		// and puts an order in the driver's hand.
		assertTrue(send("210\",\"on\":\"A100001").contains("\"rs\":\"01\""));
		startService();
		report();
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
		assertNull(shadowOf(app).getNextStartedService());
	}

	/** The ring loops until the service stops; a second start keeps the same player. */
	@Test
	public void musicLoopsUntilStopped()
	{
		// Every media source reports a 1000 ms length with no preparation delay, so the player can
		// prepare and play.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ServiceController<MusicService> music = Robolectric.buildService(MusicService.class).create().startCommand(0, 1);
		MediaPlayer player = ReflectionHelpers.getField(music.get(), "player");
		assertTrue(player.isLooping());
		assertTrue(player.isPlaying());
		// A second start, with id 2, must reuse the player rather than create another.
		music.startCommand(0, 2);
		assertSame(player, ReflectionHelpers.getField(music.get(), "player"));
		music.destroy();
		assertFalse(player.isPlaying());
		// destroy leaves the player released, in the END state.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	private MyService startService() throws Exception
	{
		MyService service = Robolectric.buildService(MyService.class).create().startCommand(0, 1).get();
		settle();
		return service;
	}

	/** Lets the report timer's first turn come and waits for its threads. */
	private void report() throws Exception
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MyService.FIRST_REPORT));
		settle();
	}

	private String send(String cmd)
	{
		return new Connection().getResponse("<X>[{\"cmd\":\"" + cmd + "\",\"ak\":\"BJ168-BJ\",\"pn\":\"" + DRIVER + "\",\"pd\":\""
				+ PASSWORD + "\"}]</X>");
	}
}
