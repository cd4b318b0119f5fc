/*
 * Sets up every Robolectric test with its own dispatch server replacement and a device that has
 * network, GPS, the app's permissions and a position, then gives the tests ways to act as the
 * driver. startDevice runs before each test and points the app at the server through the
 * driver168.server property, and stopServer shuts the server down afterwards. send and order
 * bypass the UI and talk to the server directly. settle and joinWorkers find the app's worker
 * threads by their package, so a test can wait for replies before it reads the screen. click,
 * rows, shown and openTab drive and read activities the way a user or the tab host would.
 */
package com.lorlanex.driver_168;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.lorlanex.driver_168.activity.Main;
import com.lorlanex.driver_168.application.App;
import com.lorlanex.driver_168.application.Gv;
import com.lorlanex.driver_168.util.Connection;
import com.lorlanex.driver_168.util.Tools;

import dispatch.DispatchServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared set-up of the Robolectric tests: the dispatch server replacement on a free port, a device with network,
 * GPS, the app's permissions and a position, and the host's part in running worker threads and tabs.
 */
public abstract class AppTestBase
{
	/**
	 * The server replacement accepts these credentials; loggedIn stores them and send puts them in
	 * every command.
	 */
	public static final String DRIVER = "13800000001";
	public static final String PASSWORD = "123456";

	protected DispatchServer server;
	protected App app;
	protected Main main;

	@Before
	public void startDevice() throws Exception
	{
		// Port 0 takes any free port, and the port actually bound is read back for the property
		// below.
		server = DispatchServer.start(0);
		// This is set before any activity is built, so the app's Connection requests reach this
		// test's server.
		System.setProperty("driver168.server", "http://localhost:" + server.getPort() + "/");
		app = (App) RuntimeEnvironment.getApplication();
		// The permissions are granted up front, so the app's permission checks pass without a
		// prompt.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.CALL_PHONE);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		LocationClient.setDevicePosition(39.91, 116.40, "北京");
	}

	@After
	public void stopServer()
	{
		// This stops whichever server the field holds at the end, including one that a test
		// started in place of the first.
		server.stop();
	}

	/** Saves the credentials as a successful login does. */
	protected void loggedIn()
	{
		// No server call is made here; the server is only reached later, when the app uses these
		// values.
		Gv gv = new Gv(app);
		gv.setPn(DRIVER);
		gv.setPd(PASSWORD);
	}

	/** Sends one command for an order straight to the server replacement as the driver (as another device would) and expects "01". */
	protected JSONObject send(String cmd, String on, String... keyValues) throws Exception
	{
		// Builds the same request shape the app sends; keyValues are read as name, value pairs, so
		// an odd count fails with ArrayIndexOutOfBoundsException.
		JSONObject q = new JSONObject().put("cmd", cmd).put("ak", "BJ168-BJ").put("pn", DRIVER).put("pd", PASSWORD).put("on", on);
		for (int i = 0; i < keyValues.length; i += 2)
		{
			q.put(keyValues[i], keyValues[i + 1]);
		}
		// The request goes wrapped in <X>[...]</X>, and the reply passes through
		// Tools.trimHeadTail before it is parsed as one JSON object.
		JSONObject r = new JSONObject(Tools.trimHeadTail(new Connection().getResponse("<X>[" + q + "]</X>")));
		// The command is the assertion message, so a failure names the command that was refused.
		assertEquals(cmd, "01", r.getString("rs"));
		return r;
	}

	/** The order as the server holds it (217). */
	protected JSONObject order(String on) throws Exception
	{
		return send("217", on).getJSONObject("fs");
	}

