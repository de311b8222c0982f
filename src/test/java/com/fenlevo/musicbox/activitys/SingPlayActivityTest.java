/*
 * Tests the song player screen and provides helpers shared with the recording and chooser tests.
 * The helpers open a recommended song, build an Intent for a song with only a music URL, serve a
 * download from a local socket or cut it off, register an unreadable file, and count threads by
 * stack class. The main test downloads song and lyrics, sets volume, seeks while paused, replays,
 * plays again after the end, and checks that lyric and timer threads stop on destroy. Other tests
 * cover cached replays, an unreadable file and a stalled or broken download.
 */
package com.fenlevo.musicbox.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SingPlayActivityTest {

	/** 登录后在选歌界面推荐列表里点第 row 首歌的“播放”，返回打开的界面 */
	static Intent playRecommended(int row) {
		// Storage must be mounted and a user logged in before SelectActivity opens, or play asks
		// for login instead of starting SingPlayActivity.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestServer.login();
		final SelectActivity select = Robolectric.buildActivity(SelectActivity.class).setup().get();
		TestServer.waitFor(() -> select.findViewById(R.id.select_plv) != null
				&& ((AdapterView<?>) select.findViewById(R.id.select_plv)).getAdapter() != null);
		AdapterView<?> list = (AdapterView<?>) select.findViewById(R.id.select_plv);
		// The play click goes to a freshly built row view, so the list does not need to be drawn.
		list.getAdapter().getView(row, null, (ViewGroup) list).findViewById(R.id.item_recommend_sing_play_iv).performClick();
		return shadowOf(select).getNextStartedActivity();
	}

	static MediaPlayer player(Activity a) {
		// Reads the screen's player field by reflection; it stays null until the screen has
		// created a player.
		return ReflectionHelpers.getField(a, "mMediaPlayer");
	}

	/** 打开 screen 放一首只有伴奏地址、没有歌词地址的歌 */
	static Intent song(Class<? extends Activity> screen, String music) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Only name and music are set, with music set by reflection, so the song has no lyric
		// link.
		Song song = new Song();
		song.setName("无歌词");
		ReflectionHelpers.setField(song, "music", music);
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("Song", song);
	}

	/** 打开 screen 放 server（本机的下载服务器）上的一首歌 file */
	static <T extends Activity> T openFrom(ServerSocket server, Class<T> screen, String file) throws IOException {
		TestServer.start();
		// accept gives up after 10 s instead of blocking forever if the screen never connects.
		server.setSoTimeout(10000);
		return Robolectric.buildActivity(screen, song(screen, "http://127.0.0.1:" + server.getLocalPort() + "/" + file)).setup().get();
	}

	/** 打开 screen 放一首读不了的歌，等“歌曲文件错误”的提示 */
	static <T extends Activity> T unreadableSong(Class<T> screen) {
		TestServer.start();
		// The failure is tied to the local path the download is saved under, since the screen
		// opens that file rather than the URL.
		ShadowMediaPlayer.addException(DataSource.toDataSource(MusicBoxUrl.SONGFILE + "/song3.mp3"), new IOException("坏文件"));
		T opened = Robolectric.buildActivity(screen, song(screen, System.getProperty("musicbox.domain") + "/files/song3.mp3")).setup().get();
		TestServer.waitFor(() -> "歌曲文件错误".equals(ShadowToast.getTextOfLatestToast()));
		return opened;
	}

	/** 下载服务器读完请求，分块回答到一半就断开 */
	static void cutOff(Socket download) throws IOException {
		BufferedReader request = new BufferedReader(new InputStreamReader(download.getInputStream(), "US-ASCII"));
		// Reads request header lines until the blank line that ends them.
		while (!request.readLine().isEmpty()) {
		}
		// A chunk of 0x3e8 = 1000 bytes is announced but only 500 are sent before closing, so the
		// body ends mid-chunk.
		download.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n3e8\r\n".getBytes("US-ASCII"));
		download.getOutputStream().write(new byte[500]);
		download.close();
	}

	/** 栈里有 cls 类代码的线程数 */
	static int threads(String cls) {
		int n = 0;
		// Each thread is counted once, at its first frame of class cls, even if the class appears
		// deeper in the stack.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement e : stack) {
				if (e.getClassName().equals(cls)) {
					n++;
					break;
				}
			}
		}
		return n;
	}

	@Test
	public void songDownloadsAndPlaysWithScrollingLyricsSeekVolumeReplayAndIsSavedLocally() throws Exception {
		TestServer.start();
		// Both files are removed so the screen has to download them and cannot use a cached copy.
		new File(MusicBoxUrl.SONGFILE, "song1.mp3").delete();
		new File(MusicBoxUrl.LRCFILE, "song1.lrc").delete();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MusicBoxUrl.SONGFILE + "/song1.mp3"), new ShadowMediaPlayer.MediaInfo(5000, 0));
		Intent intent = playRecommended(0);
		assertEquals(SingPlayActivity.class.getName(), intent.getComponent().getClassName());
		// Baseline count of lyric threads before the screen exists.
		int lyric = threads(SingPlayActivity.class.getName() + "$runable");
		ActivityController<SingPlayActivity> screen = Robolectric.buildActivity(SingPlayActivity.class, intent).setup();
		final SingPlayActivity play = screen.get();
		assertEquals("音阶练习", ((TextView) play.findViewById(R.id.sing_play_title_tv)).getText().toString());

		// 播放前调音量
		play.findViewById(R.id.sing_play_commend_iv).performClick();
		((SeekBar) shadowOf(play.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_sing_seekbar)).setProgress(3);
		assertEquals(3, ((AudioManager) play.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));

		TestServer.waitFor(() -> player(play) != null && player(play).isPlaying());
		assertTrue(new File(MusicBoxUrl.LRCFILE, "song1.lrc").exists());
		// The 5000 ms duration registered above gives the end time 00:05.
		assertEquals("00:05", ((TextView) play.findViewById(R.id.sing_end_time_tv)).getText().toString());
		List<Song> saved = DbUtils.create(play).findAll(Selector.from(Song.class));
		assertEquals(1, saved.size());
		assertEquals("音阶练习", saved.get(0).getName());

		// 暂停后拖到2.1秒（歌词线程只在播放时移动）：第3句“发 嗦 啦”移到高亮位置
		play.findViewById(R.id.sing_play_over_iv).performClick();
		assertFalse(player(play).isPlaying());
		SeekBar seek = (SeekBar) play.findViewById(R.id.sing_seekbar);
		// The listener is called directly with fromUser true, the path a user's drag takes; 2100
		// ms shows as 00:02.
		shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 2100, true);
		TextView time = (TextView) play.findViewById(R.id.sing_play_time_tv);
		assertEquals("00:02", time.getText().toString());
		LyricView lrc = (LyricView) ((ViewGroup) play.findViewById(R.id.sing_play_lrc_rl)).getChildAt(
				((ViewGroup) play.findViewById(R.id.sing_play_lrc_rl)).getChildCount() - 1);
		// The lyric view is the last child of the container. Its offset must have moved two line
		// steps of getSIZEWORD() + 44 from 220, the start value the replay check expects again.
		assertEquals(220 - 2 * (lrc.getSIZEWORD() + 44), lrc.getOffsetY(), 0.01);

		// 更多 → 重播
		play.findViewById(R.id.sing_play_more_iv).performClick();
		shadowOf(play.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popupwindow_replay_tv).performClick();
		assertEquals("00:00", time.getText().toString());
		assertEquals(220, lrc.getOffsetY(), 0.01);
		play.findViewById(R.id.sing_play_over_iv).performClick();
		assertTrue(player(play).isPlaying());

		// 放完后按钮回到“播放”：点一下从头再放，进度条接着走
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertFalse(player(play).isPlaying());
		play.findViewById(R.id.sing_play_over_iv).performClick();
		assertTrue(player(play).isPlaying());
		seek.setProgress(seek.getMax());
		// The bar is pushed to its end and must be pulled back by the progress timer, which shows
		// that timer still runs after the restart.
		TestServer.waitFor(() -> seek.getProgress() < seek.getMax());

		// 歌词刷新线程只有一个；界面关掉后它和进度条的计时器都停下
		assertEquals(lyric + 1, threads(SingPlayActivity.class.getName() + "$runable"));
		int timers = threads("java.util.TimerThread");
		screen.pause().stop().destroy();
		// Destroy must end the lyric thread and at least one of the timer threads counted before
		// it.
		TestServer.waitFor(() -> threads(SingPlayActivity.class.getName() + "$runable") == lyric
				&& threads("java.util.TimerThread") < timers);
	}

	@Test
	public void songWithoutLyricLinkPlaysDownloadedAndCached() {
		TestServer.start();
		String music = System.getProperty("musicbox.domain") + "/files/song2.mp3";
		new File(MusicBoxUrl.SONGFILE, "song2.mp3").delete();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MusicBoxUrl.SONGFILE + "/song2.mp3"), new ShadowMediaPlayer.MediaInfo(5000, 0));
		int lyric = threads(SingPlayActivity.class.getName() + "$runable");
		// The file is deleted only once, before the loop, so the first open downloads it and the
		// second plays the cached copy.
		for (int open = 0; open < 2; open++) {
			ActivityController<SingPlayActivity> screen = Robolectric.buildActivity(SingPlayActivity.class, song(SingPlayActivity.class, music)).setup();
			TestServer.waitFor(() -> player(screen.get()) != null && player(screen.get()).isPlaying());
			screen.pause().stop().destroy();
			// Each open must stop its lyric thread before the next one starts.
			TestServer.waitFor(() -> threads(SingPlayActivity.class.getName() + "$runable") == lyric);
		}
	}

	@Test
	public void unreadableSongFileIsReportedAndNotPlayed() {
		// The player stays null when the file cannot be read.
		assertNull(player(unreadableSong(SingPlayActivity.class)));
	}

	@Test
	public void whileTheSongDownloadsSeekReplayAndPlayStartNothingAndABrokenDownloadIsDeleted() throws Exception {
		try (ServerSocket slow = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"))) {
			SingPlayActivity play = openFrom(slow, SingPlayActivity.class, "slow.mp3");
			// 下载已连上，服务器迟迟不回答
			Socket download = slow.accept();
			SeekBar seek = (SeekBar) play.findViewById(R.id.sing_seekbar);
			// Seek, replay and play are all tried while the download is still pending.
			shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 1000, true);
			play.findViewById(R.id.sing_play_more_iv).performClick();
			shadowOf(play.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popupwindow_replay_tv).performClick();
			play.findViewById(R.id.sing_play_over_iv).performClick();
			// None of those actions may open a second connection; a connection within 2 s means
			// the song was requested twice.
			slow.setSoTimeout(2000);
			try {
				slow.accept().close();
				fail("同一首歌又下载了一次");
			} catch (SocketTimeoutException expected) {
			}
			// Nothing may have been played yet, so the player is still null.
			assertNull(player(play));

			// 服务器答到一半断开：没下完的文件删掉
			View loading = play.findViewById(R.id.sing_download_progress_iv);
			// The loading indicator must show while the download runs, and it hides once the
			// download fails.
			TestServer.waitFor(() -> loading.getVisibility() == View.VISIBLE);
			cutOff(download);
			TestServer.waitFor(() -> loading.getVisibility() == View.GONE);
			// The partial download must be deleted from SONGFILE.
			assertFalse(new File(MusicBoxUrl.SONGFILE, "slow.mp3").exists());
		}
	}
}
