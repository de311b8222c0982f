/*
 * Walks the listening quiz from the train tab through the second and third listening lists into
 * ListentFourActivity. Tone files are first registered with ShadowMediaPlayer so the players can
 * load them. The test plays the first question and answers it, which reveals the answer text. It
 * then pages forward, which stops playback, and pages away and back. It also pauses and resumes
 * the activity while playing, and finally saves and restores instance state. The fragments are
 * reached through the activity's private list field by reflection.
 */
package com.fenlevo.musicbox.activitys;

import static com.fenlevo.musicbox.activitys.WriteFourActivityTest.clickItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.TestServer;
import com.fenlevo.musicbox.fragments.ListentFourFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListentFourActivityTest {

	@Test
	public void listeningQuizPlaysTheToneRevealsTheAnswerAndPausesOnNextQuestion() {
		TestServer.start();
		for (String tone : new String[] { "c", "e", "g" }) {
			// Each URL is built from the musicbox.domain system property and must match what the
			// app requests. Each tone gets a 1500 ms duration and no preparation delay.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(System.getProperty("musicbox.domain") + "/files/tone_" + tone + ".mp3"),
					new ShadowMediaPlayer.MediaInfo(1500, 0));
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_train_ll).performClick();
		TestServer.waitFor(() -> main.findViewById(R.id.train_music_listen_tv) != null);
		main.findViewById(R.id.train_music_listen_tv).performClick();
		// Each screen is built from the intent that clickItem returns after clicking row 0 of the
		// previous screen's list.
		Activity second = Robolectric.buildActivity(ListentSecondActivity.class, clickItem(main, R.id.train_listent_listview, 0)).setup().get();
		Activity three = Robolectric.buildActivity(ListentThreeActivity.class, clickItem(second, R.id.listent_second_listview, 0)).setup().get();
		final ListentFourActivity quiz = Robolectric.buildActivity(ListentFourActivity.class, clickItem(three, R.id.listent_three_listview, 0)).setup().get();
		final ViewPager vp = (ViewPager) quiz.findViewById(R.id.listent_four_vp);
		// Pages appear asynchronously, so the checks below wait for an adapter and at least one
		// attached page.
		TestServer.waitFor(() -> vp.getAdapter() != null && vp.getChildCount() > 0);
		assertEquals("第1题(共6题)", ((TextView) quiz.findViewById(R.id.listent_title_number_tv)).getText().toString());

		List<ListentFourFragment> pages = ReflectionHelpers.getField(quiz, "list");
		final ListentFourFragment first = pages.get(0);
		first.getView().findViewById(R.id.listent_start_play_iv).performClick();
		// isPlay on the fragment's player turns true only once playback has started, hence the
		// wait.
		TestServer.waitFor(() -> first.player.isPlay());

		TextView answer = (TextView) first.getView().findViewById(R.id.listent_title_answer_tv);
		// The answer line becomes visible right after an option is picked, with no wait.
		first.getView().findViewById(R.id.b_radio).performClick();
		assertEquals(View.VISIBLE, answer.getVisibility());

		// Paging forward moves to item 1 and must stop the first page's playback.
		quiz.findViewById(R.id.next_page).performClick();
		assertEquals(1, vp.getCurrentItem());
		assertFalse(first.player.isPlay());

		// 翻过两页再回来（第一页的视图已重建），再在播放时切到后台又回来：点播放都仍能播放
		quiz.findViewById(R.id.next_page).performClick();
		quiz.findViewById(R.id.last_page).performClick();
		quiz.findViewById(R.id.last_page).performClick();
		first.getView().findViewById(R.id.listent_start_play_iv).performClick();
		TestServer.waitFor(() -> first.player.isPlay());
		// Pausing and resuming the activity while the tone plays must not stop the play button
		// from working afterwards.
		new Instrumentation().callActivityOnPause(quiz);
		new Instrumentation().callActivityOnResume(quiz);
		first.getView().findViewById(R.id.listent_start_play_iv).performClick();
		TestServer.waitFor(() -> first.player.isPlay());

		// 系统回收后重建界面：题目页由系统重新创建，仍是原来的题目
		Bundle state = new Bundle();
		// The saved bundle lets setup(state) recreate the pager's fragments, and the rebuilt quiz
		// starts from the original intent.
		new Instrumentation().callActivityOnSaveInstanceState(quiz, state);
		final Activity again = Robolectric.buildActivity(ListentFourActivity.class, quiz.getIntent()).setup(state).get();
		TestServer.waitFor(() -> again.findViewById(R.id.listent_title_topic_tv) != null);
		// The restored topic text must equal the first page's topic from before the rebuild.
		assertEquals(((TextView) first.getView().findViewById(R.id.listent_title_topic_tv)).getText().toString(),
				((TextView) again.findViewById(R.id.listent_title_topic_tv)).getText().toString());
		// 重建后翻页
		final ViewPager pager = (ViewPager) again.findViewById(R.id.listent_four_vp);
		TestServer.waitFor(() -> pager.getAdapter() != null);
		// Paging must still work on the rebuilt pager, moving to item 1.
		again.findViewById(R.id.next_page).performClick();
		assertEquals(1, pager.getCurrentItem());
	}
}
