/*
 * Checks the home tab: the driver status and the two buttons that change it, the lock while an
 * order is in hand, the notice list with its pull-to-refresh header, and recovery after the server
 * was down. Status changes and notice loads run on app workers, so each step is followed by settle
 * before the views are read. Notice counts include the list's header and footer, hence the added
 * 2. New notices go onto the server replacement with publishNotice before a pull is made from real
 * touch events.
 */
package com.lorlanex.driver_168.activity.mainIndex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorlanex.driver_168.AppTestBase;
import com.lorlanex.driver_168.R;
import com.lorlanex.driver_168.activity.mainMore.MyBrowser;
import com.lorlanex.driver_168.util.Connection;

import dispatch.DispatchServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

@RunWith(RobolectricTestRunner.class)
public class MainIndexTest extends AppTestBase
{
	/** The home tab shows the driver's status (204); off work and idle (208) switch it and the buttons. */
	@Test
	public void statusButtonsSwitchTheDriverStatus() throws Exception
	{
		loggedIn();
		MainIndex mi = openTab("MainIndex");
		settle();
		TextView status = (TextView) mi.findViewById(R.id.driver_status);
		Button idle = (Button) mi.findViewById(R.id.idle_btn);
		Button offWork = (Button) mi.findViewById(R.id.offwork_btn);
		assertEquals("空闲", status.getText().toString());
		// The tab locks the button for the current status through clickability, not through the
		// enabled state.
		assertFalse(idle.isClickable());
		assertTrue(offWork.isClickable());

		offWork.performClick();
		settle();
		assertEquals("下班", status.getText().toString());
		assertTrue(idle.isClickable());
		assertFalse(offWork.isClickable());
		// The progress dialog shown during the change closes once the reply has been handled.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		idle.performClick();
		settle();
		assertEquals("空闲", status.getText().toString());
		assertFalse(idle.isClickable());
	}

	/** While an order is in hand the server says "任务中" and both buttons are locked. */
	@Test
	public void onATaskBothButtonsAreLocked() throws Exception
	{
		loggedIn();
		// Command 210 makes the driver accept order A100001 directly on the server, so the tab
		// opens with an order in hand.
		String accept = "<X>[{\"cmd\":\"210\",\"ak\":\"BJ168-BJ\",\"pn\":\"" + DRIVER + "\",\"pd\":\"" + PASSWORD
				+ "\",\"on\":\"A100001\"}]</X>";
		assertTrue(new Connection().getResponse(accept).contains("\"01\""));
		MainIndex mi = openTab("MainIndex");
		settle();
		assertEquals("任务中", ((TextView) mi.findViewById(R.id.driver_status)).getText().toString());
		assertFalse(mi.findViewById(R.id.idle_btn).isClickable());
		assertFalse(mi.findViewById(R.id.offwork_btn).isClickable());
	}

	/** When the server can't be reached the status change gives up: the progress dialog closes. */
	@Test
	public void statusChangeWithoutServerClosesTheDialog() throws Exception
	{
		loggedIn();
		MainIndex mi = openTab("MainIndex");
		settle();
		// The server is stopped only after the tab has loaded, so only the status change meets a
		// dead server.
		server.stop();
		mi.findViewById(R.id.offwork_btn).performClick();
		settle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Notices (203) below the header row; a pull reloads without doubling them; a tap opens the notice. */
	@Test
	public void noticesRefreshAndOpen() throws Exception
	{
		loggedIn();
		// A finger on the screen puts the device in touch mode, where the list selects no row and its header stays at the top.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		MainIndex mi = openTab("MainIndex");
		settle();
		PullListView list = (PullListView) mi.findViewById(R.id.list);
		// Four notices from the server, plus the header and footer.
		assertEquals(4 + 2, list.getCount());
		// Position 1 is the first notice, after the header row.
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("司机端新版本说明", ((TextView) first.findViewById(R.id.notice_title)).getText().toString());

		pull(list);
		// The header's time label changes as soon as the pull is released, before the reload's
		// reply arrives.
		assertEquals("刚刚", ((TextView) list.findViewById(R.id.listview_header_time)).getText().toString());
		settle();
		// The count is unchanged after the reload, so the notices were not added a second time.
		assertEquals(4 + 2, list.getCount());

		// The row built earlier is clicked, and the notice opens in the browser with its title and
		// url as extras.
		list.performItemClick(first, 1, 1);
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(MyBrowser.class.getName(), next.getComponent().getClassName());
		assertEquals("司机端新版本说明", next.getStringExtra("title"));
		assertEquals("http://www.example.com/notice/1.html", next.getStringExtra("url"));
		// The tap started exactly one activity.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/** A pull adds the notices published since (203 pages oldest first), also once the app holds a full page of 5, and
	 * one sharing another's title. */
	@Test
	public void pullShowsNewlyPublishedNotices() throws Exception
	{
		loggedIn();
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		MainIndex mi = openTab("MainIndex");
		settle();
		PullListView list = (PullListView) mi.findViewById(R.id.list);
		// A fifth notice on the server, which the pull must add to the four already shown.
		server.publishNotice(notice(5));
		pull(list);
		settle();
		assertEquals(5 + 2, list.getCount());
		server.publishNotice(notice(6));
		server.publishNotice(notice(7));
		// Eight notices in all, so the pull now has to go past a full page of 5.
		server.publishNotice(notice(8).put("ti", "通知7")); // another notice with the same title
		pull(list);
		settle();
		assertEquals(8 + 2, list.getCount());
		// The row at position 7 carries the repeated title, so the notice sharing that title was
		// not dropped.
		assertEquals("通知7", ((TextView) list.getAdapter().getView(7, null, list).findViewById(R.id.notice_title)).getText().toString());
	}

	private static JSONObject notice(int n) throws Exception
	{
		// Notices differ by n in their date strings, title and url; n is appended after a 0, so it
		// has to be a single digit for the dates to keep their form.
		return new JSONObject().put("at", "2024-07-0" + n).put("ti", "通知" + n).put("cd", "01").put("cr", "调度中心")
				.put("ct", "2024-07-0" + n + " 09:00").put("url", "http://www.example.com/notice/" + n + ".html");
	}

	/** With no server at the start the list stays empty; a pull later fetches the notices, shown when the list is told. */
	@Test
	public void pullAfterAFailedLoadFetchesTheNotices() throws Exception
	{
		loggedIn();
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		server.stop();
		MainIndex mi = openTab("MainIndex");
		settle();
		PullListView list = (PullListView) mi.findViewById(R.id.list);
		// Only the header and footer: the failed load left no notices.
		assertEquals(2, list.getCount()); // the header and footer rows

		// A new server on a new port; the property is updated so the app's next request reaches
		// it, and the field is replaced so that stopServer stops this one.
		server = DispatchServer.start(0);
		System.setProperty("driver168.server", "http://localhost:" + server.getPort() + "/");
		pull(list);
		// A layout pass (here one that shortens the list) may come before the worker's reply is handled.
		joinWorkers();
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() - 1);
		settle();
		assertEquals(4 + 2, list.getCount());
	}

	/**
	 * settle() looks for live worker threads only after idling the main looper, so a reply posted while it idles
	 * by a thread that ends at once can be left in the queue: settle twice.
	 */
	/** Drags the list down by 200dp from the top and lets go. */
	private static void pull(PullListView list)
	{
		// 200dp is converted to pixels, so the drag covers the same distance at any screen
		// density.
		float dy = 200 * list.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		// Down, move and up share one downTime and the same x, 100 ms apart, which makes a
		// straight downward drag.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 10 + dy, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, 10 + dy, 0));
	}
}
