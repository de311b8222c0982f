/*
 * Tests the home tab's news list and slideshow, and supplies touch helpers that other fragment
 * tests share. drag fakes a finger drag on a refresh layout, after settle has waited for the last
 * indicator to retract. pullUp scrolls the inner scroll view to its bottom and drags upward to
 * load the next page. offlinePullThenPull removes the network, checks the offline toast, restores
 * Wi-Fi and waits for the success text. Every drag goes through settle, so the helpers can be
 * called back to back.
 */
package com.fenlevo.musicbox.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.TestServer;
import com.fenlevo.musicbox.activitys.MainActivity;
import com.fenlevo.musicbox.activitys.WebViewActivity;
import com.fenlevo.musicbox.bean.NewsInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

	@Test
	public void newsPagesByPullAndSlideshowOpenWebPages() {
		TestServer.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = main.findViewById(R.id.home_listview);
		ViewPager slides = main.findViewById(R.id.viewPager);
		// The first page of ten items and the slideshow adapter both arrive asynchronously, so
		// both are awaited before either is read.
		TestServer.waitFor(() -> list.getCount() == 10 && slides.getAdapter() != null);
		assertEquals(3, slides.getAdapter().getCount());

		// 上拉加载第2页（12条资讯中的后2条），再上拉到底
		View layout = main.findViewById(R.id.home_refresh_view);
		pullUp(main, layout);
		TestServer.waitFor(() -> list.getCount() == 12);
		// There are twelve items in all, so a second pull finds no more pages: the count stays 12
		// and a toast says the end has been reached.
		pullUp(main, layout);
		TestServer.waitFor(() -> "已经到底了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(12, list.getCount());
		// 回到顶部下拉刷新：重新从第1页加载
		main.findViewById(R.id.home_refresh_psv).scrollTo(0, 0);
		// Dragging from y 100 down to 1500 with the view at its top is a pull-down refresh; it
		// reloads page 1, so the count drops back to 10.
		drag(layout, 100, 1500);
		TestServer.waitFor(() -> list.getCount() == 10);
		offlinePullThenPull(main, R.id.home_refresh_view);

		// The intent must target WebViewActivity with the NewsInfo at position 1 and the source
		// tag HomeFragment.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("如何科学地练习气息", ((NewsInfo) web.getSerializableExtra("NewsInfo")).getTitle());
		assertEquals("HomeFragment", web.getStringExtra("from"));

		// Clicking the first slideshow page opens a web page for that slide's own NewsInfo.
		slides.getChildAt(0).performClick();
		web = shadowOf(main).getNextStartedActivity();
		assertEquals("全国青少年声乐大赛开赛", ((NewsInfo) web.getSerializableExtra("NewsInfo")).getTitle());
	}

	/** 滚到底部再往上拉 */
	private static void pullUp(MainActivity main, View layout) {
		settle(layout);
		ScrollView psv = main.findViewById(R.id.home_refresh_psv);
		// Scrolling by the child's full height reaches the bottom; ScrollView clamps the offset,
		// so overshooting does no harm.
		psv.scrollTo(0, psv.getChildAt(0).getHeight());
		drag(layout, 1500, 100);
	}

	/** 内容已排好；上一次的结果显示1秒后才收起，收起（内容回到顶端）前不能再拉 */
	private static void settle(View layout) {
		// Layout must not be pending on either view, or getTop could still report the old offset.
		View content = ((ViewGroup) layout).getChildAt(1);
		TestServer.waitFor(() -> !layout.isLayoutRequested() && !content.isLayoutRequested() && content.getTop() == 0);
	}

	/** 断网时下拉刷新只提示，指示随即收起；联网后再下拉就刷新成功 */
	public static void offlinePullThenPull(Activity a, int layoutId) {
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With a null active network the drag only shows the offline toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		drag(a.findViewById(layoutId), 100, 1500);
		assertEquals("当前网络不可用", ShadowToast.getTextOfLatestToast());

		// A connected Wi-Fi network is restored before the second pull.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		drag(a.findViewById(layoutId), 100, 1500);
		TextView state = a.findViewById(layoutId).findViewById(R.id.state_tv);
		// The expected text is read from the refresh_succeed resource, so the wait follows
		// whatever that string holds.
		TestServer.waitFor(() -> a.getString(R.string.refresh_succeed).equals(state.getText().toString()));
	}

	/** 手指从 fromY 拖到 toY 再松开 */
	public static void drag(View layout, float fromY, float toY) {
		settle(layout);
		// All events share down time t, and each event's time goes up by 1 ms so that they stay in
		// order.
		long t = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		// Thirty evenly spaced MOVE events; e.g. from 100 to 1500 the i-th is at 100 + 1400*i/30,
		// about 46.7 px a step, and the last lands exactly on toY before UP.
		for (int i = 1; i <= 30; i++) {
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 30, 0));
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 31, MotionEvent.ACTION_UP, 50, toY, 0));
	}
}
