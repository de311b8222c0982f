/*
 * Exercises registration against TestServer: asking for a code by SMS or by voice, the toast for
 * each input check, the button's 60-second countdown, and TimeService voiding the stored code.
 * getCode and fill are the two steps every test repeats. The code typed in is read back through
 * SaveTools, so no message ever has to be received.
 */
package com.fenlevo.musicbox.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.TestServer;
import com.fenlevo.musicbox.service.TimeService;
import com.fenlevo.musicbox.tools.SaveTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	@Test
	public void registerNewPhoneFromLoginThenLogInWithIt() {
		TestServer.start();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_newuser_tv).performClick();
		Intent started = shadowOf(login).getNextStartedActivity();
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, started).setup().get();
		String tel = TestServer.newTel();
		getCode(reg, tel, R.id.register_getcode_tv);
		// SaveTools.getCode returns the code the app stored once the server sent it.
		fill(reg, SaveTools.getCode(reg), "abc123", "abc123");
		TestServer.waitFor(() -> reg.isFinishing());
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

		// Logging in with the new number and password shows the account exists on the server.
		TestServer.login(login, tel, "abc123");
		assertEquals(tel, SaveTools.getUserInfo(login).getUserTel());
		assertTrue(SaveTools.getUserInfo(login).getUserId() > 1);
	}

	/** 语音验证码：60 秒倒计时后按钮恢复（注册被拒也照走）；TimeService 计时到点作废验证码 */
	@Test
	public void voiceCodeCountsDownAndTimeServiceExpiresIt() {
		TestServer.start();
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		String tel = TestServer.newTel();
		// register_code_tel_tv asks for a voice code, and the wait still relies on the same
		// validity toast.
		getCode(reg, tel, R.id.register_code_tel_tv);
		assertTrue(ShadowToast.showedToast("语音验证码已发送，请注意接听"));
		TextView button = reg.findViewById(R.id.register_getcode_tv);
		assertFalse(button.isEnabled());
		assertTrue(button.getText().toString().endsWith("秒重新发送"));
		// 换了号码提交：服务器拒绝，倒计时照走
		((EditText) reg.findViewById(R.id.register_tel_et)).setText(TestServer.newTel());
		fill(reg, SaveTools.getCode(reg), "abc123", "abc123");
		TestServer.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// The main looper is idled past 60 s, and the countdown must finish even though the
		// registration was refused.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(button.isEnabled());
		assertEquals("获取验证码", button.getText().toString());

		// Asking for a code started TimeService. Running it and idling well past the code's
		// lifetime overwrites the stored code, so the code read before the expiry must then be
		// rejected.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(TimeService.class.getName(), service.getComponent().getClassName());
		String code = SaveTools.getCode(reg);
		Robolectric.buildService(TimeService.class, service).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9001));
		assertEquals("-15555", SaveTools.getCode(reg));
		fill(reg, code, "abc123", "abc123");
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registerChecksInputAndRejectsRegisteredPhone() {
		TestServer.start();
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Each row holds phone, password, confirmation and the expected toast. The rows step
		// through the checks in turn: empty phone, a 10-digit phone, mismatched passwords, a
		// 5-character password, and finally valid input with the wrong code 123456.
		String[][] cases = { { "", "abc123", "abc123", "电话号码为空" }, { "1391234567", "abc123", "abc123", "电话号码错误" },
				{ "13912345678", "abc123", "abc124", "密码不一致" }, { "13912345678", "abc12", "abc12", "密码太简单" },
				{ "13912345678", "abc123", "abc123", "验证码错误" } };
		for (String[] c : cases) {
			((EditText) reg.findViewById(R.id.register_tel_et)).setText(c[0]);
			fill(reg, "123456", c[1], c[2]);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		((EditText) reg.findViewById(R.id.register_tel_et)).setText("13800138000");
		// The test expects the server to refuse a code for 13800138000 as already registered. The
		// button must come back enabled, and the screen must stay open.
		reg.findViewById(R.id.register_getcode_tv).performClick();
		TestServer.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(reg.findViewById(R.id.register_getcode_tv).isEnabled());
		assertFalse(reg.isFinishing());
	}

	/**
	 * Types the number, taps link, and waits for the toast the app shows only after the server has
	 * sent a code.
	 */
	private static void getCode(RegisterActivity reg, String tel, int link) {
		((EditText) reg.findViewById(R.id.register_tel_et)).setText(tel);
		reg.findViewById(link).performClick();
		TestServer.waitFor(() -> "验证码15分钟内有效".equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Leaves the phone field as it was set before, fills code and both passwords, and submits.
	 */
	private static void fill(RegisterActivity reg, String code, String pwd, String again) {
		((EditText) reg.findViewById(R.id.register_code_et)).setText(code);
		((EditText) reg.findViewById(R.id.register_password_et)).setText(pwd);
		((EditText) reg.findViewById(R.id.register_againpwd_et)).setText(again);
		reg.findViewById(R.id.register_save_tv).performClick();
	}
}