	/** Waits for the app's worker threads and runs what they posted to the main looper, until all is quiet. */
	protected void settle() throws InterruptedException
	{
		// Capped at 100 rounds; if the work never goes quiet, settle returns silently and the
		// test's own assertions report the problem.
		for (int round = 0; round < 100; round++)
		{
			List<Thread> workers = workers();
			for (Thread t : workers)
			{
				// Each join waits at most 10 seconds, so a stuck thread delays the test instead of
				// hanging it.
				t.join(10000);
			}
			shadowOf(Looper.getMainLooper()).idle();
			// Ends only when no worker was waited on this round, none started during idling and
			// the looper has nothing queued; a worker started by a posted task forces another
			// round.
			if (workers.isEmpty() && workers().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle())
			{
				return;
			}
		}
	}

	/** Waits for the app's worker threads, leaving what they posted in the main looper's queue. */
	protected static void joinWorkers() throws InterruptedException
	{
		// Unlike settle, this does not idle the looper, so a test can do something, such as a
		// layout pass, before the posted replies run.
		for (Thread t : workers())
		{
			t.join(10000);
		}
	}

	private static List<Thread> workers()
	{
		List<Thread> workers = new ArrayList<Thread>();
		for (Thread t : Thread.getAllStackTraces().keySet())
		{
			// A thread counts as a worker only if its class is in the app's thread package;
			// anonymous threads and pool threads are not waited for.
			if (t.isAlive() && t.getClass().getName().startsWith("com.lorlanex.driver_168.thread."))
			{
				workers.add(t);
			}
		}
		return workers;
	}

	/** Clicks the view showing exactly this text (else the first that contains it), or its clickable container. */
	protected static void click(Activity a, String text)
	{
		ArrayList<View> found = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// The first match is the fallback; with no match at all, get(0) throws
		// IndexOutOfBoundsException.
		View v = found.get(0);
		for (View f : found)
		{
			if (f instanceof TextView && ((TextView) f).getText().toString().equals(text))
			{
				v = f;
				break;
			}
		}
		// The matched text usually sits in a label inside a clickable button or row, so the click
		// goes to the nearest clickable ancestor.
		while (!v.isClickable())
		{
			v = (View) v.getParent();
		}
		v.performClick();
	}

	/** Lays the order list out on a tall screen and returns its order rows (header and footer left out). */
	protected static List<View> rows(Activity a)
	{
		ListView list = (ListView) a.findViewById(R.id.list);
		// A fixed, very tall size lets the list create a child for every row, since ListView only
		// creates children for rows that fit.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 8000);
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < list.getChildCount(); i++)
		{
			// The header and footer have no order_no view, and that is how they are left out.
			if (list.getChildAt(i).findViewById(R.id.order_no) != null)
			{
				rows.add(list.getChildAt(i));
			}
		}
		return rows;
	}

	/** Order number and status of each order row the list shows. */
	protected static List<String> shown(Activity a)
	{
		List<String> shown = new ArrayList<String>();
		for (View row : rows(a))
		{
			shown.add(((TextView) row.findViewById(R.id.order_no)).getText() + " "
					+ ((TextView) row.findViewById(R.id.order_status)).getText());
		}
		return shown;
	}

	/** Opens Main and does the tab host's part for one tab: builds its activity from the tab's intent as Main's child. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T openTab(String tag)
	{
		// Kept in the main field, so a test can read what was started through Main.
		main = Robolectric.buildActivity(Main.class).setup().get();
		TabHost host = main.getTabHost();
		host.setCurrentTabByTag(tag);
		// The tab host's own embedding is not run: the activity class is taken from the tab's
		// intent and built by hand.
		Intent intent = shadowOf(shadowOf(host).getSpecByTag(tag)).getContentAsIntent();
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(classOf(intent), intent);
		// The parent and current activity are set before setup, so the child's
		// startActivityForResult goes through Main as it would in a real tab.
		shadowOf(controller.get()).setParent(main);
		shadowOf(main).setCurrentActivity(controller.get());
		controller.setup();
		return (T) controller.get();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent)
	{
		try
		{
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		}
		catch (ClassNotFoundException e)
		{
			// A tab that names a class missing from the classpath fails the test instead of
			// returning null.
			throw new AssertionError(e);
		}
	}
}
