/*
 * Drives the vocal-exercise screen from MainActivity's train tab down two list levels, with a fake
 * microphone and TestServer. The screen gates playback at two seconds, first behind login and then
 * behind a purchase, and PayTask.setPaid controls whether the payment dialog succeeds. The test
 * then records to a WAV file, checks its header with wav, plays the recording back, and leaves the
 * screen mid-playback and mid-recording. After leaving, the player must reach END and the timer
 * threads must end. microphone and wav are shared with RecordPlayActivityTest.
 */
package com.fenlevo.musicbox.activitys;

import static com.fenlevo.musicbox.activitys.WriteFourActivityTest.clickItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.TestServer;
import com.fenlevo.musicbox.tools.SaveTools;
import com.fenlevo.musicbox.view.ExitDialog;
import com.fenlevo.musicbox.view.PayDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SingFourActivityTest {

	/** 麦克风：按 44100Hz 单声道16位的速度送出值都为 sample 的采样 */
	static void microphone(final short sample) {
		// The source is static, so it serves every AudioRecord the app opens until another test
		// replaces it.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] buf, int offset, int size, boolean blocking) {
				// Caps each read at 882 bytes (441 samples, 10 ms at 44100 Hz). & ~1 rounds down
				// to an even count so no sample is split, and with the 10 ms sleep data arrives at
				// about real time.
				size = Math.min(size, 882) & ~1;
				for (int i = 0; i < size; i += 2) {
					// Each 16-bit sample is written little-endian, low byte first.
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
		// The RIFF size must be the file length minus 8 and the data size the file length minus
		// 44, so a plain 44-byte header is assumed.
		assertEquals(b.capacity() - 8, b.getInt(4));
		assertEquals(b.capacity() - 44, b.getInt(40));
		// Returns channels, sample rate, bits per sample, data length and first sample, read at
		// offsets 22, 24, 34, 40 and 44.
		return new int[] { b.getShort(22), b.getInt(24), b.getShort(34), b.getInt(40), b.getShort(44) };
	}

	/** 点播放，等播放停下（暂停或放完）；dialog 不为空时等它弹出并返回 */
	private static Dialog playUntil(SingFourActivity sing, Class<? extends Dialog> dialog) {
		ImageView play = sing.findViewById(R.id.sing_four_content);
		// The dialog shown before the click lets the wait tell a new dialog from one already on
		// screen.
		Dialog before = ShadowDialog.getLatestDialog();
		play.performClick();
		// Playback counts as stopped once the button's drawable is back to sing_start.
		TestServer.waitFor(() -> shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.sing_start
				&& (dialog == null || dialog.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog() != before));
		// With dialog null this may return a dialog shown earlier.
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void vocalExerciseGatesAfterTwoSecondsRecordsAndPlaysTheRecordingBack() throws Exception {
		TestServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(System.getProperty("musicbox.domain") + "/files/song1.mp3"),
				new ShadowMediaPlayer.MediaInfo(10000, 0));
		microphone((short) 1000);
		String tel = TestServer.newUser();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_train_ll).performClick();
		// The wait also covers the price being stored, since the purchase dialog later depends on
		// it.
		TestServer.waitFor(() -> main.findViewById(R.id.train_music_sing_tv) != null
				&& "20".equals(SaveTools.getWLSPrice(main, "TrainSound")));
		main.findViewById(R.id.train_music_sing_tv).performClick();
		TestServer.waitFor(() -> main.findViewById(R.id.train_music_sing_sound_rl) != null);
		main.findViewById(R.id.train_music_sing_sound_rl).performClick();
		Activity second = Robolectric.buildActivity(SingSecondActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// clickItem picks row 0 at each level and returns the Intent it started, leading to the
		// long-note exercise.
		Activity three = Robolectric.buildActivity(SingThreeActivity.class, clickItem(second, R.id.sing_second_listview, 0)).setup().get();
		Intent four = clickItem(three, R.id.sing_three_listview, 0);
		// Threads that exist before the screen opens; only Timer- threads started later must end
		// after destroy.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<SingFourActivity> screen = Robolectric.buildActivity(SingFourActivity.class, four).setup();
		final SingFourActivity sing = screen.get();
		assertEquals("长音练习", ((TextView) sing.findViewById(R.id.sing_title_name_tv)).getText().toString());

		// 未登录：播放满2秒后暂停并问是否登录；从登录界面不登录就返回，再播放又问
		for (int visit = 0; visit < 2; visit++) {
			Dialog gate = playUntil(sing, ExitDialog.class);
			assertEquals("是否登录", ((TextView) gate.findViewById(R.id.exit_dialgo_title)).getText().toString());
			gate.findViewById(R.id.exit_true_iv).performClick();
			assertEquals(LoginActivity.class.getName(), shadowOf(sing).getNextStartedActivity().getComponent().getClassName());
			screen.pause().stop();
			// The second visit logs in while the screen is stopped, so it resumes logged in and
			// the next gate is the purchase.
			if (visit == 1) {
				TestServer.login(tel, "123456");
			}
			screen.restart().start().resume();
		}

		// 登录了没买练声的用户：2秒时暂停并弹出练声的购买框，支付宝替身未付款就还锁着
		Dialog pay = playUntil(sing, PayDialog.class);
		assertEquals("练声", ((TextView) pay.findViewById(R.id.pay_title_tv)).getText().toString());
		// With payment not made, the exercise stays locked and the next play stops at two seconds
		// again.
		pay.findViewById(R.id.pay_true_tv).performClick();
		pay = playUntil(sing, PayDialog.class);
		// 测试自己设为已付款：付款记在登录的用户上，接着播放到结束
		try {
			PayTask.setPaid(true);
			pay.findViewById(R.id.pay_true_tv).performClick();
			TestServer.waitFor(() -> SaveTools.getUserInfo(sing).getIsTrainSound());
		} finally {
			// Reset in finally so later tests start with payment failing even if this step throws.
			PayTask.setPaid(false);
		}
		JsonObject user = TestServer.user(tel);
		assertEquals(user.get("userId").getAsInt(), SaveTools.getUserInfo(sing).getUserId());
		assertTrue(user.get("isTrainSound").getAsBoolean());
		Dialog last = ShadowDialog.getLatestDialog();
		// Once the exercise is bought, playback runs to its end and no new dialog appears.
		playUntil(sing, null);
		assertSame(last, ShadowDialog.getLatestDialog());

		// 录音写成 WAV：44100Hz 单声道16位，头里的长度与数据相符
		final File voice = new File(Environment.getExternalStorageDirectory(), "MusicBox/Record/长音练习.wav");
		sing.findViewById(R.id.sing_four_record_iv).performClick();
		// 44 + 8820 means the header plus at least 0.1 s of audio has reached the file.
		TestServer.waitFor(() -> voice.length() > 44 + 8820);
		sing.findViewById(R.id.sing_four_playback_iv).performClick();
		// Tapping playback while recording is refused with a toast.
		assertEquals("正在录音奥", ShadowToast.getTextOfLatestToast());
		sing.findViewById(R.id.sing_four_record_iv).performClick();
		int[] header = wav(voice);
		assertEquals(1, header[0]);
		assertEquals(44100, header[1]);
		assertEquals(16, header[2]);
		assertTrue(header[3] >= 8820);
		// The first data sample must equal the microphone value, so the bytes were written
		// unchanged.
		assertEquals(1000, header[4]);

		// 回放录音
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getPath()), new ShadowMediaPlayer.MediaInfo(header[3] / 88, 0));
		final View playbackTime = sing.findViewById(R.id.sing_four_playback_ct);
		sing.findViewById(R.id.sing_four_playback_iv).performClick();
		TestServer.waitFor(() -> playbackTime.getVisibility() == View.VISIBLE);
		sing.findViewById(R.id.sing_four_record_iv).performClick();
		// Tapping record during playback is likewise refused with a toast.
		assertEquals("正在回放奥", ShadowToast.getTextOfLatestToast());

		// 回放中、录音中离开界面：回放停下放掉，录音停下写好文件头，播放器的计时器线程也结束
		MediaPlayer review = ReflectionHelpers.getField(ReflectionHelpers.getField(sing, "record"), "myPlayer");
		screen.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(review).getState());
		TestServer.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getName().startsWith("Timer-") && !before.contains(t)));
		// The same Intent reopens the screen. Deleting the file first means the next header must
		// come only from the second recording, which is left by destroy rather than stopped.
		ActivityController<SingFourActivity> again = Robolectric.buildActivity(SingFourActivity.class, four).setup();
		voice.delete();
		again.get().findViewById(R.id.sing_four_record_iv).performClick();
		TestServer.waitFor(() -> voice.length() > 44 + 8820);
		again.pause().stop().destroy();
		// The data length must exceed 8820 and match the file, so leaving mid-recording still
		// finishes the header.
		assertTrue(wav(voice)[3] > 8820);
	}
}
