/*
 * Drives the account screens with Robolectric against the test server reached through the proxy
 * setting. Each test builds activities, types into fields, clicks, waits for the expected toast,
 * and then checks both the user info the app saved and the server's tables. Screens are chained by
 * building the next activity from the intent the previous one started. Network failure is
 * simulated by pointing http.proxyPort at port 1 and undone with server.useAsProxy. A fresh server
 * is started in setUp and stopped in tearDown.
 */
package com.raldania.ditan.account;

import static com.raldania.ditan.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;

import com.raldania.ditan.AppTestRunner;
import com.raldania.ditan.R;
import com.raldania.ditan.home.MainActivity;
import com.raldania.ditan.loginAndRegist.PaswordbackActivity;
import com.raldania.ditan.loginAndRegist.UserBackActivity;
import com.raldania.ditan.loginAndRegist.UserLoginActivity;
import com.raldania.ditan.loginAndRegist.UserRegistActivity;
import com.raldania.ditan.loginAndRegist.UserRegistFinishActivity;
import com.raldania.ditan.password.PasswordActivity;
import com.raldania.ditan.password.PasswordTowActivity;
import com.raldania.ditan.perCenter.PerCenterPersionInfo;
import com.raldania.ditan.util.LoadingDialog;
import com.raldania.ditan.util.MyApplication;

import dtserver.DtServer;

/** Account jobs: login, register, passwords, profile, person centre, logout, against the stub server. */
@RunWith(AppTestRunner.class)
public class AccountTest {
	private DtServer server;

