/*
 * Tests the login screen against TestServer. The first test prepares an account directly on the
 * server by editing its profile and uploading a head image. It then logs in and checks what
 * SaveTools stored from the login. The second test feeds bad or wrong credentials through
 * submitLogin, waiting for each toast. It then removes the active network and checks the offline
 * refusal.
 */
package com.fenlevo.musicbox.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.fenlevo.musicbox.TestServer;
import com.fenlevo.musicbox.bean.MusicBoxUrl;
import com.fenlevo.musicbox.bean.UserInfo;
import com.fenlevo.musicbox.tools.MD5;
import com.fenlevo.musicbox.tools.SaveTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Test
	public void loginSavesUserInfoPushPrefsHeadImageAndMajors() throws Exception {
		String tel = TestServer.newUser();
		// The server's user record supplies the id that the saved UserInfo must match.
		int id = TestServer.user(tel).get("userId").getAsInt();
		// The profile edit is authenticated with the MD5 of the password. It sets a display name,
		// turns sound off and picks majors 1 and 3.
		TestServer.post("/api/user/modify.html", "username=" + tel + "&password=" + MD5.md5("123456")
				+ "&userNameFalse=Lily&isSound=0&userForMarjors=1,3");
		// The image goes through the upload helper because it needs a multipart body keyed by the
		// user id.
		upload(MusicBoxUrl.HEADIMAGE_URL + "?user_id=" + id,
				"--b\r\nContent-Disposition: form-data; name=\"image\"; filename=\"h.png\"\r\n\r\nPNG\r\n--b--\r\n");

		LoginActivity login = TestServer.login(tel, "123456");
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		UserInfo saved = SaveTools.getUserInfo(login);
		assertEquals(id, (int) saved.getUserId());
		assertEquals(tel, saved.getUserTel());
		assertEquals("Lily", saved.getUserNameFalse());
		assertEquals(tel, SaveTools.getUserTel(login));
		// isPush is expected to be true even though only isSound was changed, and isSound follows
		// the 0 sent above.
		assertTrue(SaveTools.getPushSetting(login, "isPush"));
		assertFalse(SaveTools.getPushSetting(login, "isSound"));
		assertTrue(SaveTools.getHeadImage(login).endsWith(".png"));
		assertEquals("通俗", SaveTools.getMojor(login).get(1).getName());
	}

	@Test
	public void loginRejectsBadInputOfflineAndWrongPassword() {
		TestServer.start();
		// In order: empty phone, a 10-digit phone, a 5-character password, and a wrong password
		// for a well-formed number.
		String[][] cases = { { "", "123456", "电话号码为空" }, { "1380013800", "123456", "电话号码错误" },
				{ "13800138000", "12345", "密码太简单" }, { "13800138000", "654321", "密码错误" } };
		for (String[] c : cases) {
			LoginActivity login = TestServer.submitLogin(c[0], c[1]);
			TestServer.waitFor(() -> c[2].equals(ShadowToast.getTextOfLatestToast()));
			// No refusal closes the login screen.
			assertFalse(login.isFinishing());
		}
		// No attempt stored a user, so the saved id stays 0.
		assertEquals(0, (int) SaveTools.getUserInfo(org.robolectric.RuntimeEnvironment.getApplication()).getUserId());

		ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		TestServer.submitLogin("13800138000", "123456");
		// The offline toast is asserted without waiting, so this refusal is already shown when
		// submitLogin returns.
		assertEquals("当前网络不可用", ShadowToast.getTextOfLatestToast());
	}

	/** 以 multipart 直接向替代服务器上传（给新账号一张头像） */
	private static void upload(String url, String body) throws Exception {
		// Posts the raw body with boundary b and reads the whole reply so the request completes.
		// An error status makes getInputStream throw, which fails the test.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b");
		c.getOutputStream().write(body.getBytes("UTF-8"));
		c.getInputStream().readAllBytes();
	}
}
