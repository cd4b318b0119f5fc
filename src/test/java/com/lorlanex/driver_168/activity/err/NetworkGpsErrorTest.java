/*
 * Checks the network and GPS error screen: how the app reaches it when the network is down at
 * login or GPS is off in Main, and what its buttons and back key do. The first test disconnects
 * every network the shadow connectivity manager knows, logs in, then builds the error screen from
 * the very intent the login started, so any extras it carries are used. Dialogs are answered
 * through ShadowAlertDialog's latest dialog, so each click has to follow the action that opened
 * that dialog.
 */
package com.lorlanex.driver_168.activity.err;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorlanex.driver_168.AppTestBase;
import com.lorlanex.driver_168.R;
import com.lorlanex.driver_168.activity.Main;
import com.lorlanex.driver_168.activity.login.UserLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NetworkGpsErrorTest extends AppTestBase
{
	/** With no network a worker thread (login) opens the error screen; its buttons call and open settings. */
	@Test
	public void noNetworkOpensErrorScreen() throws Exception
	{
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Every network type is marked disconnected, not just the active one, so no connectivity
		// check finds a connection.
		for (NetworkInfo info : cm.getAllNetworkInfo())
		{
			shadowOf(cm).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					info.getType(), 0, false, NetworkInfo.State.DISCONNECTED));
		}
		UserLogin login = Robolectric.buildActivity(UserLogin.class).setup().get();
		((EditText) login.findViewById(R.id.login_user_edit)).setText(DRIVER);
		((EditText) login.findViewById(R.id.login_passwd_edit)).setText(PASSWORD);
		ArrayList<View> found = new ArrayList<View>();
		// Only Buttons are clicked, which skips labels that merely contain the same text.
		login.getWindow().getDecorView().findViewsWithText(found, "登录", View.FIND_VIEWS_WITH_TEXT);
		for (View v : found)
		{
			if (v instanceof Button)
				v.performClick();
		}
		settle();
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(NetworkGpsError.class.getName(), next.getComponent().getClassName());
		// The login screen finishes itself on its way to the error screen.
		assertTrue(login.isFinishing());

		NetworkGpsError err = Robolectric.buildActivity(NetworkGpsError.class, next).setup().get();
		Button phone = (Button) err.findViewById(R.id.networkgpserror__button_phone);
		phone.performClick();
		// The call button first asks for confirmation; the call intent follows only after the
		// positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		Intent call = shadowOf(err).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The number dialled is the button's own text.
		assertEquals("tel:" + phone.getText(), call.getDataString());

		err.findViewById(R.id.networkgpserror__button_setupnetwork).performClick();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(err).getNextStartedActivity().getAction());
	}

	/** GPS off counts too; Main's own error handler leaves for the error screen. */
	@Test
	public void gpsOffInMainOpensErrorScreen() throws Exception
	{
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Turns off the GPS provider that startDevice enabled, while the network stays up.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		settle();
		assertEquals(NetworkGpsError.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	/** Back asks: "返回程序" stays, "退出程序" closes the screen. */
	@Test
	public void backAsksBeforeLeaving() throws Exception
	{
		// Built without an intent, so this checks that the screen works without extras.
		NetworkGpsError err = Robolectric.buildActivity(NetworkGpsError.class).setup().get();
		err.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The negative button is the stay choice, so the screen must not finish.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		settle();
		assertFalse(err.isFinishing());
		err.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(err.isFinishing());
	}
}
