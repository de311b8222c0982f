/*
 * Sends the JPush message-received broadcast through the app and checks the notification it posts.
 * The title and text come from the push extras. The channel's sound and vibration follow the
 * reminder switch in RemindActivity and the ringer mode. The push helper counts the posted
 * notifications before it broadcasts and waits for the count to grow, so each call returns the
 * notification its own broadcast made.
 */
package com.fenlevo.musicbox.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.Settings;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.TestServer;
import com.fenlevo.musicbox.activitys.RemindActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

	@Test
	public void pushMessageShowsANotificationWithTheChosenSoundAndVibration() {
		TestServer.start();
		Application app = RuntimeEnvironment.getApplication();
		Uri ring = Uri.parse("content://media/internal/audio/media/12");
		// The notification sound is set to a known content URI so that the channel's sound can be
		// compared with it below.
		Settings.System.putString(app.getContentResolver(), Settings.System.NOTIFICATION_SOUND, ring.toString());
		RemindActivity remind = Robolectric.buildActivity(RemindActivity.class).setup().get();
		// One click on the vibration row turns it from its default; the channel assertions below
		// expect sound on and vibration off.
		remind.findViewById(R.id.mine_second_remind_vibration_csb).performClick();// 只要声音

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = push(app, nm, "新消息", "您报名的活动明天开始");
		assertEquals("新消息", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("您报名的活动明天开始", n.extras.getString(Notification.EXTRA_TEXT));
		// Sound and vibration belong to the notification channel, not the notification, so they
		// are read from the channel the notification names.
		NotificationChannel c = nm.getNotificationChannel(n.getChannelId());
		assertEquals(ring, c.getSound());
		assertFalse(c.shouldVibrate());

		// 手机静音时 PushSet 不给声音也不震动
		remind.findViewById(R.id.mine_second_remind_vibration_csb).performClick();
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
		// RemindActivity is built again after the ringer switches to silent and before the second
		// push, whose channel must have no sound and no vibration.
		Robolectric.buildActivity(RemindActivity.class).setup();
		c = nm.getNotificationChannel(push(app, nm, "第二条", "内容").getChannelId());
		assertNull(c.getSound());
		assertFalse(c.shouldVibrate());
		// Two notifications in all: the second push adds one and does not replace the first.
		assertTrue(shadowOf(nm).size() == 2);
	}

	private static Notification push(Application app, NotificationManager nm, String title, String message) {
		// before is both the count to wait past and the index of the new notification; e.g. with
		// one already posted it waits for size 2 and returns index 1.
		int before = shadowOf(nm).size();
		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
				.putExtra(JPushInterface.EXTRA_TITLE, title).putExtra(JPushInterface.EXTRA_MESSAGE, message));
		TestServer.waitFor(() -> shadowOf(nm).size() > before);
		return shadowOf(nm).getAllNotifications().get(before);
	}
}
