/*
 * Robolectric tests for the splash screen's choice between the guide and the main screen, and for
 * switching the main screen's tabs, run with TestServer started. The first test launches
 * SplashActivity twice. The first launch starts YinDaoYeActivity at once. That guide activity is
 * then built. After that, a second launch waits on the main looper's clock before it starts
 * MainActivity.
 */
package com.fenlevo.musicbox.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void firstLaunchOpensGuideThenMainAfterTwoSeconds() {
		TestServer.start();
		// setup() runs the whole launch lifecycle, so the guide intent is already queued when the
		// shadow is read.
		SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent guide = shadowOf(first).getNextStartedActivity();
		assertEquals(YinDaoYeActivity.class.getName(), guide.getComponent().getClassName());
		// The guide is built before the second launch, and that later launch no longer goes to the
		// guide.
		Robolectric.buildActivity(YinDaoYeActivity.class, guide).setup();

		SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Robolectric's paused looper runs delayed posts only as the clock is idled. At 1900 ms
		// nothing has been started yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertEquals(null, shadowOf(later).getNextStartedActivity());
		// A further 200 ms brings the total to 2100 ms, past the two-second mark, so the delayed
		// start of MainActivity has now run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void mainTabsShowTheirFragments() {
		TestServer.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_mine_ll).performClick();
		// The mine tab's fragment creates its views after the click. The lambda checks for null
		// before calling isShown().
		TestServer.waitFor(() -> main.findViewById(R.id.mine_username_tv) != null && main.findViewById(R.id.mine_username_tv).isShown());
		assertEquals("未登录", ((TextView) main.findViewById(R.id.mine_username_tv)).getText().toString());
		main.findViewById(R.id.main_homepage_ll).performClick();
		// Going back to the home tab must hide the mine fragment's view, although the view stays
		// findable.
		TestServer.waitFor(() -> !main.findViewById(R.id.mine_username_tv).isShown());
	}
}
