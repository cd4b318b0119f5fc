/*
 * Checks the account tab and where it leads: the account figures and month list, one month's
 * items, and an item opening its order. Each list adapter adds one header row and one footer row
 * around the data, so three months count as five. Rows are built with the adapter's getView
 * instead of taken from a laid-out list, and the activities their clicks start are read back from
 * the shadow.
 */
package com.lorlanex.driver_168.activity.mainAccount;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlanex.driver_168.AppTestBase;
import com.lorlanex.driver_168.R;
import com.lorlanex.driver_168.activity.mainOrder.MainOrder_detail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainAccountTest extends AppTestBase
{
	/** Account info and months on the tab; a month opens its items; an item opens its order. */
	@Test
	public void accountMonthsItemsAndOrder() throws Exception
	{
		loggedIn();
		MainAccount account = openTab("MainAccount");
		settle();
		assertEquals("356.50", text(account, R.id.money));
		assertEquals("213.60", text(account, R.id.all_money));
		assertEquals("3", text(account, R.id.friend));
		assertEquals("120", text(account, R.id.integral));

		ListView months = (ListView) account.findViewById(R.id.list);
		assertEquals(1 + 3 + 1, months.getAdapter().getCount()); // header, 2024-06, 2024-05, 2024-04, footer
		// Position 1 is the first month, just after the header.
		View row = months.getAdapter().getView(1, null, months);
		assertEquals("2024-06", ((TextView) row.findViewById(R.id.year_month)).getText().toString());
		assertEquals("143.20", ((TextView) row.findViewById(R.id.income_money)).getText().toString());
		assertEquals("2", ((TextView) row.findViewById(R.id.order_num)).getText().toString());
		// The click passes the month in the intent that the detail screen is then built from.
		months.performItemClick(row, 1, 1);

		Intent intent = shadowOf(account).getNextStartedActivity();
		MainAccountMonthDetail detail = Robolectric.buildActivity(MainAccountMonthDetail.class, intent).setup().get();
		settle();
		ListView items = (ListView) detail.findViewById(R.id.list);
		assertEquals(1 + 2 + 1, items.getAdapter().getCount()); // header, I004, I003, footer
		// Position 2 skips both the header and the first item.
		ViewGroup item = (ViewGroup) items.getAdapter().getView(2, null, items);
		assertEquals("2024-06-18", ((TextView) item.findViewById(R.id.year_month)).getText().toString());
		assertEquals("A100004", ((TextView) item.findViewById(R.id.order_num)).getText().toString());
		// The order-detail control is found by its position inside the row's second child, so a
		// change to the row layout breaks this step.
		ViewGroup inner = (ViewGroup) item.getChildAt(1);
		inner.getChildAt(inner.getChildCount() - 1).performClick(); // 订单详情

		Intent order = shadowOf(detail).getNextStartedActivity();
		assertEquals(MainOrder_detail.class.getName(), order.getComponent().getClassName());
		assertEquals("A100004", order.getStringExtra("on"));
	}

	/** A refresh empties the month list at once, so no month of the old list is left to tap, until the reply comes. */
	@Test
	public void refreshShowsNoMonthsUntilTheReply() throws Exception
	{
		loggedIn();
		MainAccount account = openTab("MainAccount");
		settle();
		ListView months = (ListView) account.findViewById(R.id.list);
		// refresh empties the list before its request finishes, leaving only the header and footer
		// until settle lets the reply refill it.
		account.refresh();
		assertEquals(1 + 1, months.getAdapter().getCount());
		settle();
		assertEquals(1 + 3 + 1, months.getAdapter().getCount());
	}

	/** Load more asks the page again when it is not full: the items already held are not doubled. */
	@Test
	public void loadMoreDoesNotDoubleItems() throws Exception
	{
		loggedIn();
		Intent intent = new Intent(app, MainAccountMonthDetail.class);
		// The detail screen gets a month directly, without going through the tab; only ye is set,
		// under the key accountMont.
		AccountMonth month = new AccountMonth();
		month.setYe("2024-06");
		intent.putExtra("accountMont", month);
		MainAccountMonthDetail detail = Robolectric.buildActivity(MainAccountMonthDetail.class, intent).setup().get();
		settle();
		ListView items = (ListView) detail.findViewById(R.id.list);
		View footer = items.getAdapter().getView(items.getAdapter().getCount() - 1, null, items);
		// Load more sits in the footer row, so the footer is built with getView and its layout is
		// clicked.
		footer.findViewById(R.id.loadMoreLayout).performClick();
		settle();
		// The count is read from the app's shared item list, and two is the month's item count, so
		// the repeated page added nothing.
		assertEquals(2, app.getAccountItemDetailList().size());
	}

	private static String text(MainAccount a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
