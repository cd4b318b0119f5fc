/*
 * Opens the live price screen and the notice detail screen directly by intent and checks what each
 * shows, then checks that the price screen's clock thread ends with the activity. The thread is
 * found by comparing the JVM's live threads before and after setup, so the check relies on the
 * thread's class name ending in $TimeThread.
 */
package com.lorlanex.driver_168.activity.mainOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlanex.driver_168.AppTestBase;
import com.lorlanex.driver_168.R;
import com.lorlanex.driver_168.activity.mainIndex.MainIndex_detail;
import com.lorlanex.driver_168.data.Order;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainOrderExcutePriceTest extends AppTestBase
{
	/** The live price screen opens by intent and shows the order's fees; the notice detail screen opens with its layout. */
	@Test
	public void screensOpenByIntent()
	{
		// This Order is passed as the order extra: cw 12 shows as 12分, the non-numeric ch shows
		// empty, and ce shows 0.00 although it was never set.
		Order order = new Order();
		order.setCm("35.00");
		order.setCw("12");
		order.setCh("abc");
		Intent intent = new Intent(app, MainOrder_excute_price.class).putExtra("order", order);
		Activity price = Robolectric.buildActivity(MainOrder_excute_price.class, intent).setup().get();
		assertEquals("35.00", text(price, R.id.cm_tv));
		assertEquals("12分", text(price, R.id.cw_tv));
		assertEquals("", text(price, R.id.ch_tv));
		assertEquals("0.00", text(price, R.id.ce_tv));

		Activity detail = Robolectric.buildActivity(MainIndex_detail.class).setup().get();
		// The layout's root is the first child of android.R.id.content, and the root's first child
		// is the title text.
		ViewGroup content = (ViewGroup) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("公告详情", ((TextView) content.getChildAt(0)).getText().toString());
	}

	/** Closing the live price screen stops its clock thread. */
	@Test
	public void clockStopsWhenTheScreenCloses() throws Exception
	{
		// A snapshot of the live threads lets the new clock thread be told apart from threads that
		// were already running; if several new threads match, the last one seen is kept.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<MainOrder_excute_price> price = Robolectric.buildActivity(MainOrder_excute_price.class).setup();
		Thread clock = null;
		for (Thread t : Thread.getAllStackTraces().keySet())
		{
			if (!before.contains(t) && t.getClass().getName().endsWith("$TimeThread"))
			{
				clock = t;
			}
		}
		// Pause, stop and destroy take the activity through its full close; join waits up to 5
		// seconds for the thread to end before isAlive is checked.
		price.pause().stop().destroy();
		clock.join(5000);
		assertFalse(clock.isAlive());
	}

	private static String text(Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
