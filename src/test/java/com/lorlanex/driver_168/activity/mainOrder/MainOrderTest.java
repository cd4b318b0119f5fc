/*
 * Exercises the MainOrder tab and the screens it starts, against the server the app reaches
 * through Connection. Tests read the list through shown, rows and row, press a row's panel
 * buttons, and use send to change server state directly as the driver. Screens started for a
 * result are built from the recorded intent, and returnToMain routes their result back before the
 * list is checked again. settle follows each action that talks to the server, before anything is
 * asserted.
 */
package com.lorlanex.driver_168.activity.mainOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorlanex.driver_168.AppTestBase;
import com.lorlanex.driver_168.R;
import com.lorlanex.driver_168.service.MusicService;
import com.lorlanex.driver_168.util.Connection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Order list and accept, add order, cancel order: the MainOrder tab and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MainOrderTest extends AppTestBase
{
	@Test
	public void listsOrdersAndAcceptsOne() throws Exception
	{
		loggedIn();
		MainOrder tab = openTab("MainOrder");
		settle();
		assertEquals("[A100001 已分派，待接单, A100002 已分派，待接单, A100003 已报单，等待结算]", shown(tab).toString());
		// A100003 is already declared, so its row offers no accept button.
		assertEquals(View.GONE, row(tab, "A100003").findViewById(R.id.order_confirm).getVisibility());

		press(row(tab, "A100001"), R.id.order_confirm);
		settle();
		assertEquals("确认接单成功", ShadowToast.getTextOfLatestToast());
		// Accepting stops MusicService, so the ring for waiting orders ends.
		assertEquals(MusicService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals("[A100001 已接单，正在前往, A100002 已分派，待接单, A100003 已报单，等待结算]", shown(tab).toString());

		// now on a task, the driver can't take a second order
		press(row(tab, "A100002"), R.id.order_confirm);
		settle();
		assertEquals("您正在任务中，暂时无法接单!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void acceptOfAnOrderWithdrawnMeanwhileFails() throws Exception
	{
		loggedIn();
		MainOrder tab = openTab("MainOrder");
		settle();
		// Cancelling A100001 on the server first makes the later accept fail with rs 03, and then
		// no service is stopped.
		send("{\"cmd\":\"220\",\"on\":\"A100001\",\"rc\":\"01\",\"rr\":\"\"}");
		press(row(tab, "A100001"), R.id.order_confirm);
		settle();
		assertEquals("订单确认失败!cmd:210,rs=03", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStoppedService());
	}

	/** A reload empties the list at once, so no row of the old list is left to tap, until the reply comes. */
	@Test
	public void reloadShowsNoRowsUntilTheReply() throws Exception
	{
		loggedIn();
		MainOrder tab = openTab("MainOrder");
		settle();
		ListView list = (ListView) tab.findViewById(R.id.list);
		tab.refresh();
		// Right after refresh the adapter holds no orders: the count is made up only of header and
		// footer views.
		assertEquals(list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getCount());
		settle();
		assertEquals(3, rows(tab).size());
	}

	@Test
	public void pagesByThreeAndDropsRepeats() throws Exception
	{
		loggedIn();
		// Adding A100010 first puts it at the head of the list and pushes A100003 onto page 2,
		// since a page holds three orders.
		send("{\"cmd\":\"206\",\"sa\":\"首都机场T2\",\"ti\":\"2024-06-23 08:00\"}");
		MainOrder tab = openTab("MainOrder");
		settle();
		assertEquals("[A100010 已受理，待分派, A100001 已分派，待接单, A100002 已分派，待接单]", shown(tab).toString());
		loadMore(tab);
		assertEquals(4, shown(tab).size());
		assertEquals("A100003 已报单，等待结算", shown(tab).get(3));
		// 4 held asks for page 2 again; its order is already listed
		loadMore(tab);
		assertEquals(4, shown(tab).size());
	}

	@Test
	public void addsAnOrder() throws Exception
	{
		loggedIn();
		MainOrder tab = openTab("MainOrder");
		settle();
		click(tab, "新增订单");
		// The add screen is started for a result, with request code 10, through Main rather than
		// through the tab.
		IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(10, started.requestCode);
		MainOrder_add add = Robolectric.buildActivity(MainOrder_add.class, started.intent).setup().get();
		// The time field comes prefilled, so only the addresses need typing.
		assertFalse(field(add, R.id.ti_ed).getText().toString().isEmpty());
		field(add, R.id.sa_ed).setText("首都机场T2");
		field(add, R.id.ea_ed).setText("国贸");
		click(add, "提交订单");
		settle();
		assertEquals("新增订单成功", ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());
		returnToMain(started, add);
		assertEquals("[A100010 已受理，待分派, A100001 已分派，待接单, A100002 已分派，待接单]", shown(tab).toString());
		assertEquals("首都机场T2", ((TextView) row(tab, "A100010").findViewById(R.id.begin_address)).getText().toString());
	}

	@Test
	public void addRefusesMissingAddressOrTime() throws Exception
	{
		loggedIn();
		MainOrder_add add = Robolectric.buildActivity(MainOrder_add.class).setup().get();
		click(add, "提交订单");
		// The missing start address is caught on the screen itself: the toast is already there
		// without settle.
		assertEquals("请输入出发地址", ShadowToast.getTextOfLatestToast());
		field(add, R.id.sa_ed).setText("首都机场T2");
		field(add, R.id.ti_ed).setText("");
		click(add, "提交订单");
		settle();
		// An emptied time passes the screen's check and is refused by the server with rs 03; the
		// screen stays open for another try.
		assertEquals("新增订单失败!cmd:206,rs=03", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
	}

	@Test
	public void cancelsAnAcceptedOrder() throws Exception
	{
		loggedIn();
		send("{\"cmd\":\"210\",\"on\":\"A100001\"}");
		MainOrder tab = openTab("MainOrder");
		settle();
		// A100002 is not accepted, so its cancel panel is hidden; only the accepted A100001 can be
		// cancelled.
		assertEquals(View.GONE, row(tab, "A100002").findViewById(R.id.order_cancle).getVisibility());
		press(row(tab, "A100001"), R.id.order_cancle);
		IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals("A100001", started.intent.getStringExtra("on"));
		MainOrder_cancle cancle = Robolectric.buildActivity(MainOrder_cancle.class, started.intent).setup().get();
		((RadioButton) cancle.findViewById(R.id.reason_02)).setChecked(true);
		field(cancle, R.id.reason_edit).setText("电话关机");
		click(cancle, "确认销单");
		settle();
		assertEquals("销单成功", ShadowToast.getTextOfLatestToast());
		returnToMain(started, cancle);
		assertEquals("[A100002 已分派，待接单, A100003 已报单，等待结算]", shown(tab).toString());
	}

	@Test
	public void cancelOfADeclaredOrderIsRefused() throws Exception
	{
		loggedIn();
		Intent intent = new Intent().putExtra("on", "A100003");
		// The cancel screen is built directly with A100003's number. The server refuses to cancel
		// a declared order, and the screen does not finish.
		MainOrder_cancle cancle = Robolectric.buildActivity(MainOrder_cancle.class, intent).setup().get();
		click(cancle, "确认销单");
		settle();
		assertEquals("销单失败!cmd:220,rs=03", ShadowToast.getTextOfLatestToast());
		assertFalse(cancle.isFinishing());
	}

	/** The host's part: the finished screen's result goes to Main, which hands it to the tab. */
	private void returnToMain(IntentForResult started, Activity finished) throws Exception
	{
		// The screen must have set RESULT_OK. The recorded intent is passed back so Main can match
		// the result to its request.
		assertEquals(Activity.RESULT_OK, shadowOf(finished).getResultCode());
		shadowOf(main).receiveResult(started.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		settle();
	}

	/** A request straight to the server replacement as the driver, standing for what happens elsewhere meanwhile. */
	private static void send(String json) throws Exception
	{
		// The driver's ak, pn and pd are spliced in after the first brace, so
		// {"cmd":"210","on":"A100001"} goes out as
		// {"ak":"BJ168-BJ","pn":…,"pd":…,"cmd":"210","on":"A100001"}, wrapped in the X tag and an
		// array; the reply must contain rs 01.
		String req = json.replaceFirst("\\{", "{\"ak\":\"BJ168-BJ\",\"pn\":\"" + DRIVER + "\",\"pd\":\"" + PASSWORD + "\",");
		assertTrue(new Connection().getResponse("<X>[" + req + "]</X>").contains("\"rs\":\"01\""));
	}

	private void loadMore(MainOrder tab) throws Exception
	{
		rows(tab);
		tab.findViewById(R.id.loadMoreLayout).performClick();
		settle();
	}

	private static View row(Activity a, String orderNo)
	{
		for (View row : rows(a))
		{
			if (((TextView) row.findViewById(R.id.order_no)).getText().toString().equals(orderNo))
			{
				return row;
			}
		}
		// A missing order fails the test with its number rather than returning null.
		throw new AssertionError("no row " + orderNo);
	}

	/** Clicks the button in a row's panel (detail, confirm, excute, cancle). */
	private static void press(View row, int panel)
	{
		View button = ((ViewGroup) row.findViewById(panel)).getChildAt(0);
		// performClick fires the listener even on a hidden view, so the panel must be visible for
		// the press to stand for a real tap.
		assertEquals(View.VISIBLE, ((View) button.getParent()).getVisibility());
		button.performClick();
	}

	private static EditText field(Activity a, int id)
	{
		return (EditText) a.findViewById(id);
	}
}
