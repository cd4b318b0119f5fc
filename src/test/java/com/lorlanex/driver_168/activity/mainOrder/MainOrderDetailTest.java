/*
 * Checks the order detail screen in two ways. First it is reached from a row of the order tab's
 * list, and the tapped row's order number must carry through to the detail fields. Then it is
 * opened directly on an order the server refuses, where only a toast appears and the fields stay
 * empty. Both tests read the views after settle, so the detail request's reply has arrived.
 */
package com.lorlanex.driver_168.activity.mainOrder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlanex.driver_168.AppTestBase;
import com.lorlanex.driver_168.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Order detail, opened from the order tab (MainOrderHistTest opens it from the history screens). */
@RunWith(RobolectricTestRunner.class)
public class MainOrderDetailTest extends AppTestBase
{
	@Test
	public void showsTheOrderOfTheRowTapped() throws Exception
	{
		loggedIn();
		MainOrder tab = openTab("MainOrder");
		settle();
		ListView list = (ListView) tab.findViewById(R.id.list);
		// A ListView only creates child views for rows it has laid out, so a fixed 480 by 8000
		// layout is forced to make every row exist before getChildAt is used.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 8000);
		// the header row comes first: the third order is the list's fourth child
		View row = list.getChildAt(3);
		assertEquals("A100003", ((TextView) row.findViewById(R.id.order_no)).getText().toString());
		((ViewGroup) row.findViewById(R.id.order_detail)).getChildAt(0).performClick();

		// The click on the order_detail panel's first child is what starts the detail screen, and
		// its intent is read from the tab.
		Intent intent = shadowOf(tab).getNextStartedActivity();
		assertEquals(MainOrder_detail.class.getName(), intent.getComponent().getClassName());
		MainOrder_detail detail = Robolectric.buildActivity(MainOrder_detail.class, intent).setup().get();
		settle();
		assertEquals("订单号：A100003", text(detail, R.id.on_tv));
		assertEquals("订单状态：已报单，等待结算", text(detail, R.id.ss_tv));
		assertEquals("客户姓名：孙先生", text(detail, R.id.mr_tv));
		assertEquals("代驾终点：亚运村", text(detail, R.id.ea_tv));
		assertEquals("行驶里程：25", text(detail, R.id.cm_tv));
		assertEquals("费用：69.00", text(detail, R.id.ce_tv));
	}

	@Test
	public void anOrderTheServerRefusesShowsNothing() throws Exception
	{
		loggedIn();
		// A100007 is another driver's order
		MainOrder_detail detail = Robolectric.buildActivity(MainOrder_detail.class, new Intent().putExtra("on", "A100007"))
				.setup().get();
		settle();
		assertEquals("获取订单详情失败!", ShadowToast.getTextOfLatestToast());
		// The empty order-number field shows that the screen filled nothing from the refused
		// reply.
		assertEquals("", text(detail, R.id.on_tv));
	}

	private static String text(Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
