package com.fenlevo.musicbox.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.TestServer;
import com.fenlevo.musicbox.bean.MusicBoxUrl;
import com.fenlevo.musicbox.tools.MD5;
import com.fenlevo.musicbox.tools.SaveTools;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {

	@Test
	public void resetForgottenPasswordFromLoginThenLogInWithIt() throws Exception {
		TestServer.start();
		String tel = newUser();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_forget_tv).performClick();
		ForgetPwdActivity forget = Robolectric
				.buildActivity(ForgetPwdActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		set(forget, R.id.forgetpwd_tel_et, tel);
		forget.findViewById(R.id.forgetpwd_getcode_tv).performClick();
		TestServer.waitFor(() -> "验证码15分钟内有效".equals(ShadowToast.getTextOfLatestToast()));
		set(forget, R.id.forgetpwd_code_et, SaveTools.getCode(forget));
		set(forget, R.id.forgetpwd_password_et, "newpwd1");
		set(forget, R.id.forgetpwd_againpwd_et, "newpwd1");
		forget.findViewById(R.id.forgetpwd_save_tv).performClick();
		TestServer.waitFor(() -> forget.isFinishing());
		assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());

		set(login, R.id.login_username_et, tel);
		set(login, R.id.login_userpwd_et, "newpwd1");
		login.findViewById(R.id.login_btn).performClick();
		TestServer.waitFor(() -> login.isFinishing());
		assertEquals(tel, SaveTools.getUserInfo(login).getUserTel());
	}

	@Test
	public void codeForUnregisteredPhoneIsRefused() {
		TestServer.start();
		ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		set(forget, R.id.forgetpwd_tel_et, "13" + (100000000 + new Random().nextInt(900000000)));
		forget.findViewById(R.id.forgetpwd_code_tel_tv).performClick();
		TestServer.waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("-15555", SaveTools.getCode(forget));
		assertFalse(ShadowToast.showedToast("验证码15分钟内有效"));
	}

	private static void set(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** 直接在替代服务器上注册一个新号（密码 123456），供本测试改密码 */
	private static String newUser() throws Exception {
		String tel = "139" + (10000000 + new Random().nextInt(90000000));
		String code = JsonParser.parseString(post(MusicBoxUrl.GETCODE_URL, "type=1&username=" + tel))
				.getAsJsonObject().get("result").getAsString();
		post(MusicBoxUrl.REGISTER_URL, "username=" + tel + "&password=" + MD5.md5("123456") + "&verifily=" + code);
		return tel;
	}

	private static String post(String url, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(body.getBytes("UTF-8"));
		return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
	}
}
