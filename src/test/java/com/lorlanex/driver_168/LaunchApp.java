/*
 * Builds the login activity through its whole lifecycle and prints its visible views as a text
 * outline. print walks the views depth first, skips any view that is not VISIBLE together with its
 * children, and labels each text view as a field, checkbox, button or text.
 */
package com.lorlanex.driver_168;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlanex.driver_168.activity.login.UserLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a user does (the launcher, UserLogin) with the server replacement running, and prints what
 * the login screen shows. Run by the README's start command; not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp extends AppTestBase
{
	@Test
	public void start()
	{
		UserLogin login = Robolectric.buildActivity(UserLogin.class).setup().get();
		System.out.println("== " + login.getString(R.string.app_name) + ": login screen ==");
		print(login.getWindow().getDecorView(), "");
	}

	/**
	 * indent is passed to children unchanged, so the output is flat. A hint in parentheses stands
	 * in for empty text, and [x] marks a checked box.
	 */
	private static void print(View v, String indent)
	{
		if (v.getVisibility() != View.VISIBLE)
		{
			return;
		}
		if (v instanceof TextView)
		{
			TextView t = (TextView) v;
			String kind = v instanceof EditText ? "field" : v instanceof CheckBox ? "checkbox" : v.isClickable() ? "button" : "text";
			String text = t.getText().length() > 0 ? t.getText().toString() : t.getHint() == null ? "" : "(" + t.getHint() + ")";
			System.out.println(indent + "[" + kind + "] " + text + (v instanceof CheckBox && ((CheckBox) v).isChecked() ? " [x]" : ""));
		}
		if (v instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			{
				print(((ViewGroup) v).getChildAt(i), indent);
			}
		}
	}
}
