package com.fenlevo.musicbox.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
public class ModifyPwdActivityTest {

	@Test
	public void changePasswordFromMineTabThenLogInWithIt() throws Exception {
		TestServer.start();
		String tel = newUser();
		LoginActivity login = login(tel, "123456");
		TestServer.waitFor(() -> login.isFinishing());
		ModifyPwdActivity modify = fromMineRow();
		submit(modify, "123456", "newpwd1", "newpwd1");
		TestServer.waitFor(() -> modify.isFinishing());
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(MD5.md5("newpwd1"), SaveTools.getPassword(modify));

		LoginActivity again = login(tel, "newpwd1");
		TestServer.waitFor(() -> again.isFinishing());
	}

	@Test
	public void changePasswordChecksInputAndOldPassword() {
		TestServer.login();
		ModifyPwdActivity modify = fromMineRow();
		String[][] cases = { { "", "abc123", "abc123", "旧密码不能为空" }, { "123456", "", "", "新密码不能为空" },
				{ "123456", "abc123", "abc124", "新密码输入不一致" }, { "123456", "123456", "123456", "新密码与旧密码相同" },
				{ "123456", "abc12", "abc12", "新密码太简单" }, { "654321", "abc123", "abc123", "原密码错误" } };
		for (String[] c : cases) {
			submit(modify, c[0], c[1], c[2]);
			TestServer.waitFor(() -> c[3].equals(ShadowToast.getTextOfLatestToast()));
		}
		assertFalse(modify.isFinishing());
		assertEquals(MD5.md5("123456"), SaveTools.getPassword(modify));
	}

	/** 从“我的”页的修改密码一行打开 */
	private static ModifyPwdActivity fromMineRow() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_mine_ll).performClick();
		TestServer.waitFor(() -> main.findViewById(R.id.mine_modifypwd_tv) != null);
		main.findViewById(R.id.mine_modifypwd_tv).performClick();
		return Robolectric.buildActivity(ModifyPwdActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	private static void submit(ModifyPwdActivity a, String old, String pwd, String again) {
		set(a, R.id.modifypwd_oldpassword, old);
		set(a, R.id.modifypwd_newpassword, pwd);
		set(a, R.id.modifypwd_againpassword, again);
		a.findViewById(R.id.mine_second_modifypwd_save_tv).performClick();
	}

	private static LoginActivity login(String tel, String pwd) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		set(login, R.id.login_username_et, tel);
		set(login, R.id.login_userpwd_et, pwd);
		login.findViewById(R.id.login_btn).performClick();
		return login;
	}

	private static void set(Activity a, int id, String text) {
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
