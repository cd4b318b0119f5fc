/*
 * Covers the More tab's feedback, contact, version and password screens by driving their real
 * views. Each result is checked in three places: toasts and dialogs through Robolectric shadows,
 * started intents, and the server's kept JSON state read by serverState. Each test logs in first;
 * screens reached from the tab are built from the intent the tab started, while the others are
 * built bare. change fills the three password fields and submits, so the refusal table and the
 * success path run through the same steps. serverState is also used to preset the version the
 * server reports.
 */
package com.lorlanex.driver_168.activity.mainMore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.lorlanex.driver_168.activity.login.UserLogin;
import com.lorlanex.driver_168.activity.mainIndex.MainIndex;
import com.lorlanex.driver_168.application.Gv;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MainMoreTest extends AppTestBase
{
	/** Feedback is sent (226) and kept by the server; the screen thanks and closes. */
	@Test
	public void feedbackIsSent() throws Exception
	{
		loggedIn();
		MainMore more = openTab("MainMore");
		settle();
		click(more, "意见反馈");
		// The tab's started intent is replayed so the feedback screen gets whatever the tab passes
		// it.
		MainMore_feedBack fb = Robolectric.buildActivity(MainMore_feedBack.class, shadowOf(more).getNextStartedActivity()).setup().get();
		((EditText) fb.findViewById(R.id.tr_edit)).setText("派单很及时");
		click(fb, "提交");
		settle();
		assertEquals("谢谢您的反馈", ShadowToast.getTextOfLatestToast());
		assertTrue(fb.isFinishing());
		// The server keeps each submitted feedback as an object, with the sender's number under pn
		// and the text under tr; exactly one entry shows the submit went out once.
		JSONArray kept = serverState().getJSONArray("feedback");
		assertEquals(1, kept.length());
		assertEquals(DRIVER, kept.getJSONObject(0).getString("pn"));
		assertEquals("派单很及时", kept.getJSONObject(0).getString("tr"));
	}

	/** Empty feedback is refused by the server (03): failure toast, the screen stays. */
	@Test
	public void emptyFeedbackFails() throws Exception
	{
		loggedIn();
		// Built without an intent and with the text field left empty, so the submit goes out with
		// no text.
		MainMore_feedBack fb = Robolectric.buildActivity(MainMore_feedBack.class).setup().get();
		click(fb, "提交");
		settle();
		assertEquals("意见反馈失败!", ShadowToast.getTextOfLatestToast());
		assertFalse(fb.isFinishing());
		// The server's list stays empty, so a refused feedback is not kept.
		assertEquals(0, serverState().getJSONArray("feedback").length());
	}

	/** Contact us opens MyBrowser on the base settings' we; version 1.0 equals ve: already latest. */
	@Test
	public void contactUsAndVersionCheck() throws Exception
	{
		loggedIn();
		MainMore more = openTab("MainMore");
		settle();
		assertEquals("软件版本(V1.0)", ((TextView) more.findViewById(R.id.soft_tv)).getText().toString());
		click(more, "联系我们");
		Intent browser = shadowOf(more).getNextStartedActivity();
		assertEquals(MyBrowser.class.getName(), browser.getComponent().getClassName());
		assertEquals("http://www.example.com/about.html", browser.getStringExtra("url"));
		assertEquals("联系我们", browser.getStringExtra("title"));

		// The version row is found by its shown label, which the earlier assertion fixed as
		// 软件版本(V1.0).
		click(more, "软件版本(V1.0)");
		assertEquals("当前已经为最新版本V1.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** A newer version from the server ("V1.0.1" after dropping the V, compared part by part) offers the download of ul. */
	@Test
	public void newerVersionOffersDownload() throws Exception
	{
		loggedIn();
		// Writing ve into the server state before the tab opens makes the version check read the
		// newer value; V1.0.1 has a third part after 1.0, so it counts as newer.
		serverState().getJSONObject("base").put("ve", "V1.0.1");
		MainMore more = openTab("MainMore");
		settle();
		click(more, "软件版本(V1.0)");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认更新最新版本V1.0.1!", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Running the main looper's queue lets anything the positive button posted finish before
		// the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://www.example.com/driver.apk", download.getDataString());
	}

	/** The password change (202) is saved; later requests use the new password, the old one no longer logs in. */
	@Test
	public void passwordChangeIsUsedByLaterRequests() throws Exception
	{
		loggedIn();
		MainMore more = openTab("MainMore");
		settle();
		click(more, "修改密码");
		UserUpdate update = Robolectric.buildActivity(UserUpdate.class, shadowOf(more).getNextStartedActivity()).setup().get();
		assertEquals(DRIVER, ((EditText) update.findViewById(R.id.login_user_edit)).getText().toString());
		change(update, PASSWORD, "888888", "888888");
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(update.isFinishing());
		// A Gv built fresh on the application reads back the stored password, so the new value was
		// saved and not only shown.
		assertEquals("888888", new Gv(app).getPd());

		// Opening the home tab makes a logged-in request; the 空闲 status shows it succeeded with
		// the saved new password.
		MainIndex index = openTab("MainIndex");
		settle();
		assertEquals("空闲", ((TextView) index.findViewById(R.id.driver_status)).getText().toString());

		// A fresh login with the old password must now be refused by the server.
		UserLogin login = Robolectric.buildActivity(UserLogin.class).setup().get();
		((EditText) login.findViewById(R.id.login_user_edit)).setText(DRIVER);
		((EditText) login.findViewById(R.id.login_passwd_edit)).setText(PASSWORD);
		click(login, "登录");
		settle();
		assertEquals("您的密码不正确！", ShadowToast.getTextOfLatestToast());
	}

	/** Empty, wrong, unchanged or mismatched input is refused with its message and nothing is sent. */
	@Test
	public void badPasswordInputIsRefused() throws Exception
	{
		loggedIn();
		UserUpdate update = Robolectric.buildActivity(UserUpdate.class).setup().get();
		// Each row holds the original, the new, the repeated new and the expected dialog message.
		// The five rows hit each check in turn: empty original, wrong original, new equal to
		// original, empty new, and a repeat differing in its last digit.
		String[][] cases = { { "", "888888", "888888", "请输入原始密码后再修改！" },
				{ "111111", "888888", "888888", "原始密码错误！" }, { PASSWORD, PASSWORD, PASSWORD, "请输入与原始不同密码！" },
				{ PASSWORD, "", "", "请输入新密码后再修改！" }, { PASSWORD, "888888", "888880", "两次输入密码不一致！" } };
		// One screen serves every case, because change overwrites all three fields each time; the
		// screen staying open and both stored passwords staying unchanged show that no case
		// reached the server.
		for (String[] c : cases)
		{
			change(update, c[0], c[1], c[2]);
			assertEquals(c[3], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		}
		assertFalse(update.isFinishing());
		assertEquals(PASSWORD, new Gv(app).getPd());
		assertEquals(PASSWORD, serverState().getJSONArray("drivers").getJSONObject(0).getString("pd"));
	}

	/**
	 * All three fields are set before the submit, so a case never inherits text from the one
	 * before; settle then lets any request and its reply finish.
	 */
	private void change(UserUpdate update, String org, String pwd, String repwd) throws Exception
	{
		((EditText) update.findViewById(R.id.org_passwd_edit)).setText(org);
		((EditText) update.findViewById(R.id.new_passwd_edit)).setText(pwd);
		((EditText) update.findViewById(R.id.reply_passwd_edit)).setText(repwd);
		click(update, "确认修改");
		settle();
	}

	/** The server replacement's state (it has no reader for what it keeps). */
	private JSONObject serverState() throws Exception
	{
		// getDeclaredField looks only at the server's own class, not its superclasses, and throws
		// NoSuchFieldException if st is absent; setAccessible allows reading the private field.
		// The object returned is the one the field holds, so writes to it, as in the version test,
		// change what the server answers.
		Field st = server.getClass().getDeclaredField("st");
		st.setAccessible(true);
		return (JSONObject) st.get(server);
	}
}
