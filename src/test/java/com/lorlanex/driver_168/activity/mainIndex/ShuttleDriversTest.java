/*
 * Drives the shuttle-driver map screen end to end under Robolectric. It reaches ShuttleDrivers
 * from the home tab's button, then reads the popup views the screen adds as MapView children to
 * see which drivers were loaded. It also checks that tapping a popup leads through a confirm
 * dialog to a call intent. A second test moves the device position and presses refresh twice to
 * see the popups replaced. The helpers popups and button walk view trees, so the checks rely on
 * each popup holding driver_name_tv and driver_call_tv and on the shuttle button's exact label.
 */
package com.lorlanex.driver_168.activity.mainIndex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.lorlanex.driver_168.AppTestBase;
import com.lorlanex.driver_168.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ShuttleDriversTest extends AppTestBase
{
	/** The home tab's shuttle button opens the map; the first fix loads the drivers near it (236) as popups; a popup calls. */
	@Test
	public void nearbyShuttleDriversShowOnTheMapAndCanBeCalled() throws Exception
	{
		loggedIn();
		MainIndex mi = openTab("MainIndex");
		settle();
		// button searches the whole decor view, so the label is found however deeply the tab nests
		// it; if no Button has exactly this text it returns null and the click throws a
		// NullPointerException.
		button(mi.getWindow().getDecorView(), "班车司机").performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(ShuttleDrivers.class.getName(), intent.getComponent().getClassName());

		// The captured intent is replayed so the screen starts with whatever extras the tab put in
		// it; setup runs the activity through create, start and resume.
		ShuttleDrivers sd = Robolectric.buildActivity(ShuttleDrivers.class, intent).setup().get();
		settle();
		MapView map = (MapView) sd.findViewById(R.id.bmapsView);
		// Within reach of the device's position: the two Beijing shuttles, not the Tianjin one.
		assertEquals(new HashSet<String>(Arrays.asList("班车 马师傅 13700000001", "班车 何师傅 13700000002")), popups(map));

		// Every MapView child is taken as a popup, so the first one may be either driver; reading
		// its number from the view keeps the later checks right whichever it is.
		View popup = map.getChildAt(0);
		String phone = ((TextView) popup.findViewById(R.id.driver_call_tv)).getText().toString();
		popup.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("电话: " + phone, shadowOf(dialog).getMessage().toString());
		// Confirming the dialog is what starts the call, and settle lets that finish before the
		// application's started-activity queue is read.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + phone, call.getDataString());
	}

	/** 重新定位 in another city: the first press reloads at the last fix, the second at the new one, whose drivers replace the old. */
	@Test
	public void relocatingReplacesThePopups() throws Exception
	{
		loggedIn();
		ShuttleDrivers sd = Robolectric.buildActivity(ShuttleDrivers.class).setup().get();
		settle();
		// The new position only counts from the next fix: the first refresh still reloads around
		// Beijing, and only the second, after settle, loads around Tianjin, so a single refresh
		// would leave the old popups.
		LocationClient.setDevicePosition(39.13, 117.20, "天津");
		sd.refresh(null);
		settle();
		sd.refresh(null);
		settle();
		assertEquals(new HashSet<String>(Arrays.asList("班车 罗师傅 13700000003")), popups((MapView) sd.findViewById(R.id.bmapsView)));
	}

	/** The name and number on each popup on the map. */
	private static Set<String> popups(MapView map)
	{
		// A set makes the check independent of the order the popups were added in; two popups with
		// the same name and number would collapse into one entry.
		Set<String> shown = new HashSet<String>();
		for (int i = 0; i < map.getChildCount(); i++)
		{
			shown.add(((TextView) map.getChildAt(i).findViewById(R.id.driver_name_tv)).getText() + " "
					+ ((TextView) map.getChildAt(i).findViewById(R.id.driver_call_tv)).getText());
		}
		return shown;
	}

	/**
	 * Depth-first search: v itself wins if it is a Button with exactly this text, otherwise each
	 * child subtree is tried in order and the first match is returned, or null; a view that is not
	 * a ViewGroup ends the loop at once.
	 */
	private static Button button(View v, String text)
	{
		if (v instanceof Button && text.equals(((Button) v).getText().toString()))
		{
			return (Button) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
		{
			Button b = button(((ViewGroup) v).getChildAt(i), text);
			if (b != null)
			{
				return b;
			}
		}
		return null;
	}
}
