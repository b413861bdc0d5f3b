/*
 * Tests the person-centre extra screens against the test server: feedback, about, settings and the
 * password change that settings opens. Each test logs in before it starts, and results are read
 * from toasts, from whether the screen finished, and from the server's "feedbacks" and "users"
 * tables.
 */
package com.raldania.ditan.perCenter;

import static com.raldania.ditan.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldania.ditan.AppTestRunner;
import com.raldania.ditan.R;
import com.raldania.ditan.password.PasswordTowActivity;
import com.raldania.ditan.util.LoadingDialog;

import dtserver.DtServer;

/** Person centre extras: feedback, about, settings (and the password change it opens). */
@RunWith(AppTestRunner.class)
public class PerCenterExtrasTest {
	private DtServer server;

	@Before
	public void setUp() throws Exception {
		server = startServer();
		login();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void feedbackIsSentAndStored() throws Exception {
		final PerCenterFeedBack a = start(PerCenterFeedBack.class, null);
		type(a, R.id.et_user_name, "夜间模式");
		type(a, R.id.et_user_mess, "希望增加夜间模式");
		click(a, R.id.btn_regist_finish);
		waitFor(() -> a.isFinishing());
		assertEquals("反馈提交成功,感谢您的建议", ShadowToast.getTextOfLatestToast());
		List<Map<String, String>> rows = server.table("feedbacks");
		// The last row of the table is the one this screen just sent.
		Map<String, String> row = rows.get(rows.size() - 1);
		assertEquals("1", row.get("userId"));
		assertEquals("夜间模式", row.get("title"));
		assertEquals("希望增加夜间模式", row.get("content"));
	}

	@Test
	public void feedbackChecksTitleThenContentAndCountsCharacters() throws Exception {
		PerCenterFeedBack a = start(PerCenterFeedBack.class, null);
		click(a, R.id.btn_regist_finish);
		assertEquals("请您输入反馈标题", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_user_name, "标题");
		click(a, R.id.btn_regist_finish);
		assertEquals("请您输入反馈内容", ShadowToast.getTextOfLatestToast());
		// Lets any pending work run before checking that nothing reached the server.
		waitFor(() -> true);
		assertTrue(server.table("feedbacks").isEmpty());
		assertFalse(a.isFinishing());

		TextView num = (TextView) a.findViewById(R.id.text_num);
		type(a, R.id.et_user_mess, "12345678");
		// The counter shows 200 minus the length: 8 characters give 192.
		assertEquals("192/200", num.getText().toString());
		type(a, R.id.et_user_mess, new String(new char[205]).replace('\0', 'x'));
		// 205 characters go past the limit: 200 − 205 = −5, and the counter turns red.
		assertEquals("-5/200", num.getText().toString());
		assertEquals(Color.RED, num.getCurrentTextColor());
	}

	@Test
	public void feedbackFailureLetsTheUserSendAgain() throws Exception {
		PerCenterFeedBack a = start(PerCenterFeedBack.class, null);
		type(a, R.id.et_user_name, "标题");
		type(a, R.id.et_user_mess, "内容");
		server.stop();
		click(a, R.id.btn_regist_finish);
		toast("网络异常，请检查网络");
		// After the failure the button takes clicks again and the loading dialog is closed, so the
		// user can send once more.
		assertTrue(a.findViewById(R.id.btn_regist_finish).isClickable());
		assertFalse(LoadingDialog.newInstance().isShow());
	}

	@Test
	public void aboutShowsTheServersTextAndImage() throws Exception {
		AboutActivity a = start(AboutActivity.class, null);
		final TextView text = (TextView) a.findViewById(R.id.tv_title);
		final ImageView image = (ImageView) a.findViewById(R.id.iv_phote);
		// the server's placeholder image is 16 px wide, the loading image is not
		waitFor(() -> server.table("about").get(0).get("content").equals(text.getText().toString())
				&& image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 16);
	}

	@Test
	public void settingsRowsOpenPasswordChangeUpdateMessageAndAbout() throws Exception {
		PerCenterSetting s = start(PerCenterSetting.class, null);
		click(s, R.id.rl_updata);
		assertEquals("当前为最新版本", ShadowToast.getTextOfLatestToast());
		click(s, R.id.rl_about_us);
		started(s, AboutActivity.class);
		click(s, R.id.rl_reset_pwd);
		Intent next = started(s, PasswordTowActivity.class);
		// Opening the password change also finishes the settings screen.
		assertTrue(s.isFinishing());

		final PasswordTowActivity p = start(PasswordTowActivity.class, next);
		type(p, R.id.et_pwd, "123456");
		type(p, R.id.et_pwd_tow, "654321");
		click(p, R.id.btn_regist_finish);
		waitFor(() -> p.isFinishing());
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		// The old password "123456" matched, so user row 0 now holds the new one.
		assertEquals("654321", server.table("users").get(0).get("password"));
	}

	@Test
	public void passwordChangeRefusesEmptyAndWrongOldPassword() throws Exception {
		final PasswordTowActivity p = start(PasswordTowActivity.class, null);
		click(p, R.id.btn_regist_finish);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		type(p, R.id.et_pwd, "000000");
		type(p, R.id.et_pwd_tow, "654321");
		click(p, R.id.btn_regist_finish);
		// The old password is checked on the server, and the refusal keeps the screen open and the
		// stored password unchanged.
		toast("原密码错误");
		assertFalse(p.isFinishing());
		assertEquals("123456", server.table("users").get(0).get("password"));
	}
}
