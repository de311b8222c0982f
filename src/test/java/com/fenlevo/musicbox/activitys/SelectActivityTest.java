/*
 * Covers the song chooser: the recommended list with prices, the login gate on play, search by
 * name, offline pull-up, and the local tab that lists, plays and deletes downloaded songs. list
 * and row are shared helpers; other tests use them to wait for a list to fill and to get a row's
 * view. Tests expect TestServer to serve three recommended songs, one of them paid.
 */
package com.fenlevo.musicbox.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.TestServer;
import com.fenlevo.musicbox.bean.MusicBoxUrl;
import com.fenlevo.musicbox.bean.Song;
import com.fenlevo.musicbox.fragments.FindFragmentTest;
import com.fenlevo.musicbox.fragments.HomeFragmentTest;
import com.fenlevo.musicbox.view.ExitDialog;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SelectActivityTest {

	/**
	 * Waits until the view exists, has an adapter and holds exactly count rows; any other count
	 * keeps waiting, so count must match what the server returns.
	 */
	static AdapterView<?> list(final android.app.Activity a, final int id, final int count) {
		TestServer.waitFor(() -> a.findViewById(id) != null && ((AdapterView<?>) a.findViewById(id)).getAdapter() != null
				&& ((AdapterView<?>) a.findViewById(id)).getAdapter().getCount() == count);
		return (AdapterView<?>) a.findViewById(id);
	}

	static View row(AdapterView<?> list, int i) {
		// Builds a new row view with no convertView. It is independent of the drawn children, and
		// clicks on it reach the adapter's listeners.
		return list.getAdapter().getView(i, null, (ViewGroup) list);
	}

	@Test
	public void recommendedSongsAskForLoginAndSearchFiltersByName() {
		TestServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SelectActivity select = Robolectric.buildActivity(SelectActivity.class).setup().get();
		AdapterView<?> recommended = list(select, R.id.select_plv, 3);
		// Row 1 is the paid song, and its play button shows the price instead of the listen label.
		assertEquals("¥2", ((TextView) row(recommended, 1).findViewById(R.id.item_recommend_sing_play_iv)).getText().toString());
		// 滚动时付费歌的行复用给免费歌：录音按钮照常显示，不留价格
		View reused = recommended.getAdapter().getView(0, row(recommended, 1), (ViewGroup) recommended);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.item_recommend_sing_download_iv).getVisibility());
		assertEquals("试听", ((TextView) reused.findViewById(R.id.item_recommend_sing_play_iv)).getText().toString());
		// With no user logged in, play must open ExitDialog instead of starting playback.
		row(recommended, 0).findViewById(R.id.item_recommend_sing_play_iv).performClick();
		Dialog gate = ShadowDialog.getLatestDialog();
		assertTrue(gate instanceof ExitDialog);
		assertEquals("是否登录", ((TextView) gate.findViewById(R.id.exit_dialgo_title)).getText().toString());

		select.findViewById(R.id.select_et).performClick();
		SelectSingActivity search = Robolectric.buildActivity(SelectSingActivity.class, shadowOf(select).getNextStartedActivity()).setup().get();
		EditText name = (EditText) search.findViewById(R.id.select_sing_et);
		name.setText("星");
		// "星" matches exactly one song.
		AdapterView<?> found = list(search, R.id.select_sing_plv, 1);
		assertEquals("小星星", ((TextView) row(found, 0).findViewById(R.id.item_recommend_sing_name_tv)).getText().toString());
		name.setText("没有这首歌");
		TestServer.waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
		name.setText("");
		// An empty query brings back all three songs.
		AdapterView<?> all = list(search, R.id.select_sing_plv, 3);
		// 收费行的视图复用给免费歌：不留价格，录音键照常显示
		reused = all.getAdapter().getView(0, row(all, 1), (ViewGroup) all);
		assertEquals("试听", ((TextView) reused.findViewById(R.id.item_recommend_sing_play_iv)).getText().toString());
		assertEquals(View.VISIBLE, reused.findViewById(R.id.item_recommend_sing_download_iv).getVisibility());
		// 断网时上拉：加载以失败收起
		TestServer.waitFor(() -> all.getChildCount() == 3);// 已画出
		// Clearing the active network makes the next pull-up fail.
		shadowOf((ConnectivityManager) search.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals("加载失败", SysMessageActivityTest.pullUp(search.findViewById(R.id.select_sing_refresh_view)));
	}

	@Test
	public void offlinePullEndsTheIndicatorSoALaterPullWorks() {
		TestServer.start();
		SelectActivity select = Robolectric.buildActivity(SelectActivity.class).setup().get();
		list(select, R.id.select_plv, 3);
		HomeFragmentTest.offlinePullThenPull(select, R.id.select_refresh_view);
	}

	@Test
	public void playedSongIsListedLocallyAndDeletedWithItsFiles() throws Exception {
		TestServer.start();
		final File music = new File(MusicBoxUrl.SONGFILE, "song1.mp3");
		final File lrc = new File(MusicBoxUrl.LRCFILE, "song1.lrc");
		// Removing both files forces SingPlayActivity to download them, which also records the
		// song in the local database.
		music.delete();
		lrc.delete();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
		ActivityController<SingPlayActivity> played = Robolectric.buildActivity(SingPlayActivity.class, SingPlayActivityTest.playRecommended(0)).setup();
		TestServer.waitFor(() -> music.exists() && lrc.exists() && "下载完成".equals(ShadowToast.getTextOfLatestToast()));
		played.pause().stop().destroy();

		SelectActivity select = Robolectric.buildActivity(SelectActivity.class).setup().get();
		select.findViewById(R.id.sing_tab_middle_tv).performClick();
		// The local tab lists the one song saved by the played screen.
		AdapterView<?> local = list(select, R.id.sing_locat_lv, 1);
		assertEquals("音阶练习", ((TextView) row(local, 0).findViewById(R.id.item_locat_sing_name_tv)).getText().toString());
		row(local, 0).findViewById(R.id.item_local_sing_play_iv).performClick();
		assertEquals(SingPlayActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
		// 系统回收后重建：恢复的页不叠在一起，只显示推荐页
		Bundle state = new Bundle();
		new Instrumentation().callActivityOnSaveInstanceState(select, state);
		SelectActivity again = Robolectric.buildActivity(SelectActivity.class).setup(state).get();
		TestServer.waitFor(() -> FindFragmentTest.shown(again, R.id.sing_content_fl) == 1
				&& again.findViewById(R.id.select_plv).isShown());

		// The long click goes to the first SelectActivity's list, which still holds the row; the
		// rebuilt screen was used only for the restore check.
		local.getOnItemLongClickListener().onItemLongClick(local, null, 0, 0);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("确定要删除 音阶练习 ?", ((TextView) ask.findViewById(R.id.exit_dialgo_title)).getText().toString());
		ask.findViewById(R.id.exit_true_iv).performClick();
		// Deleting empties the list, the Song table and both downloaded files.
		assertEquals(0, local.getAdapter().getCount());
		assertEquals(0, DbUtils.create(select).findAll(Selector.from(Song.class)).size());
		assertFalse(music.exists());
		assertFalse(lrc.exists());
	}
}
