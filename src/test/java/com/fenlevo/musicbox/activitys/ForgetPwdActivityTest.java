/*
 * Covers the forgotten password screen. The first test registers a number and opens the screen
 * from LoginActivity. It requests a code, reads the code back through SaveTools.getCode, enters a
 * new password twice, and then logs in with it on the same login screen. The second test builds
 * the screen directly for a number the server never registered and checks that the code request is
 * refused.
 */
package com.fenlevo.musicbox.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.TestServer;
import com.fenlevo.musicbox.tools.SaveTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {

	@Test
	public void resetForgottenPasswordFromLoginThenLogInWithIt() throws Exception {
		String tel = TestServer.newUser();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_forget_tv).performClick();
		ForgetPwdActivity forget = Robolectric
				.buildActivity(ForgetPwdActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		set(forget, R.id.forgetpwd_tel_et, tel);
		forget.findViewById(R.id.forgetpwd_getcode_tv).performClick();
		// SaveTools.getCode is read only after this toast, which marks a successful code request.
		TestServer.waitFor(() -> "验证码15分钟内有效".equals(ShadowToast.getTextOfLatestToast()));
		set(forget, R.id.forgetpwd_code_et, SaveTools.getCode(forget));
		set(forget, R.id.forgetpwd_password_et, "newpwd1");
		set(forget, R.id.forgetpwd_againpwd_et, "newpwd1");
		forget.findViewById(R.id.forgetpwd_save_tv).performClick();
		// The screen finishing marks a successful reset, and only then is the toast checked.
		TestServer.waitFor(() -> forget.isFinishing());
		assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());

		// Logging in with the new password on the original login screen confirms the server stored
		// it.
		TestServer.login(login, tel, "newpwd1");
		assertEquals(tel, SaveTools.getUserInfo(login).getUserTel());
	}

	@Test
	public void codeForUnregisteredPhoneIsRefused() {
		TestServer.start();
		ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		set(forget, R.id.forgetpwd_tel_et, TestServer.newTel());
		// This clicks forgetpwd_code_tel_tv, a different view from the forgetpwd_getcode_tv used
		// in the first test.
		forget.findViewById(R.id.forgetpwd_code_tel_tv).performClick();
		TestServer.waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal, the stored code is this value and the validity toast never appeared.
		assertEquals("-15555", SaveTools.getCode(forget));
		assertFalse(ShadowToast.showedToast("验证码15分钟内有效"));
	}

	/**
	 * Replaces the whole text of the EditText with the given id. A missing id or a view that is
	 * not an EditText makes the call throw.
	 */
	private static void set(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}
}
