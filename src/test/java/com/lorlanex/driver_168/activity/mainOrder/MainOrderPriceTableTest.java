/*
 * Checks, under Robolectric, that MainOrder_excute hands off to MainOrder_priceTable and that the
 * price screen's WebView is set up. The excute screen is built for order A100001, its price button
 * is found by its label and clicked, and the intent it started then builds the price screen, whose
 * WebView is inspected.
 */
package com.lorlanex.driver_168.activity.mainOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.lorlanex.driver_168.AppTestBase;
import com.lorlanex.driver_168.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainOrderPriceTableTest extends AppTestBase
{
	/** MainOrder_excute's price button opens the price table, whose WebView loads the order's pl. */
	@Test
	public void priceTableLoadsTheOrdersPriceList() throws Exception
	{
		loggedIn();
		MainOrder_excute excute = Robolectric.buildActivity(MainOrder_excute.class,
				new Intent(app, MainOrder_excute.class).putExtra("on", "A100001")).setup().get();
		settle();
		ArrayList<View> found = new ArrayList<View>();
		// The button is found by its visible label, pricing rules; get(0) throws if no view
		// carries that text.
		excute.getWindow().getDecorView().findViewsWithText(found, "计费规则", View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();

		MainOrder_priceTable prices = Robolectric.buildActivity(MainOrder_priceTable.class,
				shadowOf(excute).getNextStartedActivity()).setup().get();
		WebView web = (WebView) prices.findViewById(R.id.prices_web);
		assertEquals("http://www.example.com/price.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
	}
}
