/*
 * Helpers shared by tests. start runs one server in this JVM and publishes its base URL in the
 * musicbox.domain system property. post talks to that server directly, and newUser and user
 * prepare accounts there. The login helpers fill in and submit LoginActivity. waitFor steps the
 * main looper until a condition holds, because network callbacks run on the main thread.
 */
package com.fenlevo.musicbox;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.fenlevo.musicbox.activitys.LoginActivity;

import com.fenlevo.musicbox.server.MusicBoxServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.Callable;

/** 测试与启动命令共用：在本进程启动替代服务器（整个 JVM 只一个），并让主线程跑到条件成立 */
public class TestServer {

	/** 123456 的 MD5（服务器上存的密码） */
	private static final String MD5_123456 = "e10adc3949ba59abbe56e057f20f883e";

	/**
	 * Pauses the choreographer on every call, even when the server already runs, so each caller
	 * gets the paused state.
	 */
	public static void start() {
		// 界面上有循环的动画：帧只在时钟前进时才画，否则 idle 永远跑不完
		ShadowChoreographer.setPaused(true);
		// The property doubles as the started flag, so later calls reuse the first server.
		if (System.getProperty("musicbox.domain") != null) {
			return;
		}
		try {
			System.setProperty("musicbox.domain", MusicBoxServer.start(0).baseUrl());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** 直接向替代服务器提交表单（path 接在服务器地址后），返回回答的 JSON */
	public static JsonObject post(String path, String form) throws Exception {
		start();
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("musicbox.domain") + path).openConnection();
		c.setDoOutput(true);
		// Writes the form as the UTF-8 request body; the reply must be a JSON object.
		c.getOutputStream().write(form.getBytes("UTF-8"));
		return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), "UTF-8")).getAsJsonObject();
	}

	/** 随机的 13x 手机号（11 位，几乎不会已注册） */
	public static String newTel() {
		// Gives "13" followed by a number from 100000000 to 999999999, so the result always has 11
		// digits.
		return "13" + (100000000 + new Random().nextInt(900000000));
	}

	/** 直接在服务器上注册一个新号（密码 123456），返回手机号 */
	public static String newUser() throws Exception {
		String tel = newTel();
		// Asks for a verification code, then registers with the code the server returned in
		// result.
		String code = post("/api/user/verifily.html", "username=" + tel + "&type=1&forget=0").get("result").getAsString();
		post("/api/user/register.html", "username=" + tel + "&password=" + MD5_123456 + "&verifily=" + code);
		return tel;
	}

	/** 服务器上该号（密码 123456）的资料：登录接口的 result */
	public static JsonObject user(String tel) throws Exception {
		return post("/api/user/login.html", "username=" + tel + "&password=" + MD5_123456).getAsJsonObject("result");
	}

	/** 在登录界面填入手机号与密码并点登录，不等结果 */
	public static LoginActivity submitLogin(LoginActivity login, String tel, String pwd) {
		((EditText) login.findViewById(R.id.login_username_et)).setText(tel);
		((EditText) login.findViewById(R.id.login_userpwd_et)).setText(pwd);
		// Only clicks. The reply arrives later through the main looper, so callers must wait with
		// waitFor or inspect the still-open screen.
		login.findViewById(R.id.login_btn).performClick();
		return login;
	}

	/** 新开登录界面填好并点登录，不等结果（要看没关的登录界面时用） */
	public static LoginActivity submitLogin(String tel, String pwd) {
		start();
		return submitLogin(Robolectric.buildActivity(LoginActivity.class).setup().get(), tel, pwd);
	}

	/** 在这个登录界面登录，等它关闭 */
	public static LoginActivity login(LoginActivity login, String tel, String pwd) {
		submitLogin(login, tel, pwd);
		waitFor(login::isFinishing);
		return login;
	}

	/** 新开登录界面登录，等它关闭 */
	public static LoginActivity login(String tel, String pwd) {
		LoginActivity login = submitLogin(tel, pwd);
		waitFor(login::isFinishing);
		return login;
	}

	/** 通过登录界面登录种子数据里的演示用户（13800138000 / 123456），等登录界面关闭 */
	public static void login() {
		login("13800138000", "123456");
	}

	/** 主线程消息循环一直跑，直到 done 成立（网络回调在主线程上执行），最多 10 秒 */
	public static void waitFor(Callable<Boolean> done) {
		long end = System.currentTimeMillis() + 10000;
		try {
			// Each round steps the main looper 10 ms and sleeps 10 ms. After 10 real seconds it
			// throws AssertionError, which is rethrown as is, while exceptions from done are
			// wrapped in RuntimeException.
			while (!done.call()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("等待超时");
				}
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
				Thread.sleep(10);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
