/*
 * Covers the MainShare tab and the three share screens it opens. The first test checks the
 * invitation line and the intent each button starts. The second builds each share screen from an
 * intent carrying content and checks that none reports a success when no service answers. CONTENT
 * is the share text the tab is expected to hand to every screen.
 */
package com.lorlanex.driver_168.activity.mainShare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlanex.driver_168.AppTestBase;
import com.lorlanex.driver_168.R;
import com.lorlanex.driver_168.activity.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainShareTest extends AppTestBase
{
	private static final String CONTENT = "我正在使用168代驾，注册时填写我的邀请码BJ1680001即可绑定，欢迎使用！";

	/** The invitation code (222) fills the text and the share content; SMS carries s1; each button opens its screen. */
	@Test
	public void shareTabOpensItsScreens() throws Exception
	{
		loggedIn();
		Robolectric.buildActivity(Main.class).setup(); // an earlier start of Main has loaded the base settings
		settle();
		MainShare share = openTab("MainShare");
		settle();
		assertEquals("邀请码: BJ1680001     已绑定客户数: 3", ((TextView) share.findViewById(R.id.share_desc)).getText().toString());

		click(share, "短信分享");
		Intent sms = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// SMS goes out as an ACTION_SENDTO intent whose sms_body is s1, a different text from
		// CONTENT.
		assertEquals("我在用168代驾司机端，接单快、结算清楚，欢迎加入！", sms.getStringExtra("sms_body"));

		// buttons and screens are paired by index, so the two arrays must keep the same length and
		// order.
		String[] buttons = { "腾讯微博分享", "微信分享", "新浪微博分享" };
		Class<?>[] screens = { TecentActivity.class, WeixinActivity.class, SinaActivity.class };
		for (int i = 0; i < buttons.length; i++)
		{
			click(share, buttons[i]);
			Intent intent = shadowOf(share).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			assertEquals(CONTENT, intent.getStringExtra("content"));
		}
	}

	/** Each share screen shows the content; no service can be reached, so none reports a success. */
	@Test
	public void shareScreensRefuseHonestly() throws Exception
	{
		Intent intent = new Intent().putExtra("content", CONTENT);

		TecentActivity tecent = Robolectric.buildActivity(TecentActivity.class, intent).setup().get();
		assertEquals(CONTENT, ((EditText) tecent.findViewById(R.id.editText)).getText().toString());
		tecent.findViewById(R.id.button).performClick();
		assertNull(shadowOf(tecent).getNextStartedActivity()); // no request token: no authorize page
		// No toast either, so the Tecent screen's button gives no feedback at all here.
		assertNull(ShadowToast.getTextOfLatestToast());

		WeixinActivity weixin = Robolectric.buildActivity(WeixinActivity.class, intent).setup().get();
		weixin.findViewById(R.id.button).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请安装微信，在分享！", shadowOf(dialog).getMessage().toString());
		// Confirming the dialog finishes the screen. The main looper is idled so work posted by
		// the click runs before isFinishing is read.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(weixin.isFinishing());

		SinaActivity sina = Robolectric.buildActivity(SinaActivity.class, intent).setup().get();
		assertEquals(CONTENT, ((EditText) sina.findViewById(R.id.editText)).getText().toString());
		sina.findViewById(R.id.button).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Auth error"));
		// ShadowToast counts every toast in the test, so a count of one shows that the Sina auth
		// error was the only toast.
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
