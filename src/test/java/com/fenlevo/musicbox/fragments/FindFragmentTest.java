/*
 * Walks through MainActivity's Find tab: the school list, the teacher list filtered by province
 * with its dial button, and the training list that opens a web page. It then saves and restores
 * the activity. Lists are polled through StudentFragmentTest.count, and refreshes go through
 * HomeFragmentTest.offlinePullThenPull; both rely on TestServer.waitFor. trainHomeSent counts
 * broadcasts with the app's own action so the test can wait for the training page. shown counts
 * visible children, to check that restored tabs are not stacked.
 */
package com.fenlevo.musicbox.fragments;

import static com.fenlevo.musicbox.fragments.StudentFragmentTest.count;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.TestServer;
import com.fenlevo.musicbox.activitys.MainActivity;
import com.fenlevo.musicbox.bean.NewsInfo;
import com.fenlevo.musicbox.bean.Teacher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {

	@Test
	public void schoolsTeachersWithDialAndTrainingInstitutionsByProvince() {
		TestServer.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_find_ll).performClick();
		// count is -1 until the list and its adapter exist, so this waits for the first page of
		// ten schools and never passes on an empty list.
		TestServer.waitFor(() -> count(main, R.id.find_school_01_plv) == 10);
		assertEquals("北京音乐学院", ((NewsInfo) ((ListView) main.findViewById(R.id.find_school_01_plv)).getItemAtPosition(0)).getTitle());

		main.findViewById(R.id.find_teacher_tv).performClick();
		TestServer.waitFor(() -> count(main, R.id.find_teacher_plv) == 10);
		HomeFragmentTest.offlinePullThenPull(main, R.id.find_teacher_refresh_view);
		ListView teachers = main.findViewById(R.id.find_teacher_plv);
		((ListView) main.findViewById(R.id.find_teacher_listview_01)).performItemClick(null, 8, 8);
		TestServer.waitFor(() -> count(main, R.id.find_teacher_plv) == 3 && !teachers.isLayoutRequested());
		Teacher first = (Teacher) teachers.getItemAtPosition(0);
		assertEquals("13800028091", first.getConsulting());
		// The phone icon in the first row must start ACTION_DIAL with a tel: URI built from that
		// teacher's consulting number.
		teachers.getChildAt(0).findViewById(R.id.find_teacher_tel_iv).performClick();
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800028091", dial.getDataString());

		main.findViewById(R.id.find_school_02_tv).performClick();
		TestServer.waitFor(() -> count(main, R.id.find_school_2_plv) == 10);
		HomeFragmentTest.offlinePullThenPull(main, R.id.find_school_2_refresh_view);
		ListView training = main.findViewById(R.id.find_school_2_plv);
		// Position 1 of the training list opens a page whose intent carries the item as NewsInfo
		// and the source tag FindSchoolFragment_2.
		training.performItemClick(null, 1, 1);
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals("北京好声音声乐工作室", ((NewsInfo) web.getSerializableExtra("NewsInfo")).getTitle());
		assertEquals("FindSchoolFragment_2", web.getStringExtra("from"));

		// 再开训练页后系统回收、重建：恢复的各页不叠在一起，主页、发现、训练各只显示第一页
		long sent = trainHomeSent();
		main.findViewById(R.id.main_train_ll).performClick();
		// The count taken just before the click must grow, so the wait needs a new broadcast from
		// the training page itself.
		TestServer.waitFor(() -> main.findViewById(R.id.train_content) != null && trainHomeSent() > sent);
		Bundle state = new Bundle();
		// callActivityOnSaveInstanceState fills the Bundle that setup(state) then gives to a new
		// MainActivity, recreating it from saved state.
		new Instrumentation().callActivityOnSaveInstanceState(main, state);
		long resent = trainHomeSent();
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup(state).get();
		// Each container must show exactly one child; more than one would mean the restored pages
		// lie on top of each other.
		TestServer.waitFor(() -> shown(again, R.id.main_fl_content) == 1 && shown(again, R.id.find_content) == 1
				&& shown(again, R.id.train_content) == 1 && trainHomeSent() > resent);
	}

	/** 训练页取到首页数据后发出的广播数：等它发出再结束，免得回答落进下一个测试 */
	private static long trainHomeSent() {
		// Counts every matching broadcast ever sent, so callers compare the values from before and
		// after an action.
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> "com.fenlevo.musicbox".equals(i.getAction())).count();
	}

	/** 容器里显示着的页数 */
	public static int shown(android.app.Activity a, int id) {
		// Only VISIBLE children count. If no view has that id, getChildCount throws
		// NullPointerException.
		ViewGroup content = a.findViewById(id);
		int n = 0;
		for (int i = 0; i < content.getChildCount(); i++) {
			n += content.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		return n;
	}
}
