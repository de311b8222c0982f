/*
 * Drives the karaoke recording screen end to end under Robolectric against TestServer.
 * ShadowMediaPlayer gets a duration for each path the screen will open, and
 * SingFourActivityTest.microphone feeds a constant sample. The main test goes from search to
 * RecordPlayActivity, waits for music and recording to start together, stops early through the
 * confirm dialog, reviews voice with music, saves the mix and compares its WAV header with the
 * recording's. The other tests cover a song without a lyric link, an unreadable song, and a
 * download cut off mid-body. Lyric-thread counts are read before the screen opens so the counts
 * after destroy have a baseline.
 */
package com.fenlevo.musicbox.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.TestServer;
import com.fenlevo.musicbox.bean.MusicBoxUrl;
import com.fenlevo.musicbox.record.PlayImpl;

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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class RecordPlayActivityTest {

	@Test
	public void karaokeRecordsOverTheMusicReviewsVoiceWithMusicAndSavesTheMix() throws Exception {
		TestServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final File voice = new File(Environment.getExternalStorageDirectory(), "MusicBox/Record/1.wav");
		// The track is registered under its local path in SONGFILE, the file the screen plays
		// after downloading; the 5000 ms duration is what makes the time label read "/0:5".
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MusicBoxUrl.SONGFILE + "/song1.mp3"), new ShadowMediaPlayer.MediaInfo(5000, 0));
		// The recording gets its own duration so the review player can open it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Every read returns samples of value 1000 at a real-time pace, so the recording grows by
		// about 88200 bytes a second.
		SingFourActivityTest.microphone((short) 1000);
		// Mixes left by earlier runs are removed so the save step can expect exactly one file in
		// this folder.
		File[] old = new File(MusicBoxUrl.MARGEFILE, "音阶练习").listFiles();
		for (int i = 0; old != null && i < old.length; i++) {
			old[i].delete();
		}
		TestServer.login();

		SelectActivity select = Robolectric.buildActivity(SelectActivity.class).setup().get();
		select.findViewById(R.id.select_et).performClick();
		SelectSingActivity search = Robolectric.buildActivity(SelectSingActivity.class, shadowOf(select).getNextStartedActivity()).setup().get();
		((EditText) search.findViewById(R.id.select_sing_et)).setText("音阶");
		AdapterView<?> found = SelectActivityTest.list(search, R.id.select_sing_plv, 1);
		found.performItemClick(SelectActivityTest.row(found, 0), 0, 0);
		String lyricThread = RecordPlayActivity.class.getName() + "$runable";
		// Baseline count of threads running the screen's runable class, taken before the screen
		// exists.
		int lyric = SingPlayActivityTest.threads(lyricThread);
		ActivityController<RecordPlayActivity> screen = Robolectric.buildActivity(RecordPlayActivity.class, shadowOf(search).getNextStartedActivity()).setup();
		final RecordPlayActivity karaoke = screen.get();

		// 伴奏与歌词下好后同时开始播放和录音（只开始一次）
		final TextView state = (TextView) karaoke.findViewById(R.id.record_play_right_tv);
		// 44 bytes is the WAV header and 8820 bytes is 0.1 s of 44100 Hz mono 16-bit audio (44100
		// × 2 / 10), so this waits until real audio follows the header.
		TestServer.waitFor(() -> "正在录制".equals(state.getText().toString()) && voice.length() > 44 + 8820);
		MediaPlayer music = ReflectionHelpers.getField(karaoke, "mMediaPlayer");
		assertTrue(music.isPlaying());
		assertEquals("/0:5", ((TextView) karaoke.findViewById(R.id.record_play_right_time_tv)).getText().toString());

		// 结束录制 → 试听：录音与伴奏一起播放
		karaoke.findViewById(R.id.record_play_over_iv).performClick();
		// Stopping before the 5000 ms track ends asks for confirmation first.
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("歌曲还没结束，确定结束录制?", ((TextView) ask.findViewById(R.id.exit_dialgo_title)).getText().toString());
		ask.findViewById(R.id.exit_true_iv).performClick();
		TextView over = (TextView) karaoke.findViewById(R.id.record_play_over_iv);
		assertEquals("保存录音", over.getText().toString());
		PlayImpl review = ReflectionHelpers.getField(karaoke, "mPlay");
		assertTrue(review.isPlaying());
		assertTrue(((MediaPlayer) ReflectionHelpers.getField(karaoke, "mMediaPlayer")).isPlaying());
		// Review must reuse the lyric thread rather than start another one, so the count is
		// exactly one above the baseline.
		assertEquals(lyric + 1, SingPlayActivityTest.threads(lyricThread));

		// 保存：合成伴奏与录音
		over.performClick();
		TestServer.waitFor(() -> "合成成功".equals(ShadowToast.getTextOfLatestToast()));
		File[] mixes = new File(MusicBoxUrl.MARGEFILE, "音阶练习").listFiles();
		assertEquals(1, mixes.length);
		int[] mix = SingFourActivityTest.wav(mixes[0]);
		int[] rec = SingFourActivityTest.wav(voice);
		assertEquals(44100, mix[1]);
		// The mix must hold as many data bytes as the recording, not as many as the 5 s track.
		assertEquals(rec[3], mix[3]);

		// 关掉界面，歌词刷新线程也结束
		screen.pause().stop().destroy();
		// Destroying the screen must end its lyric thread, bringing the count back to the
		// baseline.
		TestServer.waitFor(() -> SingPlayActivityTest.threads(lyricThread) == lyric);
	}

	@Test
	public void songWithoutLyricLinkStartsRecording() {
		TestServer.start();
		// song2 is opened through an Intent that carries only a music URL, so recording must start
		// without any lyric download.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MusicBoxUrl.SONGFILE + "/song2.mp3"), new ShadowMediaPlayer.MediaInfo(5000, 0));
		int lyric = SingPlayActivityTest.threads(RecordPlayActivity.class.getName() + "$runable");
		ActivityController<RecordPlayActivity> screen = Robolectric.buildActivity(RecordPlayActivity.class,
				SingPlayActivityTest.song(RecordPlayActivity.class, System.getProperty("musicbox.domain") + "/files/song2.mp3")).setup();
		final TextView state = (TextView) screen.get().findViewById(R.id.record_play_right_tv);
		TestServer.waitFor(() -> "正在录制".equals(state.getText().toString()));
		screen.pause().stop().destroy();
		TestServer.waitFor(() -> SingPlayActivityTest.threads(RecordPlayActivity.class.getName() + "$runable") == lyric);
	}

	@Test
	public void unreadableSongFileIsReportedAndNothingIsRecorded() {
		// mRecord stays null when the song file cannot be read, so no recorder was ever created.
		assertNull(ReflectionHelpers.getField(SingPlayActivityTest.unreadableSong(RecordPlayActivity.class), "mRecord"));
	}

	@Test
	public void volumeWorksWhileDownloadingAndABrokenDownloadIsDeleted() throws Exception {
		// Port 0 takes any free port, and binding to loopback keeps this download server on the
		// test machine.
		try (ServerSocket server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"))) {
			RecordPlayActivity karaoke = SingPlayActivityTest.openFrom(server, RecordPlayActivity.class, "cut.mp3");
			// Accepting the connection without answering leaves the download hanging, so the
			// volume popup is exercised while it is still running.
			Socket download = server.accept();
			karaoke.findViewById(R.id.record_play_commend_iv).performClick();
			((SeekBar) shadowOf(karaoke.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_sing_seekbar)).setProgress(3);
			assertEquals(3, ((AudioManager) karaoke.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));

			// A partial chunked body followed by a close must end with the failure text and with
			// no partial file left in SONGFILE.
			SingPlayActivityTest.cutOff(download);
			final TextView state = (TextView) karaoke.findViewById(R.id.record_play_right_tv);
			TestServer.waitFor(() -> "下载失败".equals(state.getText().toString()));
			assertFalse(new File(MusicBoxUrl.SONGFILE, "cut.mp3").exists());
		}
	}
}
