package com.fenlevo.musicbox.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.TestServer;
import com.fenlevo.musicbox.bean.MusicBoxUrl;
import com.fenlevo.musicbox.bean.Song;
import com.fenlevo.musicbox.view.LyricView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SingPlayActivityTest {

	/** 登录后在选歌界面推荐列表里点第 row 首歌的“播放”，返回打开的界面 */
	static Intent playRecommended(int row) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestServer.login();
		final SelectActivity select = Robolectric.buildActivity(SelectActivity.class).setup().get();
		TestServer.waitFor(() -> select.findViewById(R.id.select_plv) != null
				&& ((AdapterView<?>) select.findViewById(R.id.select_plv)).getAdapter() != null);
		AdapterView<?> list = (AdapterView<?>) select.findViewById(R.id.select_plv);
		list.getAdapter().getView(row, null, (ViewGroup) list).findViewById(R.id.item_recommend_sing_play_iv).performClick();
		return shadowOf(select).getNextStartedActivity();
	}

	static MediaPlayer player(Activity a) {
		return ReflectionHelpers.getField(a, "mMediaPlayer");
	}

	@Test
	public void songDownloadsAndPlaysWithScrollingLyricsSeekVolumeReplayAndIsSavedLocally() throws Exception {
		TestServer.start();
		new File(MusicBoxUrl.SONGFILE, "song1.mp3").delete();
		new File(MusicBoxUrl.LRCFILE, "song1.lrc").delete();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MusicBoxUrl.SONGFILE + "/song1.mp3"), new ShadowMediaPlayer.MediaInfo(5000, 0));
		Intent intent = playRecommended(0);
		assertEquals(SingPlayActivity.class.getName(), intent.getComponent().getClassName());
		final SingPlayActivity play = Robolectric.buildActivity(SingPlayActivity.class, intent).setup().get();
		assertEquals("音阶练习", ((TextView) play.findViewById(R.id.sing_play_title_tv)).getText().toString());

		// 播放前调音量
		play.findViewById(R.id.sing_play_commend_iv).performClick();
		((SeekBar) shadowOf(play.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_sing_seekbar)).setProgress(3);
		assertEquals(3, ((AudioManager) play.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));

		TestServer.waitFor(() -> player(play) != null && player(play).isPlaying());
		assertTrue(new File(MusicBoxUrl.LRCFILE, "song1.lrc").exists());
		assertEquals("00:05", ((TextView) play.findViewById(R.id.sing_end_time_tv)).getText().toString());
		List<Song> saved = DbUtils.create(play).findAll(Selector.from(Song.class));
		assertEquals(1, saved.size());
		assertEquals("音阶练习", saved.get(0).getName());

		// 暂停后拖到2.1秒（歌词线程只在播放时移动）：第3句“发 嗦 啦”移到高亮位置
		play.findViewById(R.id.sing_play_over_iv).performClick();
		assertFalse(player(play).isPlaying());
		SeekBar seek = (SeekBar) play.findViewById(R.id.sing_seekbar);
		shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 2100, true);
		TextView time = (TextView) play.findViewById(R.id.sing_play_time_tv);
		assertEquals("00:02", time.getText().toString());
		LyricView lrc = (LyricView) ((ViewGroup) play.findViewById(R.id.sing_play_lrc_rl)).getChildAt(
				((ViewGroup) play.findViewById(R.id.sing_play_lrc_rl)).getChildCount() - 1);
		assertEquals(220 - 2 * (lrc.getSIZEWORD() + 44), lrc.getOffsetY(), 0.01);

		// 更多 → 重播
		play.findViewById(R.id.sing_play_more_iv).performClick();
		shadowOf(play.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popupwindow_replay_tv).performClick();
		assertEquals("00:00", time.getText().toString());
		assertEquals(220, lrc.getOffsetY(), 0.01);
		play.findViewById(R.id.sing_play_over_iv).performClick();
		assertTrue(player(play).isPlaying());
	}
}
