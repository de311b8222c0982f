package com.fenlevo.musicbox.activitys;

import static com.fenlevo.musicbox.activitys.WriteFourActivityTest.clickItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.TestServer;
import com.fenlevo.musicbox.view.ExitDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SingFourActivityTest {

	/** 麦克风：按 44100Hz 单声道16位的速度送出值都为 sample 的采样 */
	static void microphone(final short sample) {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] buf, int offset, int size, boolean blocking) {
				size = Math.min(size, 882) & ~1;
				for (int i = 0; i < size; i += 2) {
					buf[offset + i] = (byte) sample;
					buf[offset + i + 1] = (byte) (sample >> 8);
				}
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
				}
				return size;
			}
		});
	}

	/** 读出 WAV 文件：头里的声道、采样率、位数、数据长度与第一个采样 */
	static int[] wav(File f) throws Exception {
		ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(f.toPath())).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals("RIFF", new String(b.array(), 0, 4, "US-ASCII"));
		assertEquals("WAVEfmt ", new String(b.array(), 8, 8, "US-ASCII"));
		assertEquals("data", new String(b.array(), 36, 4, "US-ASCII"));
		assertEquals(b.capacity() - 8, b.getInt(4));
		assertEquals(b.capacity() - 44, b.getInt(40));
		return new int[] { b.getShort(22), b.getInt(24), b.getShort(34), b.getInt(40), b.getShort(44) };
	}

	@Test
	public void vocalExerciseGatesAfterTwoSecondsRecordsAndPlaysTheRecordingBack() throws Exception {
		TestServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(System.getProperty("musicbox.domain") + "/files/song1.mp3"),
				new ShadowMediaPlayer.MediaInfo(5000, 0));
		microphone((short) 1000);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_train_ll).performClick();
		TestServer.waitFor(() -> main.findViewById(R.id.train_music_sing_tv) != null);
		main.findViewById(R.id.train_music_sing_tv).performClick();
		TestServer.waitFor(() -> main.findViewById(R.id.train_music_sing_sound_rl) != null);
		main.findViewById(R.id.train_music_sing_sound_rl).performClick();
		Activity second = Robolectric.buildActivity(SingSecondActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		Activity three = Robolectric.buildActivity(SingThreeActivity.class, clickItem(second, R.id.sing_second_listview, 0)).setup().get();
		Intent four = clickItem(three, R.id.sing_three_listview, 0);
		final SingFourActivity sing = Robolectric.buildActivity(SingFourActivity.class, four).setup().get();
		assertEquals("长音练习", ((TextView) sing.findViewById(R.id.sing_title_name_tv)).getText().toString());

		// 未登录：播放满2秒后暂停并问是否登录
		sing.findViewById(R.id.sing_four_content).performClick();
		TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ExitDialog);
		Dialog gate = ShadowDialog.getLatestDialog();
		assertEquals("是否登录", ((TextView) gate.findViewById(R.id.exit_dialgo_title)).getText().toString());
		gate.findViewById(R.id.exit_true_iv).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(sing).getNextStartedActivity().getComponent().getClassName());

		// 录音写成 WAV：44100Hz 单声道16位，头里的长度与数据相符
		final File voice = new File(Environment.getExternalStorageDirectory(), "MusicBox/Record/长音练习.wav");
		sing.findViewById(R.id.sing_four_record_iv).performClick();
		TestServer.waitFor(() -> voice.length() > 44 + 8820);
		sing.findViewById(R.id.sing_four_playback_iv).performClick();
		assertEquals("正在录音奥", ShadowToast.getTextOfLatestToast());
		sing.findViewById(R.id.sing_four_record_iv).performClick();
		int[] header = wav(voice);
		assertEquals(1, header[0]);
		assertEquals(44100, header[1]);
		assertEquals(16, header[2]);
		assertTrue(header[3] >= 8820);
		assertEquals(1000, header[4]);

		// 回放录音
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getPath()), new ShadowMediaPlayer.MediaInfo(header[3] / 88, 0));
		final View playbackTime = sing.findViewById(R.id.sing_four_playback_ct);
		sing.findViewById(R.id.sing_four_playback_iv).performClick();
		TestServer.waitFor(() -> playbackTime.getVisibility() == View.VISIBLE);
		sing.findViewById(R.id.sing_four_record_iv).performClick();
		assertEquals("正在回放奥", ShadowToast.getTextOfLatestToast());
	}
}
