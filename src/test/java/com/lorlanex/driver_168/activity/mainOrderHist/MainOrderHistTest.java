/*
 * Checks the two paged order lists, MainOrderHist reached from the MainMore tab and GrabOrder,
 * which show the same orders. It also checks that a row's detail button starts MainOrder_detail
 * with that row's order number. Paging goes through the local loadMore, which lets the workers
 * finish and forces a layout before the reply is handled; detailStarted reads the started intent
 * back.
 */
package com.lorlanex.driver_168.activity.mainOrderHist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.lorlanex.driver_168.AppTestBase;
import com.lorlanex.driver_168.R;
import com.lorlanex.driver_168.activity.grabOrder.GrabOrder;
import com.lorlanex.driver_168.activity.mainMore.MainMore;
import com.lorlanex.driver_168.activity.mainOrder.MainOrder_detail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Order history (MainMore -> MainOrderHist) and the GrabOrder list, with their way to the order detail. */
@RunWith(RobolectricTestRunner.class)
public class MainOrderHistTest extends AppTestBase
{
	@Test
	public void historyPagesByThreeAndOpensDetail() throws Exception
	{
		loggedIn();
		MainMore more = openTab("MainMore");
		click(more, "历史订单");
		MainOrderHist hist = Robolectric.buildActivity(MainOrderHist.class, shadowOf(more).getNextStartedActivity()).setup().get();
		settle();
		// The first page holds three orders; the second adds A100008 and A100009.
		assertEquals("[A100004 已完成，已结算, A100005 已销单, A100006 已完成，已结算]", shown(hist).toString());
		loadMore(hist);
		assertEquals("[A100004 已完成，已结算, A100005 已销单, A100006 已完成，已结算, A100008 已完成，已结算, A100009 已完成，已结算]",
				shown(hist).toString());
		// 5 held asks for page 2 again; its orders are already listed
		loadMore(hist);
		assertEquals(5, shown(hist).size());

		// The fourth row, index 3, is A100008, the first order of page 2.
		detailOf(rows(hist).get(3));
		assertEquals("A100008", detailStarted(hist));
	}

	@Test
	public void grabOrderListsTheSameOrders() throws Exception
	{
		loggedIn();
		GrabOrder grab = Robolectric.buildActivity(GrabOrder.class).setup().get();
		settle();
		assertEquals("[A100004 已完成，已结算, A100005 已销单, A100006 已完成，已结算]", shown(grab).toString());
		loadMore(grab);
		assertEquals(5, shown(grab).size());
		detailOf(rows(grab).get(1));
		assertEquals("A100005", detailStarted(grab));
	}

	/**
	 * Clicks the first child of the row's detail panel, the button a user taps.
	 */
	private static void detailOf(View row)
	{
		((ViewGroup) row.findViewById(R.id.order_detail)).getChildAt(0).performClick();
	}

	/** The order number the detail screen was started with. */
	private static String detailStarted(Activity a)
	{
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(MainOrder_detail.class.getName(), intent.getComponent().getClassName());
		return intent.getStringExtra("on");
	}

	/** Taps load more; a layout pass (here one that shortens the list) comes before the worker's reply is handled. */
	private void loadMore(Activity a) throws Exception
	{
		rows(a);
		a.findViewById(R.id.loadMoreLayout).performClick();
		// The worker is joined before the layout, so its reply is already waiting when the list is
		// shortened; settle then handles it.
		joinWorkers();
		View list = a.findViewById(R.id.list);
		// Shrinking the bottom edge by one pixel changes the list's size, which forces a real
		// layout pass.
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() - 1);
		settle();
	}
}
