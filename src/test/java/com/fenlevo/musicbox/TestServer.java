package com.fenlevo.musicbox;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.fenlevo.musicbox.activitys.LoginActivity;

import com.fenlevo.musicbox.server.MusicBoxServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.concurrent.Callable;

/** 测试与启动命令共用：在本进程启动替代服务器（整个 JVM 只一个），并让主线程跑到条件成立 */
public class TestServer {

	public static void start() {
		// 界面上有循环的动画：帧只在时钟前进时才画，否则 idle 永远跑不完
		ShadowChoreographer.setPaused(true);
		if (System.getProperty("musicbox.domain") != null) {
			return;
		}
		try {
			System.setProperty("musicbox.domain", MusicBoxServer.start(0).baseUrl());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** 通过登录界面登录种子数据里的演示用户（13800138000 / 123456），等登录界面关闭 */
	public static void login() {
		start();
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_username_et)).setText("13800138000");
		((EditText) login.findViewById(R.id.login_userpwd_et)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		waitFor(() -> login.isFinishing());
	}

	/** 主线程消息循环一直跑，直到 done 成立（网络回调在主线程上执行），最多 10 秒 */
	public static void waitFor(Callable<Boolean> done) {
		long end = System.currentTimeMillis() + 10000;
		try {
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