	@Before
	public void setUp() throws Exception {
		server = startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static String user(String key) {
		// Reads the user info the app stored; returns null when the key was never saved.
		return MyApplication.getInstance().getUserInfo().get(key);
	}

	private Map<String, String> serverUser(String loginName) {
		// A linear scan of the server's users table; returns null when no row has that login name.
		for (Map<String, String> u : server.table("users")) {
			if (loginName.equals(u.get("loginName"))) {
				return u;
			}
		}
		return null;
	}

	private String smsCode(String phone) {
		// Returns the code the server recorded for this phone, so the test can type it without
		// knowing it in advance; null if no code was sent.
		for (Map<String, String> row : server.table("smsCodes")) {
			if (phone.equals(row.get("phone"))) {
				return row.get("code");
			}
		}
		return null;
	}

	// the send button counts down once a second after the code was sent
	private static void assertCountdown(Activity a) {
		Button send = (Button) a.findViewById(R.id.btn_send_cord);
		assertFalse(send.isEnabled()); // at once, so a second tap cannot start a second countdown
		// Advances the main looper's clock by one second and runs the tasks due, so exactly one
		// countdown tick fires.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// The button text is passed as the failure message, so a mismatch shows what was actually
		// displayed.
		assertTrue(send.getText().toString(), send.getText().toString().startsWith("正在发送("));
		assertFalse(send.isEnabled());
	}

	@Test
	public void logIn() throws Exception {
		UserLoginActivity a = start(UserLoginActivity.class, null);
		type(a, R.id.et_user_name, "13800000000");
		// The trailing space in the password is expected not to stop the login.
		type(a, R.id.et_user_pwd, "123456 ");
		click(a, R.id.btn_login);
		toast("登录成功");
		assertEquals("1", user("id"));
		assertEquals("丁小坦", user("nickName"));
		assertEquals("500", user("integral"));
		assertEquals("true", user("isLogin"));
		// A successful login closes the login screen.
		assertTrue(a.isFinishing());
	}

	@Test
	public void logInRefusedOrSkipped() throws Exception {
		UserLoginActivity a = start(UserLoginActivity.class, null);
		type(a, R.id.et_user_name, "13800000000");
		type(a, R.id.et_user_pwd, "wrong");
		click(a, R.id.btn_login);
		toast("密码错误");
		// A refused login stores no user id and leaves the screen open.
		assertNull(user("id"));
		assertFalse(a.isFinishing());
		// a logged-in user goes straight on to the main screen
		login();
		// With a stored login, the screen forwards to MainActivity as soon as it starts and
		// finishes itself.
		a = start(UserLoginActivity.class, null);
		started(a, MainActivity.class);
		assertTrue(a.isFinishing());
	}

	@Test
	public void register() throws Exception {
		UserLoginActivity login = start(UserLoginActivity.class, null);
		click(login, R.id.btn_user_regist);
		// Built from the intent the login screen started, so its extras decide that this is the
		// registration mode.
		UserRegistActivity a = start(UserRegistActivity.class, shadowOf(login).getNextStartedActivity());
		assertEquals("注册", text(a, R.id.title_name));
		type(a, R.id.et_user_phone, "13700000007");
		click(a, R.id.btn_send_cord);
		toast("验证码已发送");
		assertCountdown(a);
		// The code is read from the server's table rather than from an SMS.
		type(a, R.id.et_cord, smsCode("13700000007"));
		click(a, R.id.btn_regist_next);
		UserRegistFinishActivity f = start(UserRegistFinishActivity.class, shadowOf(a).getNextStartedActivity());
		type(f, R.id.et_pwd, "abc123");
		type(f, R.id.et_again_pwd, "abc123");
		click(f, R.id.btn_regist_finish);
		toast("注册成功");
		started(f, UserLoginActivity.class);
		// The new password is checked directly in the server's users table.
		assertEquals("abc123", serverUser("13700000007").get("password"));
	}

	@Test
	public void registerChecks() throws Exception {
		// The mode extra is set by hand, without going through the login screen.
		UserRegistActivity a = start(UserRegistActivity.class, new Intent().putExtra("jump_type", "regist"));
		click(a, R.id.btn_send_cord);
		// Empty-phone and empty-code checks toast before any request. The three-digit phone that
		// follows is sent and refused.
		toast("请输入手机号获取验证码");
		click(a, R.id.btn_regist_next);
		toast("请输入手机验证码");
		type(a, R.id.et_user_phone, "123");
		click(a, R.id.btn_send_cord);
		toast("获取验证码失败");
		// Built directly with a phone that was never sent a code and an invented code.
		Intent finish = new Intent().putExtra("type", "regist").putExtra("phone", "13700000008").putExtra("code", "000000");
		UserRegistFinishActivity f = start(UserRegistFinishActivity.class, finish);
		click(f, R.id.btn_regist_finish);
		toast("请输入密码");
		type(f, R.id.et_pwd, "abc123");
		type(f, R.id.et_again_pwd, "abc124");
		click(f, R.id.btn_regist_finish);
		toast("两次密码不一致，请重新输入");
		// no code sent for this phone: the server's msg
		type(f, R.id.et_again_pwd, "abc123");
		click(f, R.id.btn_regist_finish);
		toast("验证码错误");
		// A refused registration creates no server user.
		assertNull(serverUser("13700000008"));
		// an already registered phone
		f = start(UserRegistFinishActivity.class, new Intent(finish).putExtra("phone", "13800000000"));
		type(f, R.id.et_pwd, "abc123");
		type(f, R.id.et_again_pwd, "abc123");
		click(f, R.id.btn_regist_finish);
		toast("该手机号已注册");
	}

	@Test
	public void forgottenPasswordSendsCode() throws Exception {
		UserLoginActivity login = start(UserLoginActivity.class, null);
		click(login, R.id.tv_forget_pwd);
		PaswordbackActivity a = start(PaswordbackActivity.class, shadowOf(login).getNextStartedActivity());
		type(a, R.id.et_user_phone, "13800000000");
		click(a, R.id.btn_send_cord);
		toast("验证码已发送");
		assertCountdown(a);
		// The code the server generated is six characters long.
		assertEquals(6, smsCode("13800000000").length());
		type(a, R.id.et_cord, smsCode("13800000000"));
		click(a, R.id.btn_regist_next);
		// This step only toasts and closes the screen.
		toast("接口正在写....");
		assertTrue(a.isFinishing());

		// Started without extras, this screen shows the change-password title and sends codes the
		// same way.
		UserBackActivity b = start(UserBackActivity.class, null);
		assertEquals("修改密码", text(b, R.id.title_name));
		type(b, R.id.et_user_phone, "13900000002");
		click(b, R.id.btn_send_cord);
		toast("验证码已发送");
		assertCountdown(b);
		assertEquals(6, smsCode("13900000002").length());
	}

	@Test
	public void changePassword() throws Exception {
		login();
		PasswordActivity a = start(PasswordActivity.class, null);
		type(a, R.id.et_user_phone, "13800000000");
		click(a, R.id.btn_send_cord);
		toast("验证码已发送");
		type(a, R.id.et_cord, smsCode("13800000000"));
		click(a, R.id.btn_regist_next);
		// Built from the intent the first password screen started after the code check.
		PasswordTowActivity b = start(PasswordTowActivity.class, shadowOf(a).getNextStartedActivity());
		// The first field takes the old password and the second the new one.
		type(b, R.id.et_pwd, "123456");
		type(b, R.id.et_pwd_tow, "654321");
		click(b, R.id.btn_regist_finish);
		toast("密码修改成功");
		assertTrue(b.isFinishing());
		assertEquals("654321", serverUser("13800000000").get("password"));
		// the old password no longer logs in
		MyApplication.getInstance().clearUserInfo();
		UserLoginActivity login = start(UserLoginActivity.class, null);
		type(login, R.id.et_user_name, "13800000000");
		type(login, R.id.et_user_pwd, "123456");
		click(login, R.id.btn_login);
		toast("密码错误");
	}

	@Test
	public void changePasswordRefused() throws Exception {
		login();
		PasswordTowActivity b = start(PasswordTowActivity.class, null);
		// Empty fields are refused with a toast before any request.
		click(b, R.id.btn_regist_finish);
		toast("请输入密码");
		type(b, R.id.et_pwd, "nope");
		type(b, R.id.et_pwd_tow, "654321");
		click(b, R.id.btn_regist_finish);
		// A wrong old password is refused by the server; the screen stays open and the stored
		// password is unchanged.
		toast("原密码错误");
		assertFalse(b.isFinishing());
		assertEquals("123456", serverUser("13800000000").get("password"));
	}

	@Test
	public void editProfile() throws Exception {
		login();
		// Saved profile values are expected to appear in the fields when the screen starts.
		MyApplication.getInstance().save("nickName", "丁小坦");
		MyApplication.getInstance().save("sex", "男");
		MyApplication.getInstance().save("telephone", "13800000000");
		PerCenterPersionInfo a = start(PerCenterPersionInfo.class, new Intent().putExtra("image", "user/1.png"));
		assertEquals("丁小坦", text(a, R.id.name));
		assertTrue(((RadioButton) a.findViewById(R.id.rb_male)).isChecked());
		// the avatar: the choice dialog, then the album and the crop
		click(a, R.id.user_title_img);
		Dialog choice = ShadowDialog.getLatestDialog();
		assertTrue(choice.isShowing());
		choice.findViewById(R.id.ll_gallery).performClick();
		// Choosing the album closes the choice dialog before the pick request starts.
		assertFalse(choice.isShowing());
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picked image URI is returned as the result, and the screen answers by starting a
		// crop request.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap photo = Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888);
		// The crop result carries a 50×40 bitmap in its data extra, which is what gets uploaded as
		// the new head image.
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		// The trailing space is expected to be trimmed, both on the server and in the locally
		// saved nickname.
		type(a, R.id.name, "小坦 ");
		((RadioButton) a.findViewById(R.id.rb_female)).setChecked(true);
		type(a, R.id.telephone, "13811112222");
		click(a, R.id.ok);
		// OK uploads the profile and the head image and closes the screen on success; waitFor
		// keeps the looper running until it does.
		waitFor(() -> a.isFinishing());
		Map<String, String> u = serverUser("13800000000");
		assertEquals("小坦", u.get("nickName"));
		assertEquals("女", u.get("sex"));
		assertEquals("13811112222", u.get("telephone"));
		// The server stores the upload under a name beginning with head_1_ in its upload folder,
		// and the app saves the same path locally.
		assertTrue(u.get("image"), u.get("image").startsWith("upload/head_1_"));
		assertEquals("小坦", user("nickName"));
		assertEquals("女", user("sex"));
		assertEquals(u.get("image"), user("image"));
	}

	@Test
	public void cameraChoice() throws Exception {
		login();
		PerCenterPersionInfo a = start(PerCenterPersionInfo.class, null);
		click(a, R.id.user_title_img);
		Dialog choice = ShadowDialog.getLatestDialog();
		choice.findViewById(R.id.ll_camera).performClick();
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		assertFalse(choice.isShowing());
		// the camera cancelled: the profile goes up without a photo; a failed upload lets the screen go
		shadowOf(a).receiveResult(camera, Activity.RESULT_CANCELED, null);
		// The server's current image is remembered to show later that a profile saved without a
		// photo keeps it.
		String image = serverUser("13800000000").get("image");
		// Nothing listens on port 1, so the next request fails.
		System.setProperty("http.proxyPort", "1"); // no server there
		click(a, R.id.ok);
		toast("请检查网络");
		// After the failure, the loading dialog has been dismissed.
		assertFalse(LoadingDialog.newInstance().isShow());
		// Points the proxy setting back at the running server.
		server.useAsProxy();
		click(a, R.id.ok);
		waitFor(() -> a.isFinishing());
		// Saving without a photo leaves the server's image as it was.
		assertEquals(image, serverUser("13800000000").get("image"));
	}

	@Test
	public void personCentreAndLogout() throws Exception {
		// Only an id is stored, without the login flag, which is enough for the person centre to
		// load user 2.
		MyApplication.getInstance().save("id", "2");
		MainActivity m = start(MainActivity.class, null);
		// the home tab's reply first (switching tabs while it is on its way crashes HomeFragment)
		waitFor(() -> ((ListView) m.findViewById(R.id.home_pager_list)).getAdapter() != null);
		click(m, R.id.tab_rb_center);
		// Waits until the person centre's reply has filled in the nickname.
		waitFor(() -> "阿兰".equals(text(m, R.id.nickname)));
		assertEquals("13900000002", text(m, R.id.name));
		assertEquals("累计消费：316.00元", text(m, R.id.balance));
		assertEquals("120", text(m, R.id.integral));
		// The centre's reply also updates the locally stored integral.
		assertEquals("120", user("integral"));
		// no server there: the person centre's reload lets its loading dialog go; a failed logout keeps the user
		System.setProperty("http.proxyPort", "1");
		// Switching away and back makes the person centre reload through the dead port.
		click(m, R.id.tab_rb_saishi);
		waitFor(() -> !LoadingDialog.newInstance().isShow());
		click(m, R.id.tab_rb_center);
		// The reload shows its loading dialog at once, and the dialog is dismissed again after the
		// failure.
		assertTrue(LoadingDialog.newInstance().isShow());
		waitFor(() -> !LoadingDialog.newInstance().isShow());
		click(m, R.id.rl_safe_exit);
		// Confirms logout while requests still fail.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		long later = System.currentTimeMillis() + 1000;
		// There is no event to wait for, so this idles the looper for one second to let the failed
		// logout come back.
		waitFor(() -> System.currentTimeMillis() > later);
		// A failed logout keeps the stored user.
		assertEquals("2", user("id"));
		server.useAsProxy();
		click(m, R.id.rl_safe_exit);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A successful logout clears every stored user value and ends the process, which the
		// shadow records.
		waitFor(() -> user("id") == null);
		assertTrue(MyApplication.getInstance().getUserInfo().isEmpty());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
