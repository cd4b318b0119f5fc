/*
 * Tests the declaration screens an ended order leads to. openConfirm pushes an order through the
 * server's steps with send, then opens it the way a driver would: through MainOrder_excute, its
 * fee screen and the enter-declaration button. It also checks which confirm screen, distance or
 * time, that chain picks. The tests edit the km, time or amount fields, switch the payment spinner
 * with choose and read back the balance, fee, income and paid-in fields. submit checks the success
 * toast and the return to Main's order tab, and the server's order JSON shows what was declared.
 */
package com.lorlanex.driver_168.activity.mainOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorlanex.driver_168.AppTestBase;
import com.lorlanex.driver_168.R;
import com.lorlanex.driver_168.activity.Main;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainOrderConfirmTest extends AppTestBase
{
	/**
	 * Balances (233, 230), fee for a changed km (231, 232) with the extra fee shown and declared, group
	 * balance payment, declaration (215), back to the order tab.
	 */
	@Test
	public void declareByDistance() throws Exception
	{
		// With begin 120, end 185 and an extra fee of 10, the screen starts at 159.00; the paid-in
		// test, without the extra fee, starts at 149.00, so the 10 is added on top.
		Activity confirm = openConfirm("A100001", "120", "185", "10", MainOrder_confirm_distance.class);
		assertEquals("50.00", text(confirm, R.id.clientBalance));
		assertEquals("集团余额:300.00 元", text(confirm, R.id.groupBalance));
		assertEquals("159.00", text(confirm, R.id.moneyModify));

		// Typing into the km field recalculates the fee: 20 km gives 69.00, and the incomes split
		// it 80 to 20, 69.00 × 0.8 = 55.20 and 69.00 × 0.2 = 13.80.
		type(confirm, R.id.kmModify, "20");
		settle();
		assertEquals("69.00", text(confirm, R.id.moneyModify));
		assertEquals("55.20元", text(confirm, R.id.driverIncome));
		assertEquals("13.80元", text(confirm, R.id.companyIncome));
		assertEquals("69.00", text(confirm, R.id.paidIn));

		// Position 2 pays from the group balance; 300.00 covers 69.00, so nothing is paid in, and
		// the server records the payment type as 03.
		choose(confirm, 2);
		assertEquals("0.00", text(confirm, R.id.paidIn));
		submit(confirm);
		JSONObject order = order("A100001");
		assertEquals("08", order.getString("ss"));
		assertEquals("03", order.getString("py"));
		assertEquals("20", order.getString("eh"));
		assertEquals("69.00", order.getString("ee"));
		assertEquals("55.20", order.getString("di"));
	}

	/** The time-based screen (a client without a group account), paying from the client's own balance, which the server then draws on. */
	@Test
	public void declareByTime() throws Exception
	{
		// Begin 500 and end 532 with no extra fee open the time-based screen at 59.00; this client
		// has 20.00 of its own and no group account.
		Activity confirm = openConfirm("A100002", "500", "532", "", MainOrder_confirm_time.class);
		assertEquals("20.00", text(confirm, R.id.clientBalance));
		assertEquals("集团余额:0 元", text(confirm, R.id.groupBalance));
		assertEquals("59.00", text(confirm, R.id.moneyModify));

		// 90 in the time field raises the fee to 89.00, and the driver's part is again 80 percent:
		// 89.00 × 0.8 = 71.20.
		type(confirm, R.id.timeModify, "90");
		settle();
		assertEquals("89.00", text(confirm, R.id.moneyModify));
		assertEquals("71.20元", text(confirm, R.id.driverIncome));

		// Paying from the client's own 20.00 leaves 89.00 − 20.00 = 69.00 to pay in, which the
		// server keeps as re.
		choose(confirm, 1);
		assertEquals("69.00元", text(confirm, R.id.paidIn));
		submit(confirm);
		assertEquals("08", order("A100002").getString("ss"));
		assertEquals("89.00", order("A100002").getString("ee"));
		assertEquals("69.00", order("A100002").getString("re"));
		// Asking for the client's balance afterwards shows that the 20.00 was drawn down to 0.00.
		assertEquals("0.00", send("233", "A100002").getJSONArray("fs").getJSONObject(0).getString("pr"));
	}

	/** Paid in: cash is the whole amount, a balance pays what it covers, nothing is paid in when it covers all. */
	@Test
	public void paidInFollowsPaymentChoice() throws Exception
	{
		Activity confirm = openConfirm("A100001", "120", "185", "", MainOrder_confirm_distance.class);
		// Without the extra fee the amount is 149.00. The client's 50.00 leaves 99.00 to pay in,
		// and cash takes all 149.00. Once the amount is typed down to 30, the 50.00 balance covers
		// it, leaving 0.00, and so does the group's 300.00.
		choose(confirm, 1);
		assertEquals("99.00", text(confirm, R.id.paidIn));
		choose(confirm, 0);
		assertEquals("149.00", text(confirm, R.id.paidIn));
		type(confirm, R.id.moneyModify, "30");
		choose(confirm, 1);
		assertEquals("0.00", text(confirm, R.id.paidIn));
		choose(confirm, 2);
		assertEquals("0.00", text(confirm, R.id.paidIn));
	}

	/** A declaration the server refuses (03, the order is no longer ended) shows a failure toast and stays. */
	@Test
	public void refusedDeclarationStays() throws Exception
	{
		Activity confirm = openConfirm("A100001", "120", "185", "", MainOrder_confirm_distance.class);
		// Declaring the order on the server first moves it past the ended state, so the screen's
		// own declaration is refused.
		send("215", "A100001");
		click(confirm, "提交报单");
		settle();
		assertEquals("报单失败!", ShadowToast.getTextOfLatestToast());
		// No started activity means the screen did not go back to the order tab.
		assertNull(shadowOf(confirm).getNextStartedActivity());
	}

	/** Drives the order to its end on the server (extra fee xf), then opens it as the driver does: MainOrder_excute, its fee screen, enter declaration. */
	private Activity openConfirm(String on, String begin, String end, String xf, Class<? extends Activity> expected) throws Exception
	{
		loggedIn();
		// The sends take the order through its statuses up to ended; tm carries the begin reading,
		// pm the end reading, and an empty xf means no extra fee.
		send("210", on);
		send("212", on, "ct", "北京");
		send("213", on);
		send("234", on, "tm", begin);
		send("214", on, "pm", end, "xf", xf);
		Activity excute = Robolectric.buildActivity(MainOrder_excute.class,
				new Intent(app, MainOrder_excute.class).putExtra("on", on)).setup().get();
		settle();
		click(excute, "查看费用");
		Intent intent = shadowOf(excute).getNextStartedActivity();
		// The fee screen's class is read from the intent, because which fee screen opens depends
		// on the order; asSubclass checks that it is an Activity.
		Activity fee = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		settle();
		fee.findViewById(R.id.enter_declaration).performClick();
		intent = shadowOf(fee).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		Activity confirm = Robolectric.buildActivity(expected, intent).setup().get();
		settle();
		return confirm;
	}

	private void choose(Activity confirm, int position) throws Exception
	{
		((Spinner) confirm.findViewById(R.id.ft_spin)).setSelection(position);
		// settle lets the screen react to the new selection before the fields are read.
		settle();
	}

	private void submit(Activity confirm) throws Exception
	{
		click(confirm, "提交报单");
		settle();
		assertEquals("报单成功!", ShadowToast.getTextOfLatestToast());
		Intent main = shadowOf(confirm).getNextStartedActivity();
		assertEquals(Main.class.getName(), main.getComponent().getClassName());
		assertEquals("MainOrder", main.getStringExtra("turnTo"));
		// Exactly these two flags, which bring an existing Main back to the top instead of
		// stacking a new one.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, main.getFlags());
	}

	private static void type(Activity a, int id, String s)
	{
		((TextView) a.findViewById(id)).setText(s);
	}

	private static String text(Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
