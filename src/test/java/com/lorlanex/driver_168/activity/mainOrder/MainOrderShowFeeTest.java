/*
 * Drives the fee screens opened from MainOrder_excute through an order's end of driving and its
 * declaration, checking both the widgets and the order state the server then holds. Each test
 * first uses openFee to bring the order to driving and reach the screen that matches its pricing:
 * distance for A100001, time for A100002. type and text write and read TextViews directly, and
 * settle runs before the order is read back. The buttons unlock in sequence: begin reading, then
 * end reading, then declaration.
 */
package com.lorlanex.driver_168.activity.mainOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorlanex.driver_168.AppTestBase;
import com.lorlanex.driver_168.R;
import com.lorlanex.driver_168.activity.Main;
import com.lorlanex.driver_168.data.Order;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainOrderShowFeeTest extends AppTestBase
{
	/** From MainOrder_excute.showFee, begin odometer (234), end driving (214), enter and direct declaration (215). */
	@Test
	public void distanceFeeFromBeginToDeclaration() throws Exception
	{
		Activity fee = openFee("A100001", MainOrder_showfee_distance.class);
		// The end button stays disabled until a begin reading has been accepted.
		assertFalse(fee.findViewById(R.id.tm_end_btn).isEnabled());

		type(fee, R.id.tm_begin_tv, "120");
		fee.findViewById(R.id.tm_begin_btn).performClick();
		settle();
		assertEquals("120", order("A100001").getString("tm"));
		assertTrue(fee.findViewById(R.id.tm_end_btn).isEnabled());

		type(fee, R.id.tm_end_tv, "185");
		fee.findViewById(R.id.tm_end_btn).performClick();
		settle();
		assertEquals("07", order("A100001").getString("ss"));
		// cm_ed shows the distance driven: 185 minus 120 gives 65.
		assertEquals("65", text(fee, R.id.cm_ed));
		assertTrue(fee.findViewById(R.id.declaration_direct).isEnabled());

		// Entering the declaration only starts the confirm screen with the order, whose ss is
		// still 07; declaring directly afterwards is what moves it to 08.
		fee.findViewById(R.id.enter_declaration).performClick();
		Intent confirm = shadowOf(fee).getNextStartedActivity();
		assertEquals(MainOrder_confirm_distance.class.getName(), confirm.getComponent().getClassName());
		assertEquals("07", ((Order) confirm.getSerializableExtra("order")).getSs());

		fee.findViewById(R.id.declaration_direct).performClick();
		settle();
		assertEquals("08", order("A100001").getString("ss"));
		assertTurnToOrders(fee);
	}

	/** The time-based screen runs the same flow for a time-priced order. */
	@Test
	public void timeFeeFromBeginToDeclaration() throws Exception
	{
		Activity fee = openFee("A100002", MainOrder_showfee_time.class);
		assertFalse(fee.findViewById(R.id.declaration_direct).isEnabled());

		type(fee, R.id.tm_begin_tv, "500");
		fee.findViewById(R.id.tm_begin_btn).performClick();
		settle();
		assertEquals("500", order("A100002").getString("tm"));

		type(fee, R.id.tm_end_tv, "532");
		fee.findViewById(R.id.tm_end_btn).performClick();
		settle();
		// The time screen reports the end with a success toast, and its end field keeps the typed
		// 532.
		assertEquals("您已成功结束代驾!", ShadowToast.getTextOfLatestToast());
		assertEquals("07", order("A100002").getString("ss"));
		assertEquals("532", text(fee, R.id.tm_end_tv));
		assertTrue(fee.findViewById(R.id.enter_declaration).isEnabled());

		fee.findViewById(R.id.enter_declaration).performClick();
		Intent confirm = shadowOf(fee).getNextStartedActivity();
		assertEquals(MainOrder_confirm_time.class.getName(), confirm.getComponent().getClassName());
		assertEquals("A100002", ((Order) confirm.getSerializableExtra("order")).getOn());

		fee.findViewById(R.id.declaration_direct).performClick();
		settle();
		assertEquals("08", order("A100002").getString("ss"));
		assertTurnToOrders(fee);
	}

	/** A reading that is not three digits is refused with a dialog, at the begin and at the end; the server keeps none. */
	@Test
	public void readingsMustHaveThreeDigits() throws Exception
	{
		Activity fee = openFee("A100001", MainOrder_showfee_distance.class);
		type(fee, R.id.tm_begin_tv, "12");
		fee.findViewById(R.id.tm_begin_btn).performClick();
		settle();
		assertEquals("请填写里程表后三位,位数不足请补零！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// optString yields an empty string when the key is absent or empty, so this shows that no
		// begin reading was stored.
		assertEquals("", order("A100001").optString("tm"));

		type(fee, R.id.tm_begin_tv, "120");
		fee.findViewById(R.id.tm_begin_btn).performClick();
		settle();
		// Clearing the recorded dialogs makes the next check see only the dialog raised by the end
		// reading, not the one left over from the begin reading.
		ShadowAlertDialog.reset();
		type(fee, R.id.tm_end_tv, "85");
		fee.findViewById(R.id.tm_end_btn).performClick();
		settle();
		assertEquals("请填写里程表后三位,位数不足请补零！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// A refused end reading leaves the order at 06, so driving has not ended.
		assertEquals("06", order("A100001").getString("ss"));
	}

	/** Ending the time-priced order before a begin reading is refused by the server (03): a failure toast, still driving. */
	@Test
	public void endWithoutBeginReadingFails() throws Exception
	{
		Activity fee = openFee("A100002", MainOrder_showfee_time.class);
		type(fee, R.id.tm_end_tv, "532");
		fee.findViewById(R.id.tm_end_btn).performClick();
		settle();
		assertEquals("结束代驾失败!", ShadowToast.getTextOfLatestToast());
		assertEquals("06", order("A100002").getString("ss"));
	}

	/** Brings the order to driving (210, 212, 213), opens MainOrder_excute on it and clicks its fee button. */
	private Activity openFee(String on, Class<? extends Activity> expected) throws Exception
	{
		// The three commands run in this order before the screen opens, so the order is already
		// driving when excute loads it; 212 also carries ct.
		loggedIn();
		send("210", on);
		send("212", on, "ct", "北京");
		send("213", on);
		MainOrder_excute excute = Robolectric.buildActivity(MainOrder_excute.class,
				new Intent(app, MainOrder_excute.class).putExtra("on", on)).setup().get();
		settle();
		ArrayList<View> found = new ArrayList<View>();
		// The fee button is found by its label, view fee. Which fee screen it starts depends on
		// the order, so the intent's class is checked against expected before the screen is built.
		excute.getWindow().getDecorView().findViewsWithText(found, "查看费用", View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		Intent intent = shadowOf(excute).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		Activity fee = Robolectric.buildActivity(expected, intent).setup().get();
		settle();
		return fee;
	}

	private void assertTurnToOrders(Activity fee)
	{
		assertEquals("报单成功!", ShadowToast.getTextOfLatestToast());
		Intent main = shadowOf(fee).getNextStartedActivity();
		assertEquals(Main.class.getName(), main.getComponent().getClassName());
		assertEquals("MainOrder", main.getStringExtra("turnTo"));
		// The flags must match exactly, both set and nothing else, so an existing Main is brought
		// back to the top rather than stacked again.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, main.getFlags());
	}

	/**
	 * Sets a TextView's text directly, without key events.
	 */
	private static void type(Activity a, int id, String s)
	{
		((TextView) a.findViewById(id)).setText(s);
	}

	private static String text(Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
