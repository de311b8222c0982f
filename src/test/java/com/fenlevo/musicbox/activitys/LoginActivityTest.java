package com.fenlevo.musicbox.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.TestServer;
import com.fenlevo.musicbox.bean.MusicBoxUrl;
import com.fenlevo.musicbox.bean.UserInfo;
import com.fenlevo.musicbox.tools.MD5;
import com.fenlevo.musicbox.tools.SaveTools;
import com.google.gson.JsonObject;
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
public class LoginActivityTest {

	@Test
	public void loginSavesUserInfoPushPrefsHeadImageAndMajors() throws Exception {
		TestServer.start();
		String tel = "139" + (10000000 + new Random().nextInt(90000000));
		String code = json(post(MusicBoxUrl.GETCODE_URL, null, "type=1&username=" + tel)).get("result").getAsString();
		String pwd = "&password=" + MD5.md5("123456");
		int id = json(post(MusicBoxUrl.REGISTER_URL, null, "username=" + tel + pwd + "&verifily=" + code))
				.getAsJsonObject("result").get("userId").getAsInt();
		post(MusicBoxUrl.MODIFYINFO_URL, null, "username=" + tel + pwd + "&userNameFalse=Lily&isSound=0&userForMarjors=1,3");
		post(MusicBoxUrl.HEADIMAGE_URL + "?user_id=" + id, "multipart/form-data; boundary=b",
				"--b\r\nContent-Disposition: form-data; name=\"image\"; filename=\"h.png\"\r\n\r\nPNG\r\n--b--\r\n");

		LoginActivity login = submit(tel, "123456");
		TestServer.waitFor(() -> login.isFinishing());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		UserInfo saved = SaveTools.getUserInfo(login);
		assertEquals(id, (int) saved.getUserId());
		assertEquals(tel, saved.getUserTel());
		assertEquals("Lily", saved.getUserNameFalse());
		assertEquals(tel, SaveTools.getUserTel(login));
		assertTrue(SaveTools.getPushSetting(login, "isPush"));
		assertFalse(SaveTools.getPushSetting(login, "isSound"));
		assertTrue(SaveTools.getHeadImage(login).endsWith(".png"));
		assertEquals("通俗", SaveTools.getMojor(login).get(1).getName());
	}

	@Test
	public void loginRejectsBadInputOfflineAndWrongPassword() {
		TestServer.start();
		String[][] cases = { { "", "123456", "电话号码为空" }, { "1380013800", "123456", "电话号码错误" },
				{ "13800138000", "12345", "密码太简单" }, { "13800138000", "654321", "密码错误" } };
		for (String[] c : cases) {
			LoginActivity login = submit(c[0], c[1]);
			TestServer.waitFor(() -> c[2].equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(login.isFinishing());
		}
		assertEquals(0, (int) SaveTools.getUserInfo(org.robolectric.RuntimeEnvironment.getApplication()).getUserId());

		ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		submit("13800138000", "123456");
		assertEquals("当前网络不可用", ShadowToast.getTextOfLatestToast());
	}

	private static LoginActivity submit(String tel, String pwd) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_username_et)).setText(tel);
		((EditText) login.findViewById(R.id.login_userpwd_et)).setText(pwd);
		login.findViewById(R.id.login_btn).performClick();
		return login;
	}

	private static JsonObject json(String s) {
		return JsonParser.parseString(s).getAsJsonObject();
	}

	/** 直接向替代服务器发请求（为本测试准备一个新账号） */
	private static String post(String url, String type, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		if (type != null) {
			c.setRequestProperty("Content-Type", type);
		}
		c.getOutputStream().write(body.getBytes("UTF-8"));
		return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
	}
}
