/*
 * Checks the login screen against the server replacement: a good login, the two remember
 * checkboxes, empty fields, the server's refusal codes and a server that is down. The login helper
 * builds a fresh UserLogin, fills both fields, sets both checkboxes, presses the login button and
 * settles, so each test can assert on what the worker's reply did. A later start of UserLogin
 * shows what the previous login chose to remember, and that is how the remember checks work.
 */
package com.lorlanex.driver_168.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lorlanex.driver_168.AppTestBase;
import com.lorlanex.driver_168.R;
import com.lorlanex.driver_168.activity.Main;
import com.lorlanex.driver_168.application.Gv;
import com.lorlanex.driver_168.service.MyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class UserLoginTest extends AppTestBase
{
	/** A good login saves the credentials, remembers them, opens Main and starts MyService. */
	@Test
	public void loginOpensMainAndStartsService() throws Exception
	{
		// The arguments are name, password, rememberPwd and rememberName; with remember-password
		// alone, both fields come back.
		UserLogin login = login(DRIVER, PASSWORD, true, false);

		Gv gv = new Gv(app);
		assertEquals(DRIVER, gv.getPn());
		assertEquals(PASSWORD, gv.getPd());
		assertEquals(Main.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertTrue(login.isFinishing());

		// A new instance shows what the screen restores at start.
		UserLogin again = Robolectric.buildActivity(UserLogin.class).setup().get();
		assertEquals(DRIVER, text(again, R.id.login_user_edit));
		assertEquals(PASSWORD, text(again, R.id.login_passwd_edit));
	}

	/** Remember-name only keeps the name for the next start but not the password; neither keeps nothing. */
	@Test
	public void rememberNameOnlyKeepsNoPassword() throws Exception
	{
		login(DRIVER, PASSWORD, false, true);
		UserLogin again = Robolectric.buildActivity(UserLogin.class).setup().get();
		assertEquals(DRIVER, text(again, R.id.login_user_edit));
		assertEquals("", text(again, R.id.login_passwd_edit));

		// The second login remembers nothing and overwrites what the first one kept.
		login(DRIVER, PASSWORD, false, false);
		again = Robolectric.buildActivity(UserLogin.class).setup().get();
		assertEquals("", text(again, R.id.login_user_edit));
	}

	@Test
	public void emptyNameOrPasswordIsRefused() throws Exception
	{
		UserLogin login = login("", PASSWORD, false, false);
		// Each empty field has its own toast, and no screen is opened.
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		login = login(DRIVER, "", false, false);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	/** The server's codes: 05 wrong password, 04 no such user; neither logs in. */
	@Test
	public void wrongPasswordAndUnknownUserShowTheirToasts() throws Exception
	{
		UserLogin login = login(DRIVER, "000000", false, false);
		assertEquals("您的密码不正确！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());

		login(DRIVER + "9", PASSWORD, false, false);
		assertEquals("该用户名不存在！", ShadowToast.getTextOfLatestToast());
		// A refused login saves nothing: the stored name stays null after the unknown user.
		assertNull(new Gv(app).getPn());
	}

	@Test
	public void serverDownShowsNetworkToast() throws Exception
	{
		// With the server stopped, the connection itself fails, and the screen reports this with a
		// network toast instead of a server code.
		server.stop();
		UserLogin login = login(DRIVER, PASSWORD, false, false);
		assertEquals("网速不给力,请重试!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	/**
	 * Each call builds a new screen, and setText replaces any values remembered from an earlier
	 * call before the click.
	 */
	private UserLogin login(String name, String password, boolean rememberPwd, boolean rememberName) throws Exception
	{
		UserLogin login = Robolectric.buildActivity(UserLogin.class).setup().get();
		((EditText) login.findViewById(R.id.login_user_edit)).setText(name);
		((EditText) login.findViewById(R.id.login_passwd_edit)).setText(password);
		((CheckBox) login.findViewById(R.id.rememberPwd)).setChecked(rememberPwd);
		((CheckBox) login.findViewById(R.id.rememberName)).setChecked(rememberName);
		ArrayList<View> found = new ArrayList<View>();
		// Clicks every Button whose text contains the login label.
		login.getWindow().getDecorView().findViewsWithText(found, "登录", View.FIND_VIEWS_WITH_TEXT);
		for (View v : found)
		{
			if (v instanceof Button)
				v.performClick();
		}
		// The login runs on a worker; settle waits for it and for its posted reply before the
		// caller checks anything.
		settle();
		return login;
	}

	private static String text(UserLogin login, int id)
	{
		return ((EditText) login.findViewById(id)).getText().toString();
	}
}
