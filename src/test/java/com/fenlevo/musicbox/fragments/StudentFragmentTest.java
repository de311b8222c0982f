/*
 * Covers the student tab. With a located province, that province is listed first; choosing another
 * province reloads the list, and an item opens a web page. With no location, the tab shows the
 * first province and recovers after an offline refresh. count is shared with other tests as the
 * check that a pull list is ready.
 */
package com.fenlevo.musicbox.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.TestServer;
import com.fenlevo.musicbox.activitys.MainActivity;
import com.fenlevo.musicbox.activitys.WebViewActivity;
import com.fenlevo.musicbox.bean.NewsInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StudentFragmentTest {

	@Test
	public void admissionsOfTheLocatedProvinceThenAChosenOne() {
		TestServer.start();
		// 定位（百度定位替身）报告上海：学员风采先列上海的
		System.setProperty("baidu.location.province", "上海市");
		try {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			main.findViewById(R.id.main_student_ll).performClick();
			TestServer.waitFor(() -> count(main, R.id.student_plv) == 3);
			ListView list = main.findViewById(R.id.student_plv);
			// StudentFragment.select is static, so the test reads it without holding the fragment;
			// the located province gives index 8.
			assertEquals(8, StudentFragment.select);
			assertEquals("上海学员王同学考入音乐学院", ((NewsInfo) list.getItemAtPosition(0)).getTitle());

			ListView provinces = main.findViewById(R.id.student_listview_01);
			// Row 18 reloads the list. The wait checks the first title's prefix, because the count
			// alone stays at 3.
			provinces.performItemClick(null, 18, 18);
			TestServer.waitFor(() -> ((NewsInfo) list.getItemAtPosition(0)).getTitle().startsWith("广东"));
			assertEquals(3, list.getCount());

			list.performItemClick(null, 1, 1);
			Intent web = shadowOf(main).getNextStartedActivity();
			assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
			assertEquals("广东学员李同学获声乐比赛金奖", ((NewsInfo) web.getSerializableExtra("NewsInfo")).getTitle());
		} finally {
			System.clearProperty("baidu.location.province");
		}
	}

	@Test
	public void offlineRefreshEndsTheIndicatorSoALaterRefreshWorks() {
		TestServer.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_student_ll).performClick();
		// 没有定位时是第一个省份（北京）
		TestServer.waitFor(() -> count(main, R.id.student_plv) == 10);
		HomeFragmentTest.offlinePullThenPull(main, R.id.sutdent_refresh_view);
	}

	/** 列表显示的条数；界面或数据还没到时为 -1 */
	static int count(MainActivity main, int id) {
		ListView list = main.findViewById(id);
		// -1 tells a list that is not ready apart from a loaded empty list, which gives 0.
		return list == null || list.getAdapter() == null ? -1 : list.getCount();
	}
}
