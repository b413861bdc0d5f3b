package com.raldania.ditan.perCenter;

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
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldania.ditan.AppTestRunner;
import com.raldania.ditan.R;
import com.raldania.ditan.TestSupport;
import com.raldania.ditan.password.PasswordTowActivity;
import com.raldania.ditan.util.MyApplication;

import dtserver.DtServer;

/** Person centre extras: feedback, about, settings (and the password change it opens). */
@RunWith(AppTestRunner.class)
public class PerCenterExtrasTest {
	private DtServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		MyApplication.getInstance().save("id", "1");
		MyApplication.getInstance().save("isLogin", "true");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void feedbackIsSentAndStored() throws Exception {
		final PerCenterFeedBack a = Robolectric.buildActivity(PerCenterFeedBack.class).setup().get();
		type(a, R.id.et_user_name, "夜间模式");
		type(a, R.id.et_user_mess, "希望增加夜间模式");
		a.findViewById(R.id.btn_regist_finish).performClick();
		TestSupport.waitFor(() -> a.isFinishing());
		assertEquals("反馈提交成功,感谢您的建议", ShadowToast.getTextOfLatestToast());
		List<Map<String, String>> rows = server.table("feedbacks");
		Map<String, String> row = rows.get(rows.size() - 1);
		assertEquals("1", row.get("userId"));
		assertEquals("夜间模式", row.get("title"));
		assertEquals("希望增加夜间模式", row.get("content"));
	}

	@Test
	public void feedbackChecksTitleThenContentAndCountsCharacters() throws Exception {
		PerCenterFeedBack a = Robolectric.buildActivity(PerCenterFeedBack.class).setup().get();
		a.findViewById(R.id.btn_regist_finish).performClick();
		assertEquals("请您输入反馈标题", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_user_name, "标题");
		a.findViewById(R.id.btn_regist_finish).performClick();
		assertEquals("请您输入反馈内容", ShadowToast.getTextOfLatestToast());
		TestSupport.waitFor(() -> true);
		assertTrue(server.table("feedbacks").isEmpty());
		assertFalse(a.isFinishing());

		TextView num = (TextView) a.findViewById(R.id.text_num);
		type(a, R.id.et_user_mess, "12345678");
		assertEquals("192/200", num.getText().toString());
		type(a, R.id.et_user_mess, new String(new char[205]).replace('\0', 'x'));
		assertEquals("-5/200", num.getText().toString());
		assertEquals(Color.RED, num.getCurrentTextColor());
	}

	@Test
	public void aboutShowsTheServersTextAndImage() throws Exception {
		AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
		final TextView text = (TextView) a.findViewById(R.id.tv_title);
		final ImageView image = (ImageView) a.findViewById(R.id.iv_phote);
		// the server's placeholder image is 16 px wide, the loading image is not
		TestSupport.waitFor(() -> server.table("about").get(0).get("content").equals(text.getText().toString())
				&& image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 16);
	}

	@Test
	public void settingsRowsOpenPasswordChangeUpdateMessageAndAbout() throws Exception {
		PerCenterSetting s = Robolectric.buildActivity(PerCenterSetting.class).setup().get();
		s.findViewById(R.id.rl_updata).performClick();
		assertEquals("当前为最新版本", ShadowToast.getTextOfLatestToast());
		s.findViewById(R.id.rl_about_us).performClick();
		assertEquals(AboutActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		s.findViewById(R.id.rl_reset_pwd).performClick();
		Intent next = shadowOf(s).getNextStartedActivity();
		assertEquals(PasswordTowActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(s.isFinishing());

		final PasswordTowActivity p = Robolectric.buildActivity(PasswordTowActivity.class, next).setup().get();
		type(p, R.id.et_pwd, "123456");
		type(p, R.id.et_pwd_tow, "654321");
		p.findViewById(R.id.btn_regist_finish).performClick();
		TestSupport.waitFor(() -> p.isFinishing());
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("654321", server.table("users").get(0).get("password"));
	}

	@Test
	public void passwordChangeRefusesEmptyAndWrongOldPassword() throws Exception {
		final PasswordTowActivity p = Robolectric.buildActivity(PasswordTowActivity.class).setup().get();
		p.findViewById(R.id.btn_regist_finish).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		type(p, R.id.et_pwd, "000000");
		type(p, R.id.et_pwd_tow, "654321");
		p.findViewById(R.id.btn_regist_finish).performClick();
		TestSupport.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(p.isFinishing());
		assertEquals("123456", server.table("users").get(0).get("password"));
	}
}
