/*
 * Walks the order execution screen through its statuses. After each step it checks the status text
 * and the four action buttons, which buttons encodes as one string. Orders reach a status either
 * through the screen's own buttons and confirm dialogs or through send on the server. The screen
 * is then opened from the order tab or directly with an on extra. bindMyService must run before a
 * screen opens when the test needs the service's city. positive and settle let each request and
 * its reply finish before toasts, status and buttons are read.
 */
package com.lorlanex.driver_168.activity.mainOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlanex.driver_168.AppTestBase;
import com.lorlanex.driver_168.R;
import com.lorlanex.driver_168.service.MyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainOrderExcuteTest extends AppTestBase
{
	/** From the order tab's 执行 button: details (217), call the client (dialer, 211), sign arrival (212) with
	 * the city from MyService, begin driving (213), which opens the fee screen; the buttons follow each status. */
	@Test
	public void executesAnOrder() throws Exception
	{
		loggedIn();
		bindMyService();
		MainOrder_excute ex = openFromOrderTab("A100002");
		assertEquals("A100002", text(ex, R.id.order_no));
		assertEquals("13900000002", text(ex, R.id.client_call));
		assertEquals("已接单，正在前往", text(ex, R.id.order_status));
		// Just accepted: call and sign are open, begin and charge are locked.
		assertEquals("call:on sign:on begin:off charge:off", buttons(ex));

		ex.findViewById(R.id.call_client_btn).performClick();
		positive(ShadowAlertDialog.getLatestAlertDialog());
		Intent dial = shadowOf(ex).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:13900000002", dial.getDataString());
		// receiveResult delivers the dialer's return to the screen, and that return is what
		// reports the call; result code 0 with null data is all the screen gets.
		shadowOf(ex).receiveResult(dial, 0, null);
		settle();
		assertEquals("呼叫客户成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已呼叫到达", text(ex, R.id.order_status));
		assertEquals("call:on sign:on begin:off charge:off", buttons(ex));

		ex.findViewById(R.id.sign_arrive_btn).performClick();
		AlertDialog cityDialog = ShadowAlertDialog.getLatestAlertDialog();
		// The city field is prefilled with 北京 from MyService's fix, so confirming needs no typing.
		assertEquals("北京", ((EditText) shadowOf(cityDialog).getView()).getText().toString());
		positive(cityDialog);
		assertEquals("标记成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已到达，等待开始", text(ex, R.id.order_status));
		assertEquals("call:on sign:off begin:on charge:off", buttons(ex));

		ex.findViewById(R.id.begin_driver_btn).performClick();
		settle();
		assertEquals("代驾开始", ShadowToast.getTextOfLatestToast());
		assertEquals("已开始，行驶中", text(ex, R.id.order_status));
		assertEquals("call:on sign:off begin:off charge:on", buttons(ex));
		// Beginning the drive also starts the time-based fee screen.
		assertEquals(MainOrder_showfee_time.class.getName(), shadowOf(ex).getNextStartedActivity().getComponent().getClassName());
	}

	/** Status rule: an order not yet accepted (02) locks every action, one ended (07) allows call and declaration
	 * only; a single-driver order hides the partner button. */
	@Test
	public void buttonsFollowTheStatus() throws Exception
	{
		loggedIn();
		MainOrder_excute ex = open("A100001");
		assertEquals("已分派，待接单", text(ex, R.id.order_status));
		assertEquals("call:off sign:off begin:off charge:off", buttons(ex));
		assertEquals(View.GONE, ex.findViewById(R.id.look_btn).getVisibility());

		// The sends take the order to ended outside the screen, so reopening it shows that the
		// buttons follow a status the screen did not set itself.
		send("210", "A100001");
		send("212", "A100001", "ct", "北京");
		send("213", "A100001");
		send("234", "A100001", "tm", "120");
		send("214", "A100001", "pm", "185");
		ex = open("A100001");
		assertEquals("已结束，等待报单", text(ex, R.id.order_status));
		assertEquals("call:on sign:off begin:off charge:on", buttons(ex));
	}

	/** Signing arrival with an empty city is refused with a toast and sends nothing; the dialog stays and takes a
	 * city then. Without a connected service the field starts empty. */
	@Test
	public void arrivalNeedsACity() throws Exception
	{
		loggedIn();
		send("210", "A100001");
		MainOrder_excute ex = open("A100001");
		ex.findViewById(R.id.sign_arrive_btn).performClick();
		AlertDialog cityDialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText city = (EditText) shadowOf(cityDialog).getView();
		// With no bound service there is no city to prefill.
		assertEquals("", city.getText().toString());
		positive(cityDialog);
		assertEquals("当前城市为必填项!", ShadowToast.getTextOfLatestToast());
		// The status stays 03, the one accepting gave it, so nothing was sent.
		assertEquals("03", order("A100001").getString("ss"));
		// The dialog's window is still attached, so it stayed open for another try.
		assertTrue(cityDialog.getWindow().getDecorView().isAttachedToWindow());

		city.setText("天津");
		positive(cityDialog);
		assertEquals("已到达，等待开始", text(ex, R.id.order_status));
	}

	/** Partners (227) in the popup: a partner row dials that partner, the last row closes the popup. */
	@Test
	public void partnerRowsDialAndLastRowCloses() throws Exception
	{
		loggedIn();
		bindMyService();
		MainOrder_excute ex = open("A100002");
		ex.findViewById(R.id.look_btn).performClick();
		settle();
		assertTrue(ex.menuWindow.isShowing());
		ListView list = (ListView) ex.menuWindow.getContentView().findViewById(R.id.listView);
		// Two partner rows plus the closing row.
		assertEquals(3, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("陈师傅(D0003)  1.1公里", text(first, R.id.driver_name_tv));
		// A partner row's call button dials after confirmation and closes the popup.
		first.findViewById(R.id.driver_call_btn).performClick();
		positive(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("tel:13800000003", shadowOf(ex).getNextStartedActivity().getDataString());
		assertFalse(ex.menuWindow.isShowing());

		ex.findViewById(R.id.look_btn).performClick();
		settle();
		View last = list(ex).getAdapter().getView(2, null, list(ex));
		assertEquals("关闭", text(last, R.id.driver_call_btn));
		// The closing row reuses the same button id, labelled 关闭; its click closes the popup and
		// starts nothing.
		last.findViewById(R.id.driver_call_btn).performClick();
		assertFalse(ex.menuWindow.isShowing());
		assertNull(shadowOf(ex).getNextStartedActivity());
	}

	/** A reply that comes after the driver left the page opens no dialog on it. */
	@Test
	public void replyAfterLeavingShowsNothing() throws Exception
	{
		loggedIn();
		send("210", "A100001");
		MainOrder_excute ex = open("A100001");
		ex.findViewById(R.id.call_client_btn).performClick();
		positive(ShadowAlertDialog.getLatestAlertDialog());
		// Counting the dialogs shown so far makes any dialog the late reply opens visible as an
		// increase.
		int dialogs = ShadowDialog.getShownDialogs().size();
		shadowOf(ex).receiveResult(shadowOf(ex).getNextStartedActivity(), 0, null);
		// Leaving the page before settle means the call report's reply arrives after the screen is
		// gone.
		ex.onBackPressed();
		settle();
		// Status 04 shows that the report still reached the server.
		assertEquals("04", order("A100001").getString("ss"));
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}

	/** Clicks a dialog's positive button and lets what it starts finish. */
	private void positive(AlertDialog dialog) throws InterruptedException
	{
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
	}

	/** Does the host's part in binding MyService: the service runs (and has its fix) and binding hands out its binder. */
	private void bindMyService() throws Exception
	{
		// create, not bind, runs the service, and settle lets it get its fix before the binder is
		// handed out.
		MyService service = Robolectric.buildService(MyService.class).create().get();
		settle();
		// Robolectric then gives this binder to any bindService for MyService, so the screen
		// connects to this running instance.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MyService.class), service.onBind(null));
	}

	/** Accepts the order in the order tab, taps its 执行 button and opens the screen that starts. */
	private MainOrder_excute openFromOrderTab(String on) throws Exception
	{
		MainOrder tab = openTab("MainOrder");
		settle();
		// The row is looked up again before each tap, after the accept has settled, so the second
		// tap hits the row as it is shown after accepting.
		tap(row(tab, on), R.id.order_confirm);
		settle();
		tap(row(tab, on), R.id.order_excute);
		MainOrder_excute ex = Robolectric.buildActivity(MainOrder_excute.class, shadowOf(tab).getNextStartedActivity()).setup().get();
		settle();
		return ex;
	}

	private MainOrder_excute open(String on) throws Exception
	{
		MainOrder_excute ex = Robolectric.buildActivity(MainOrder_excute.class,
				new Intent(app, MainOrder_excute.class).putExtra("on", on)).setup().get();
		settle();
		return ex;
	}

	/** The four action buttons: "on" is clickable, blue with white text; "off" is locked, gray with gray text. */
	private static String buttons(MainOrder_excute ex)
	{
		return "call:" + state(ex, R.id.call_client_btn) + " sign:" + state(ex, R.id.sign_arrive_btn)
				+ " begin:" + state(ex, R.id.begin_driver_btn) + " charge:" + state(ex, R.id.charge_confirm_btn);
	}

	/**
	 * A button counts as on or off only when clickability, background drawable and text colour all
	 * agree; any disagreement gives mixed, which no expected string contains, so a half-updated
	 * button fails the comparison.
	 */
	private static String state(MainOrder_excute ex, int id)
	{
		Button b = (Button) ex.findViewById(id);
		// getCreatedFromResId gives the drawable resource the background was loaded from.
		int background = shadowOf(b.getBackground()).getCreatedFromResId();
		if (b.isClickable() && background == R.drawable.btn_style_blue && b.getCurrentTextColor() == ex.getResources().getColor(R.color.white))
		{
			return "on";
		}
		if (!b.isClickable() && background == R.drawable.btn_style_gray && b.getCurrentTextColor() == ex.getResources().getColor(R.color.gray))
		{
			return "off";
		}
		return "mixed";
	}

	private static ListView list(MainOrder_excute ex)
	{
		return (ListView) ex.menuWindow.getContentView().findViewById(R.id.listView);
	}

	/**
	 * The clickable control is the panel's first child, not the panel itself.
	 */
	private static void tap(View row, int panel)
	{
		((ViewGroup) row.findViewById(panel)).getChildAt(0).performClick();
	}

	/** The order tab's row that shows order on. */
	private static View row(MainOrder tab, String on)
	{
		ListView list = (ListView) tab.findViewById(R.id.list);
		// Laying the list out at 480 by 4000 makes it create row views before they are searched; a
		// row beyond that height would not be found.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		for (int i = 0; i < list.getChildCount(); i++)
		{
			TextView no = (TextView) list.getChildAt(i).findViewById(R.id.order_no);
			if (no != null && no.getText().toString().equals(on))
			{
				return list.getChildAt(i);
			}
		}
		// With no match the test fails and names the order number.
		throw new AssertionError("no row for " + on);
	}

	private static String text(MainOrder_excute ex, int id)
	{
		return ((TextView) ex.findViewById(id)).getText().toString();
	}

	private static String text(View row, int id)
	{
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
