/*
 * Drives the app like a launcher inside a Robolectric test. It starts TestServer, launches
 * SplashActivity, then follows each activity the current one starts, saving a PNG per screen and
 * printing its visible text. The guide screen is paged through and its last image clicked. On
 * MainActivity each tab is clicked, and then the run ends.
 */
package com.fenlevo.musicbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlevo.musicbox.activitys.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * 启动命令（见 README）：启动替代服务器，像 Android 一样从清单的启动界面 SplashActivity 开始，
 * 让启动计时走完，跟着每个被启动的界面走，切换主界面的五个标签，
 * 把每个界面画成 target/screens/*.png 并打印界面上的文字。只做宿主的事，不含业务逻辑。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	private int shots;

	@Test
	public void start() throws Exception {
		TestServer.start();
		Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
		show(activity);
		// 跟着启动的界面走：首次启动进入引导页，引导页第三页回到启动页，之后 2 秒进入主界面
		for (int i = 0; i < 6 && activity != null; i++) {
			// The loop allows at most six hops. A screen that starts nothing, even after two more
			// seconds of main-looper time, ends the run.
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next == null) {
				// Advances the looper clock two seconds so that delayed starts can fire.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
				next = shadowOf(activity).getNextStartedActivity();
			}
			if (next == null) {
				break;
			}
			// The next activity is built from the recorded intent, so its extras reach it.
			activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			show(activity);
			if (activity.getClass().getSimpleName().equals("YinDaoYeActivity")) {
				android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) activity.findViewById(R.id.pager_yindao);
				for (int page = 1; page < 3; page++) {
					pager.setCurrentItem(page, false);
					show(activity);
				}
				// The pager's last child is taken as the final guide page, and clicking its image
				// moves on.
				View last = pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.imageview);
				last.performClick();
			}
			if (activity.getClass().getSimpleName().equals("MainActivity")) {
				int[] tabs = { R.id.main_student_ll, R.id.main_train_ll, R.id.main_find_ll, R.id.main_mine_ll, R.id.main_homepage_ll };
				for (int tab : tabs) {
					activity.findViewById(tab).performClick();
					show(activity);
				}
				break;
			}
		}
	}

	/** 让网络回调和界面刷新跑完 */
	private void settle() throws InterruptedException {
		for (int i = 0; i < 30; i++) {
			// Each round advances the main looper 20 ms and also sleeps 20 ms of real time, so
			// replies from network threads can arrive and then run on the main thread. Thirty
			// rounds allow about 600 ms.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}

	/** 画出界面存成 PNG，并打印界面上的文字 */
	private void show(Activity activity) throws Exception {
		settle();
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		// Files are numbered in capture order, e.g. 03_MainActivity.png.
		String name = String.format("%02d_%s.png", ++shots, activity.getClass().getSimpleName());
		FileOutputStream out = new FileOutputStream(new File(dir, name));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("== " + name + ":" + texts);
	}

	private void collect(View view, StringBuilder texts) {
		// Views that are not visible are skipped along with their whole subtrees, and empty texts
		// are left out.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
