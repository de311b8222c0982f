/*
 * Checks that the push, sound and vibration switches change MyReceiver's sound and vibration
 * pattern, JPush's stopped state and the stored settings. Each change must also reach the user
 * record on TestServer. A fresh user is logged in, and the screen is reached through
 * MainActivity's mine tab and its settings entry.
 */
package com.fenlevo.musicbox.activitys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.TestServer;
import com.fenlevo.musicbox.broadcast.MyReceiver;
import com.fenlevo.musicbox.tools.SaveTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class RemindActivityTest {

	@Test
	public void switchesSetPushSoundAndVibrationLocallyAndOnTheServer() throws Exception {
		// The system notification sound is set first so MyReceiver.sound has a known URI to
		// compare once the screen applies the settings.
		Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.System.NOTIFICATION_SOUND, "content://media/internal/audio/media/12");
		String tel = TestServer.newUser();
		TestServer.login(tel, "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_mine_ll).performClick();
		TestServer.waitFor(() -> main.findViewById(R.id.mine_setting_tv) != null);
		main.findViewById(R.id.mine_setting_tv).performClick();
		RemindActivity r = Robolectric.buildActivity(RemindActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		CompoundButton push = (CompoundButton) r.findViewById(R.id.mine_second_remind_push_csb);
		CompoundButton vibration = (CompoundButton) r.findViewById(R.id.mine_second_remind_vibration_csb);
		// A new user starts with push and vibration on.
		assertTrue(push.isChecked() && vibration.isChecked());
		assertEquals(Uri.parse("content://media/internal/audio/media/12"), MyReceiver.sound);
		// 打开时设置开关也把三项发给服务器：等这些请求都回答了再点，免得先后次序乱
		TestServer.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getClass().getName().startsWith("com.lidroid.xutils.HttpUtils")));

		// Turning vibration off clears the pattern and the local flag at once; the saved user info
		// and the server record change only after the request returns.
		vibration.performClick();
		assertNull(MyReceiver.vibrate);
		assertFalse(SaveTools.getPushSetting(r, "isVibrator"));
		TestServer.waitFor(() -> !SaveTools.getUserInfo(r).getIsVibration());
		assertFalse(TestServer.user(tel).get("isVibration").getAsBoolean());

		((CompoundButton) r.findViewById(R.id.mine_second_remind_sound_csb)).performClick();
		assertNull(MyReceiver.sound);
		TestServer.waitFor(() -> !TestServer.user(tel).get("isSound").getAsBoolean());

		// Push off stops JPush and hides the sound row. Turning it back on restarts push and sets
		// the local flag again.
		push.performClick();
		assertTrue(JPushInterface.isPushStopped(r));
		assertEquals(View.GONE, r.findViewById(R.id.mine_second_remind_sound_rl).getVisibility());
		TestServer.waitFor(() -> !TestServer.user(tel).get("isPush").getAsBoolean());
		push.performClick();
		assertFalse(JPushInterface.isPushStopped(r));
		assertTrue(SaveTools.getPushSetting(r, "isPush"));
		vibration.performClick();
		// Turning vibration back on restores this exact pattern.
		assertArrayEquals(new long[] { 0, 300, 300, 300 }, MyReceiver.vibrate);
	}
}
